/*
 * Offers two choices. Start goes through the view model, which checks the team limit before it
 * fires showStartTeam. Join opens the join screen directly. Both screens are added on top of this
 * one; after a successful registration they close it themselves. Cancel closes this screen and
 * adds the name screen again.
 */
package ee.calvitix.v2.register.player.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import ee.calvitix.databinding.FragmentPlayerJoinCreateTeamBinding
import ee.calvitix.v2.base.BaseFragment
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.setSafeOnClickListener
import ee.calvitix.v2.utils.InjectorUtils

/**
 * Start a team or join one; it stays under those screens so that their cancel comes back here.
 * Cancel goes back to the player's name.
 */
class PlayerSelectJoinCreateTeamFragment : BaseFragment<FragmentPlayerJoinCreateTeamBinding>() {

    private val playerSelectJoinCreateTeamViewModel: PlayerSelectJoinCreateTeamViewModel by lazy {
        ViewModelProviders.of(this, InjectorUtils.providePlayerSelectJoinCreateTeamViewModelFactory(requireContext()))
            .get(PlayerSelectJoinCreateTeamViewModel::class.java)
    }

    companion object {
        fun newInstance(): PlayerSelectJoinCreateTeamFragment {
            return PlayerSelectJoinCreateTeamFragment()
        }
    }

    override fun getViewModel(): List<BaseViewModel> {
        return listOf(playerSelectJoinCreateTeamViewModel)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPlayerJoinCreateTeamBinding {
        return FragmentPlayerJoinCreateTeamBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden for good, since this screen starts no request of its own.
        binding.spinnerLoading.gone()
        binding.btnStartTeam.setTranslationText("buttonStartTeam")
        binding.btnOr.setTranslationText("labelOr")
        binding.btnJoinTeam.setTranslationText("buttonJoinTeam")
        binding.btnCancel.setTranslationText("buttonCancel")
        // The limit is checked against the teams the view model is listening to.
        binding.btnStartTeam.setSafeOnClickListener { playerSelectJoinCreateTeamViewModel.onStartTeamClicked() }
        // No check is made here; the join screen judges fullness for each team.
        binding.btnJoinTeam.setSafeOnClickListener { mainNavigationDrawerActivityListener?.addPlayerJoinTeamFragment() }
        binding.btnCancel.setSafeOnClickListener {
            // This screen is closed first, so the name screen takes its place instead of sitting
            // above it.
            mainNavigationDrawerActivityListener?.closePlayerJoinCreateTeamFragment()
            mainNavigationDrawerActivityListener?.addPlayerNameFragment()
        }
    }

    override fun setupObservers() {
        super.setupObservers()
        playerSelectJoinCreateTeamViewModel.showStartTeam.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { mainNavigationDrawerActivityListener?.addPlayerStartTeamFragment() }
        }
    }
}
