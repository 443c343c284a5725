/*
 * Shows chat messages in a RecyclerView and picks one of two row layouts for each message by
 * comparing the message's name with teamName. onBindViewHolder looks up the sender's team in teams
 * and passes that team and the whole list to the holder's bind. bind uses them for the background
 * color, the names of private recipients and the row click. teamName and teams are mutable and are
 * read at bind time, so rows bound after a change use the new values. Link clicks and team clicks
 * go to the ChatListClickImpl.
 */
package ee.calvitix.v2.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ee.calvitix.R
import ee.calvitix.v2.customview.CustomTextButtonView
import ee.calvitix.v2.customview.CustomTextView
import ee.calvitix.v2.extension.setTextLinksClickable
import ee.calvitix.v2.model.`object`.MessageData
import ee.calvitix.v2.model.response.TeamResponse
import ee.calvitix.v2.utils.Logger

class ChatListAdapter(
    private val context: Context,
    var items: List<MessageData>,
    private val itemClickListener: ChatListClickImpl,
) : RecyclerView.Adapter<ChatListAdapter.MessageViewHolder>() {

    /**
     * Each message's name is checked against this in getItemViewType, and an equal name gets the
     * "me" layout.
     */
    var teamName: String? = null

    var teams: List<TeamResponse>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        // getItemViewType only returns one of the two constants, and any value other than
        // TYPE_MESSAGE_ME gets the others layout.
        val layout = if (viewType == TYPE_MESSAGE_ME) {
            R.layout.chat_view_me
        } else {
            R.layout.chat_view_others
        }
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return MessageViewHolder(view, itemClickListener)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        // Takes the first team whose name matches the message name. It is null when teams is null
        // or nothing matches, and then the row click below does nothing.
        val team = teams?.find { it.name == items[position].name }
        holder.bind(items[position], team, teams)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position].name == teamName) {
            TYPE_MESSAGE_ME
        } else {
            TYPE_MESSAGE_OTHER
        }
    }

    class MessageViewHolder(
        itemView: View,
        private val clickListener: ChatListClickImpl,
    ) : RecyclerView.ViewHolder(itemView) {

        val TAG = "BASE_TAG_" + javaClass.simpleName
        private val tbTeam = itemView.findViewById<CustomTextButtonView>(R.id.tb_team_name)
        private val tvMessage = itemView.findViewById<CustomTextView>(R.id.tv_message)

        fun bind(item: MessageData, team: TeamResponse?, teams: List<TeamResponse>?) {
            val player = if (item.fromPlayerName.isNullOrBlank()) {
                ""
            } else {
                " - ${item.fromPlayerName}"
            }
            // For example, name "Red" with fromPlayerName "Ann" gives "Red - Ann", and a null or
            // blank player adds nothing.
            var teamName = item.name + player
            val privateTeamIds = item.privateTeamIds
            if (!privateTeamIds.isNullOrEmpty()) {
                // Each private id becomes the name of the first team whose TEAM_ID variable equals
                // it. An unmatched id or a null teams list gives null, which joinToString prints
                // as "null", as in "Red -> Blue, null".
                val privateTeamNames = privateTeamIds.map { id ->
                    teams?.find {
                        it.variables?.TEAM_ID == id
                    }?.name
                }
                teamName = "$teamName -> ${privateTeamNames.joinToString()}"
            }
            tbTeam.setText(teamName)
            // Null text is bound as an empty string, and each link click is logged before it is
            // forwarded.
            tvMessage.setTextLinksClickable(item.text ?: "") { url ->
                Logger.d(TAG, "clicked on link: $url")
                clickListener.onUrlClicked(url)
            }
            // Web messages always use the secondary background, and other messages use the matched
            // team's color or white when no team matched.
            if (item.isWeb) {
                tbTeam.setSecondaryBgColor()
            } else {
                tbTeam.setBgColor(team?.color ?: "#ffffff")
            }
            // The listener is set again on every bind because holders are reused, and a row with
            // no matched team does nothing when clicked.
            itemView.setOnClickListener {
                team?.let {
                    clickListener.onTeamClicked(team)
                }
            }
        }
    }

    interface ChatListClickImpl {
        fun onTeamClicked(team: TeamResponse)
        fun onUrlClicked(url: String)
    }

    companion object {
        private const val TYPE_MESSAGE_ME = 1
        private const val TYPE_MESSAGE_OTHER = 2
    }
}
