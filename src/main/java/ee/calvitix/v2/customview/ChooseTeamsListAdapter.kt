/*
 * Lists teams in a RecyclerView with a checkbox on each row so the user can tick several teams.
 * The adapter keeps the ticked adapter positions in selectedPositionsList and hands that same list
 * to a view holder on each bind. When a row is clicked, the holder toggles the position in the
 * list, writes the position into the team and reports the change through TeamsListClickImpl. Rows
 * bound later read the shared list to show the right checkbox state.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import ee.calvitix.R
import ee.calvitix.v2.model.response.TeamResponse

class ChooseTeamsListAdapter(
    var context: Context,
    var teams: List<TeamResponse>,
    private val itemClickListener : TeamsListClickImpl

) : RecyclerView.Adapter<ChooseTeamsListAdapter.ChooseTeamViewHolder>(){

    /**
     * Adapter positions of the ticked rows. Holders change this same instance from their click
     * listeners, so a holder bound before the list is replaced keeps changing the old list until
     * it is bound again.
     */
    var selectedPositionsList = mutableListOf<Int>()
    /**
     * When true, rows other than the user's own team use the light font.
     */
    var multiplePlayersPerTeam = false
    var userTeamName: String? = null

    inner class ChooseTeamViewHolder(itemView: View, private val clickListener: TeamsListClickImpl) : RecyclerView.ViewHolder(itemView) {

        private val llTeam = itemView.findViewById<RelativeLayout>(R.id.ll_team)
        private val tvTeam = itemView.findViewById<CustomTextView>(R.id.tv_team)
        private val ivCheckBoxTeam = itemView.findViewById<ImageView>(R.id.iv_checkbox)

        fun bindItemMultiple(context : Context, team: TeamResponse, position: Int, selectedPositionsList: MutableList<Int>) {

            tvTeam.text = team.name ?: ""
            // The user's team always gets the medium font; other teams get light when
            // multiplePlayersPerTeam is set and medium otherwise. For example, with
            // multiplePlayersPerTeam true, a team that is not the user's is drawn light.
            tvTeam.typeface = ResourcesCompat.getFont(context,
                when {
                    team.name == userTeamName -> R.font.montserrat_medium
                    multiplePlayersPerTeam -> R.font.montserrat_light
                    else -> R.font.montserrat_medium
                }
            )

            if (selectedPositionsList.contains(position)) {
                ivCheckBoxTeam.setImageDrawable(context.getDrawable(R.drawable.icon_checkbox_checked))
            } else {
                ivCheckBoxTeam.setImageDrawable(context.getDrawable(R.drawable.icon_checkbox_unchecked))
            }

            // The listener captures the position passed at bind time. The team's position field is
            // set before each callback, so the receiver can tell which row changed.
            llTeam.setOnClickListener {
                if (selectedPositionsList.contains(position)) {
                    selectedPositionsList.remove(position)
                    team.position = position
                    clickListener.onTeamUncheck(team)
                    ivCheckBoxTeam.setImageDrawable(context.getDrawable(R.drawable.icon_checkbox_unchecked))
                } else {
                    selectedPositionsList.add(position)
                    team.position = position
                    clickListener.onTeamCheck(team)
                    ivCheckBoxTeam.setImageDrawable(context.getDrawable(R.drawable.icon_checkbox_checked))
                }

            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseTeamViewHolder {
        return ChooseTeamViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.choose_team_view, parent, false),
            itemClickListener
        )
    }

    override fun getItemCount(): Int {
        return teams.size
    }

    override fun onBindViewHolder(holder: ChooseTeamViewHolder, position: Int) {
        holder.bindItemMultiple(context, teams[position], position, selectedPositionsList)
    }

    /**
     * Receives a team after its row has been ticked or unticked; the team's position field already
     * holds that row's index.
     */
    interface TeamsListClickImpl {

        fun onTeamCheck(team: TeamResponse)

        fun onTeamUncheck(team: TeamResponse)

    }
}
