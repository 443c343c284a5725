/*
 * Shows players in a RecyclerView, one row each from the player_ready_view layout, with the name
 * and a status line. onCreateViewHolder inflates a row whose ViewHolder caches its two text views,
 * and onBindViewHolder passes the player at each position to bindItem.
 */
package ee.calvitix.v2.customview

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ee.calvitix.R
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.model.response.Player

/**
 * Assigning a new list to players does not by itself notify the adapter, so rows already shown are
 * only redrawn once the adapter is notified.
 */
class PlayersReadyAdapter(var players: List<Player> = emptyList()) :
        RecyclerView.Adapter<PlayersReadyAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.player_ready_view, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = players.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(players[position])
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvPlayerName: CustomTextView = itemView.findViewById(R.id.tv_player_name)
        private val tvReady: CustomTextView = itemView.findViewById(R.id.tv_ready)

        fun bindItem(player: Player) {
            tvPlayerName.text = player.name
            with(tvReady) {
                // ready is a nullable Boolean, so comparing with true treats null like false: the
                // joined label, italic and primary dark colour show, and only true gives the ready
                // label, normal style and green.
                text = if (player.ready == true) "labelReady".getTranslationText() else "labelJoined".getTranslationText()
                setTypeface(null, if (player.ready == true) Typeface.NORMAL else Typeface.ITALIC)
                setTextColor(ContextCompat.getColor(context, if (player.ready == true) R.color.colorGreen else R.color.colorPrimaryDark))
            }
        }
    }

}
