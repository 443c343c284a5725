/*
 * Shows the player's team. The name is read once from teamNameValue when the view is created; size
 * and members come from LiveData, and the spinner follows showLoading. OK closes the screen and
 * nothing else.
 */
package ee.calvitix.v2.register.player.yourteam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import ee.calvitix.databinding.FragmentPlayerYourTeamBinding
import ee.calvitix.v2.base.BaseFragment
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.extension.setSafeOnClickListener
import ee.calvitix.v2.extension.showIf
import ee.calvitix.v2.utils.InjectorUtils

/**
 * The player's team: its name, size and players; OK closes it.
 */
class PlayerYourTeamFragment : BaseFragment<FragmentPlayerYourTeamBinding>() {

    private val playerYourTeamViewModel: PlayerYourTeamViewModel by lazy {
        ViewModelProviders.of(this, InjectorUtils.providePlayerYourTeamViewModelFactory(requireContext()))
            .get(PlayerYourTeamViewModel::class.java)
    }

    companion object {
        fun newInstance(): PlayerYourTeamFragment {
            return PlayerYourTeamFragment()
        }
    }

    override fun getViewModel(): List<BaseViewModel> {
        return listOf(playerYourTeamViewModel)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPlayerYourTeamBinding {
        return FragmentPlayerYourTeamBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once rather than observed, so a later change to the name does not reach this view.
        binding.tvTeam.text = playerYourTeamViewModel.teamNameValue ?: ""
        binding.btnOk.setTranslationText("buttonOk")
        binding.btnOk.setSafeOnClickListener { mainNavigationDrawerActivityListener?.closePlayerYourTeamFragment() }
    }

    override fun setupObservers() {
        super.setupObservers()
        playerYourTeamViewModel.showLoading.observe(viewLifecycleOwner) { binding.spinnerLoading.showIf(it == true) }
        // The view model supplies the size and members already formatted as text.
        playerYourTeamViewModel.teamSize.observe(viewLifecycleOwner) { binding.tvTeamSize.text = it }
        playerYourTeamViewModel.teamMembers.observe(viewLifecycleOwner) { binding.tvTeamMembers.text = it }
    }
}
