/*
 * Shows teams as buttons, one per row; the selected team gets the secondary background and every
 * other team a white one. A tap stores that team and redraws all rows.
 */
package ee.calvitix.v2.register.team

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ee.calvitix.databinding.TeamCheckboxViewBinding
import ee.calvitix.v2.model.response.TeamResponse

/**
 * Teams as buttons (team_checkbox_view); a tap selects one team, drawn in the secondary colour.
 */
class TeamCheckboxListAdapter(
    var teams: List<TeamResponse>
) : RecyclerView.Adapter<TeamCheckboxListAdapter.ViewHolder>() {

    /**
     * Each row's team is compared to this one with ==; a null selection matches no row.
     */
    var selectedTeam: TeamResponse? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(TeamCheckboxViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val team = teams[position]
        holder.binding.btnTeam.text = team.name ?: ""
        if (team == selectedTeam) holder.binding.btnTeam.setSecondaryBgColor() else holder.binding.btnTeam.setBgColor(Color.WHITE)
        holder.binding.btnTeam.setOnClickListener {
            selectedTeam = team
            // Every row is redrawn so the team selected before goes back to white.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = teams.size

    class ViewHolder(val binding: TeamCheckboxViewBinding) : RecyclerView.ViewHolder(binding.root)
}
