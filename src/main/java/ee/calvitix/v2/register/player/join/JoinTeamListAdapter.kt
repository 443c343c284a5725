/*
 * Binds the TeamToJoin rows that PlayerJoinTeamViewModel builds; the fragment replaces `teams` and
 * redraws the list. The selection is a single TEAM_ID. A tap stores the row's id and redraws every
 * row, so one checkbox at most shows checked. selectedTeam looks that id up in the current list,
 * so it returns null once the team is no longer listed.
 */
package ee.calvitix.v2.register.player.join

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ee.calvitix.R
import ee.calvitix.databinding.JoinTeamViewBinding
import ee.calvitix.v2.model.response.Player
import ee.calvitix.v2.model.response.TeamResponse

/**
 * Teams to join (join_team_view): name, size ("2/4" or "full"), players' names; a tap ticks one
 * team. A full team is dimmed.
 */
class JoinTeamListAdapter : RecyclerView.Adapter<JoinTeamListAdapter.ViewHolder>() {

    /**
     * One row's data, with the player list and size text already worked out by the view model.
     */
    data class TeamToJoin(
        val team: TeamResponse,
        val players: List<Player>,
        val isFull: Boolean,
        val sizeText: String
    )

    var teams: List<TeamToJoin> = listOf()

    // Kept by id, since every update of the teams or players brings new items.
    private var selectedTeamId: String? = null

    val selectedTeam: TeamToJoin?
        get() = teams.find { it.team.variables?.TEAM_ID == selectedTeamId }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(JoinTeamViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = teams[position]
        val teamId = item.team.variables?.TEAM_ID
        holder.binding.apply {
            tvTeam.text = item.team.name ?: ""
            tvTeamSize.text = item.sizeText
            tvTeamMembers.text = item.players.joinToString { it.name ?: "" }
            // A row whose team has no TEAM_ID is never drawn as checked.
            ivCheckbox.setImageResource(if (teamId != null && teamId == selectedTeamId) R.drawable.icon_checkbox_checked else R.drawable.icon_checkbox_unchecked)
            // A full team can still be selected; it is dimmed here, and the view model refuses it
            // on join.
            root.alpha = if (item.isFull) 0.5f else 1f
            root.setOnClickListener {
                selectedTeamId = teamId
                // Every row is redrawn so that the row checked before is unchecked.
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int = teams.size

    class ViewHolder(val binding: JoinTeamViewBinding) : RecyclerView.ViewHolder(binding.root)
}
