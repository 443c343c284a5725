/*
 * Takes the new team's name for PlayerStartTeamViewModel.onOkClicked. It shows the spinner while
 * the register request runs. On registered it closes itself and the join/create screen, then opens
 * the your-team screen. Cancel closes only this screen, so the join/create screen below is shown
 * again.
 */
package ee.calvitix.v2.register.player.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import ee.calvitix.databinding.FragmentPlayerStartTeamBinding
import ee.calvitix.v2.base.BaseFragment
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.setSafeOnClickListener
import ee.calvitix.v2.extension.showIf
import ee.calvitix.v2.utils.InjectorUtils

/**
 * The new team's name; once registered, the player sees the team.
 */
class PlayerStartTeamFragment : BaseFragment<FragmentPlayerStartTeamBinding>() {

    private val playerStartTeamViewModel: PlayerStartTeamViewModel by lazy {
        ViewModelProviders.of(this, InjectorUtils.providePlayerStartTeamViewModelFactory(requireContext()))
            .get(PlayerStartTeamViewModel::class.java)
    }

    companion object {
        fun newInstance(): PlayerStartTeamFragment {
            return PlayerStartTeamFragment()
        }
    }

    override fun getViewModel(): List<BaseViewModel> {
        return listOf(playerStartTeamViewModel)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPlayerStartTeamBinding {
        return FragmentPlayerStartTeamBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden until showLoading reports a running request.
        binding.spinnerLoading.gone()
        binding.etTeamName.setTranslationText("labelTeamName")
        binding.btnOk.setTranslationText("buttonOk")
        binding.btnCancel.setTranslationText("buttonCancel")
        // The untrimmed text is passed on; trimming and the checks happen in the view model.
        binding.btnOk.setSafeOnClickListener { playerStartTeamViewModel.onOkClicked(binding.etTeamName.text?.toString()) }
        binding.btnCancel.setSafeOnClickListener { mainNavigationDrawerActivityListener?.closePlayerStartTeamFragment() }
    }

    override fun setupObservers() {
        super.setupObservers()
        // Driven by the base class, which sets showLoading around the register call.
        playerStartTeamViewModel.showLoading.observe(viewLifecycleOwner) { binding.spinnerLoading.showIf(it == true) }
        playerStartTeamViewModel.registered.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                // Both register screens close before the team screen is added, so going back does
                // not return to them.
                mainNavigationDrawerActivityListener?.closePlayerStartTeamFragment()
                mainNavigationDrawerActivityListener?.closePlayerJoinCreateTeamFragment()
                mainNavigationDrawerActivityListener?.addPlayerYourTeamFragment()
            }
        }
    }
}
