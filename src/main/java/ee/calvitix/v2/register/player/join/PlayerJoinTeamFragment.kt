/*
 * Lists PlayerJoinTeamViewModel's teamsToJoin through JoinTeamListAdapter, and Join sends the
 * adapter's selected team to onJoinClicked. The spinner shows until the first list arrives and
 * again while a join request runs. When registered fires, this screen and the join/create screen
 * close, and the your-team screen opens. Cancel closes only this screen, which leaves the
 * join/create screen underneath.
 */
package ee.calvitix.v2.register.player.join

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import ee.calvitix.databinding.FragmentPlayerJoinTeamBinding
import ee.calvitix.v2.base.BaseFragment
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.setSafeOnClickListener
import ee.calvitix.v2.extension.showIf
import ee.calvitix.v2.utils.InjectorUtils

/**
 * The teams to join (the spinner shows until they arrive); once joined, the player sees the team.
 */
class PlayerJoinTeamFragment : BaseFragment<FragmentPlayerJoinTeamBinding>() {

    private val playerJoinTeamViewModel: PlayerJoinTeamViewModel by lazy {
        ViewModelProviders.of(this, InjectorUtils.providePlayerJoinTeamViewModelFactory(requireContext()))
            .get(PlayerJoinTeamViewModel::class.java)
    }

    /**
     * Created with the fragment rather than with its view, so a recreated view gets the same
     * adapter, and the selection with it.
     */
    private val adapter = JoinTeamListAdapter()

    companion object {
        fun newInstance(): PlayerJoinTeamFragment {
            return PlayerJoinTeamFragment()
        }
    }

    override fun getViewModel(): List<BaseViewModel> {
        return listOf(playerJoinTeamViewModel)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPlayerJoinTeamBinding {
        return FragmentPlayerJoinTeamBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTitle.setTranslationText("labelChooseTeamToJoin")
        binding.btnJoin.setTranslationText("buttonJoinTeam")
        binding.btnCancel.setTranslationText("buttonCancel")
        binding.rvTeams.layoutManager = LinearLayoutManager(context)
        binding.rvTeams.adapter = adapter
        // selectedTeam may be null; onJoinClicked then returns without doing anything.
        binding.btnJoin.setSafeOnClickListener { playerJoinTeamViewModel.onJoinClicked(adapter.selectedTeam) }
        binding.btnCancel.setSafeOnClickListener { mainNavigationDrawerActivityListener?.closePlayerJoinTeamFragment() }
    }

    override fun setupObservers() {
        super.setupObservers()
        playerJoinTeamViewModel.teamsToJoin.observe(viewLifecycleOwner) { teams ->
            binding.spinnerLoading.gone()
            adapter.teams = teams
            adapter.notifyDataSetChanged()
        }
        // The spinner stays visible for as long as the resume request runs.
        playerJoinTeamViewModel.showLoading.observe(viewLifecycleOwner) { binding.spinnerLoading.showIf(it == true) }
        playerJoinTeamViewModel.registered.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                // This screen and the join/create screen are closed before the team screen is
                // added, so the player does not come back to the choice.
                mainNavigationDrawerActivityListener?.closePlayerJoinTeamFragment()
                mainNavigationDrawerActivityListener?.closePlayerJoinCreateTeamFragment()
                mainNavigationDrawerActivityListener?.addPlayerYourTeamFragment()
            }
        }
    }
}
