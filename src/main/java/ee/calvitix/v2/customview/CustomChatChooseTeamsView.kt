/*
 * Shows a one-column list of teams the user can tick, inside a RelativeLayout. The adapter's check
 * and uncheck callbacks and the public addTeam and removeTeam calls all go through checkTeam and
 * uncheckTeam. Those two keep listOfSelectedTeams, the adapter's selectedPositionsList and the
 * close button icon in step, and pass the selection to the listener after each change. setTeams
 * orders or filters the teams before giving them to the adapter, and the close button runs the
 * hide callback and then hides the view.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import ee.calvitix.R
import ee.calvitix.databinding.CustomChatChooseTeamsViewBinding
import ee.calvitix.v2.model.response.TeamResponse

class CustomChatChooseTeamsView : RelativeLayout {

    private var _binding: CustomChatChooseTeamsViewBinding? = null
    private val binding get() = _binding!!
    private var adapter: ChooseTeamsListAdapter? = null
    private var selectedTeamsListener: ((List<TeamResponse>) -> Unit)? = null
    private var hideViewCallback: (() -> Unit)? = null
    /**
     * Starts empty and is passed to the listener as the same instance each time, so later changes
     * show through it.
     */
    private lateinit var listOfSelectedTeams: MutableList<TeamResponse>

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateView()
        listOfSelectedTeams = mutableListOf()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    constructor(context: Context) : this(context, null)

    private fun inflateView() {
        _binding = CustomChatChooseTeamsViewBinding.inflate(LayoutInflater.from(context), this, true)
        initTeamsRv()

        binding.fabClose.setOnClickListener {
            // The hide callback runs before the view sets itself to GONE.
            hideViewCallback?.invoke()
            visibility = GONE
        }
    }

    private fun initTeamsRv() {
        val gridLayoutManager = GridLayoutManager(context, 1)
        binding.rvTeams.setHasFixedSize(true)
        binding.rvTeams.layoutManager = gridLayoutManager
        // The adapter starts with an empty list until setTeams fills it.
        adapter = ChooseTeamsListAdapter(context, mutableListOf(), object : ChooseTeamsListAdapter.TeamsListClickImpl {
            override fun onTeamUncheck(team: TeamResponse) {
                uncheckTeam(team)
            }

            override fun onTeamCheck(team: TeamResponse) {
                checkTeam(team, true)
            }
        })
        binding.rvTeams.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    private fun uncheckTeam(team: TeamResponse) {
        // remove drops only the first equal entry, and the listener is still called if the team
        // was not selected.
        listOfSelectedTeams.remove(team)
        setFabIcon()
        selectedTeamsListener?.invoke(listOfSelectedTeams)
        // A row is unmarked and redrawn only when the team has a known position.
        team.position?.let {
            adapter?.selectedPositionsList?.remove(it)
            adapter?.notifyItemChanged(it)
        }
    }

    private fun checkTeam(team: TeamResponse, isFromTeamsList: Boolean) {
        // Nothing stops a duplicate, so adding a team that is already selected puts it in the list
        // twice.
        listOfSelectedTeams.add(team)
        setFabIcon()
        selectedTeamsListener?.invoke(listOfSelectedTeams)
        // Teams added from outside the list need their list position looked up and marked
        if (!isFromTeamsList) {
            // indexOf gives -1 for a team that is not in the adapter's list, and takeIf turns that
            // into null, so the team's position is cleared and no row is marked.
            val position = getAdapter()?.teams?.indexOf(team)?.takeIf { it >= 0 }
            team.position = position
            position?.let {
                adapter?.selectedPositionsList?.add(it)
                adapter?.notifyItemChanged(it)
            }
        }
    }

    private fun setFabIcon() {
        // An empty selection shows the close icon, and any selection shows the done icon.
        if (listOfSelectedTeams.isEmpty()) {
            binding.fabClose.setIcon(R.drawable.icon_close)
        }
        else {
            binding.fabClose.setIcon(R.drawable.icon_done)
        }
    }

    private fun getAdapter(): ChooseTeamsListAdapter? {
        return binding.rvTeams.adapter as? ChooseTeamsListAdapter
    }

    /**
     * Returns null when the RecyclerView holds no ChooseTeamsListAdapter, otherwise Unit.
     */
    fun setTeams(teams: List<TeamResponse>, multiplePlayersPerTeam: Boolean, userTeamName: String?): Unit? =
        getAdapter()?.let {
            // The sort ignores case, and teams with a null name come first because sortedBy puts
            // nulls first.
            var toBeAddedTeams = teams.sortedBy { it.name?.lowercase() }.toMutableList()
            if (multiplePlayersPerTeam) {
                // The user's own team is shown first
                toBeAddedTeams.firstOrNull { team -> team.name == userTeamName }?.let { team ->
                    toBeAddedTeams.remove(team)
                    toBeAddedTeams.add(0, team)
                }
            } else {
                // With one player per team, the user's own team is left out.
                toBeAddedTeams = toBeAddedTeams.filter {
                    it.name != userTeamName
                }.toMutableList()
            }

            it.teams = toBeAddedTeams
            it.multiplePlayersPerTeam = multiplePlayersPerTeam
            it.userTeamName = userTeamName
            it.notifyDataSetChanged()
        }

    fun initSelectedTeamsListener(listener: (List<TeamResponse>) -> Unit) {
        this.selectedTeamsListener = listener
    }

    fun removeTeam(team: TeamResponse) {
        uncheckTeam(team)
    }

    fun addTeam(team: TeamResponse) {
        // Passing false makes checkTeam find and mark the team's row itself.
        checkTeam(team, false)
    }

    fun addHideChooseTeamsViewCallback(hideViewCallback: () -> Unit) {
        this.hideViewCallback = hideViewCallback
    }
}
