/*
 * Collects the player's name for PlayerNameViewModel.onOkClicked. When showJoinCreateTeam fires,
 * this screen closes and the join/create screen opens. The field is prefilled from the shared
 * BaseRegisterViewModel.playerName, so after cancelling the join/create screen the player sees the
 * name typed before.
 */
package ee.calvitix.v2.register.player.name

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import ee.calvitix.databinding.FragmentPlayerNameBinding
import ee.calvitix.v2.base.BaseFragment
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.extension.setSafeOnClickListener
import ee.calvitix.v2.register.BaseRegisterViewModel
import ee.calvitix.v2.utils.InjectorUtils

/**
 * Asks the player's name, then offers to start or join a team.
 */
class PlayerNameFragment : BaseFragment<FragmentPlayerNameBinding>() {

    private val playerNameViewModel: PlayerNameViewModel by lazy {
        ViewModelProviders.of(this, InjectorUtils.providePlayerNameViewModelFactory(requireContext()))
            .get(PlayerNameViewModel::class.java)
    }

    companion object {
        fun newInstance(): PlayerNameFragment {
            return PlayerNameFragment()
        }
    }

    override fun getViewModel(): List<BaseViewModel> {
        return listOf(playerNameViewModel)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPlayerNameBinding {
        return FragmentPlayerNameBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.etPlayerName.setTranslationText("labelPlayerName")
        binding.btnOk.setTranslationText("buttonOk")
        // Prefilled only on first creation; after a restore the EditText keeps its own restored
        // text.
        if (savedInstanceState == null) BaseRegisterViewModel.playerName?.let { binding.etPlayerName.setText(it) }
        // The raw text is passed on; a blank name is ignored by the view model, so OK then does
        // nothing.
        binding.btnOk.setSafeOnClickListener { playerNameViewModel.onOkClicked(binding.etPlayerName.text?.toString()) }
    }

    override fun setupObservers() {
        super.setupObservers()
        playerNameViewModel.showJoinCreateTeam.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                // This screen is closed before the next one is added, so only one of the two is
                // shown.
                mainNavigationDrawerActivityListener?.closePlayerNameFragment()
                mainNavigationDrawerActivityListener?.addPlayerJoinCreateTeamFragment()
            }
        }
    }
}
