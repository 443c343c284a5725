/*
 * Lists teams as recipients to pick in a RecyclerView, with one row per team in the order of
 * teams. Each holder shows the team's name and color and sends row clicks, with the bound team, to
 * the ChatSendToListClickImpl.
 */
package ee.calvitix.v2.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ee.calvitix.R
import ee.calvitix.v2.customview.CustomRoundedTextWithIconView
import ee.calvitix.v2.model.response.TeamResponse

class ChatSendToListAdapter(
    var teams: List<TeamResponse>,
    private val itemClickListener: ChatSendToListClickImpl,
) : RecyclerView.Adapter<ChatSendToListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_send_to_view, parent, false)
        return ViewHolder(view, itemClickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(teams[position])
    }

    override fun getItemCount(): Int {
        return teams.size
    }

    class ViewHolder(
        itemView: View,
        private val clickListener: ChatSendToListClickImpl,
    ) : RecyclerView.ViewHolder(itemView) {

        private val customViewTeam = itemView.findViewById<CustomRoundedTextWithIconView>(R.id.tv_team)

        fun bind(team: TeamResponse) {
            // A null team name is shown as empty text.
            customViewTeam.text(team.name ?: "")
            // Holders are reused, so the listener is replaced on each bind and a click reports the
            // team bound most recently.
            itemView.setOnClickListener {
                clickListener.onTeamClicked(team)
            }
            // A team with a null color gets the secondary background instead of its own color.
            team.color?.let {
                customViewTeam.setBgColor(it)
            } ?: kotlin.run {
                customViewTeam.setSecondaryBgColor()
            }
        }
    }

    interface ChatSendToListClickImpl {
        fun onTeamClicked(team: TeamResponse)
    }
}
