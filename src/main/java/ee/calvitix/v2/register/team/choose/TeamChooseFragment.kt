/*
 * Shows the event's teams in a checkbox list so this device can carry on as one of them. The view
 * model starts listening to teams as soon as it is built, and each list it emits hides the spinner
 * and goes into the adapter sorted by name, ignoring case. OK hands the adapter's selected team to
 * the view model, which resumes it. The one-shot registered event then closes this list and the
 * team name screen as well, while Cancel closes only this list.
 */
package ee.calvitix.v2.register.team.choose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import ee.calvitix.databinding.FragmentTeamChooseBinding
import ee.calvitix.v2.base.BaseFragment
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.setSafeOnClickListener
import ee.calvitix.v2.extension.showIf
import ee.calvitix.v2.register.team.TeamCheckboxListAdapter
import ee.calvitix.v2.utils.InjectorUtils

/**
 * Lists the event's teams (the spinner shows until they arrive); OK continues as the selected one.
 */
class TeamChooseFragment : BaseFragment<FragmentTeamChooseBinding>() {

    /**
     * Built on first use through the injector's factory, after the fragment has a context;
     * ViewModelProviders returns the same instance again after a configuration change.
     */
    private val teamChooseViewModel: TeamChooseViewModel by lazy {
        ViewModelProviders.of(this, InjectorUtils.provideTeamChooseViewModelFactory(requireContext()))
            .get(TeamChooseViewModel::class.java)
    }

    /**
     * Starts empty; the teams observer replaces its list, and OK reads its selected team.
     */
    private val adapter = TeamCheckboxListAdapter(listOf())

    companion object {
        fun newInstance(): TeamChooseFragment {
            return TeamChooseFragment()
        }
    }

    override fun getViewModel(): List<BaseViewModel> {
        return listOf(teamChooseViewModel)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTeamChooseBinding {
        return FragmentTeamChooseBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTitle.setTranslationText("labelChooseTeam")
        binding.btnOk.setTranslationText("buttonOk")
        binding.btnCancel.setTranslationText("buttonCancel")
        binding.rvTeams.layoutManager = LinearLayoutManager(context)
        binding.rvTeams.adapter = adapter
        binding.btnOk.setSafeOnClickListener { teamChooseViewModel.onOkClicked(adapter.selectedTeam) }
        binding.btnCancel.setSafeOnClickListener { mainNavigationDrawerActivityListener?.closeTeamChooseFragment() }
    }

    override fun setupObservers() {
        super.setupObservers()
        teamChooseViewModel.teams.observe(viewLifecycleOwner) { teams ->
            binding.spinnerLoading.gone()
            // Nameless teams come first, because sortedBy puts null keys before all others; e.g.
            // "beta", "Alpha", null is shown as null, "Alpha", "beta".
            adapter.teams = teams.sortedBy { it.name?.lowercase() }
            adapter.notifyDataSetChanged()
        }
        teamChooseViewModel.showLoading.observe(viewLifecycleOwner) { binding.spinnerLoading.showIf(it == true) }
        teamChooseViewModel.registered.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                mainNavigationDrawerActivityListener?.closeTeamChooseFragment()
                mainNavigationDrawerActivityListener?.closeTeamNameFragment()
            }
        }
    }
}
