/*
 * Collects a name and a member count for a new team and passes the raw text to the view model on
 * OK. When the name matches existing teams, a one-shot event opens a dialog listing them. A team
 * picked there comes back through onTeamChosen and is resumed instead of registering a new one. A
 * successful registration or resume closes this screen, and "existing teams" opens the team list
 * screen on top of it.
 */
package ee.calvitix.v2.register.team.name

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import ee.calvitix.databinding.FragmentTeamNameBinding
import ee.calvitix.v2.base.BaseFragment
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.setSafeOnClickListener
import ee.calvitix.v2.extension.showIf
import ee.calvitix.v2.model.response.TeamResponse
import ee.calvitix.v2.register.team.TeamsDialogFragment
import ee.calvitix.v2.utils.InjectorUtils

/**
 * Registers the device's team; "existing teams" opens the list to continue as one of them.
 */
class TeamNameFragment : BaseFragment<FragmentTeamNameBinding>(), TeamsDialogFragment.TeamsDialogListener {

    /**
     * Created on first use, after the fragment is attached, because requireContext fails before
     * that.
     */
    private val teamNameViewModel: TeamNameViewModel by lazy {
        ViewModelProviders.of(this, InjectorUtils.provideTeamNameViewModelFactory(requireContext()))
            .get(TeamNameViewModel::class.java)
    }

    companion object {
        fun newInstance(): TeamNameFragment {
            return TeamNameFragment()
        }
    }

    override fun getViewModel(): List<BaseViewModel> {
        return listOf(teamNameViewModel)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTeamNameBinding {
        return FragmentTeamNameBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner starts hidden; only the showLoading observer shows it.
        binding.spinnerLoading.gone()
        binding.etTeamName.setTranslationText("labelTeamName")
        binding.etTeamMembers.setTranslationText("labelTeamMembers")
        binding.btnOk.setTranslationText("buttonOk")
        binding.btnExistingTeams.setTranslationText("labelExistingTeams")
        binding.btnOk.setSafeOnClickListener {
            // The text goes through untrimmed; trimming and the empty-name check happen in the
            // view model.
            teamNameViewModel.onOkClicked(binding.etTeamName.text?.toString(), binding.etTeamMembers.text?.toString())
        }
        binding.btnExistingTeams.setSafeOnClickListener {
            mainNavigationDrawerActivityListener?.addTeamChooseFragment()
        }
    }

    override fun setupObservers() {
        super.setupObservers()
        teamNameViewModel.showLoading.observe(viewLifecycleOwner) { binding.spinnerLoading.showIf(it == true) }
        teamNameViewModel.showTeamNameTaken.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                // The dialog is shown on the child fragment manager with the teams that match the
                // name; the team picked there arrives in onTeamChosen.
                TeamsDialogFragment.newInstance(it).show(childFragmentManager, TeamsDialogFragment.TAG)
            }
        }
        teamNameViewModel.registered.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                // The game screen goes on with this device's team.
                mainNavigationDrawerActivityListener?.closeTeamNameFragment()
            }
        }
    }

    /**
     * Called back by TeamsDialogFragment with the team picked from the name matches.
     */
    override fun onTeamChosen(team: TeamResponse) {
        teamNameViewModel.onTeamChosen(team)
    }
}
