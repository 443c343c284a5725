/*
 * Lists event cards and forwards their three buttons to one listener along with the bound event.
 * The full list is kept, and a filtered view of it is what the RecyclerView counts and binds.
 */
package ee.calvitix.v2.eventslist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ee.calvitix.databinding.EventCardviewBinding
import ee.calvitix.v2.model.response.EventsResponse.Document

class EventsListAdapter(
        private val items: List<Document>,
        private val listener: EventViewHolder.EventListClickImpl
) : RecyclerView.Adapter<EventsListAdapter.EventViewHolder>() {

    /**
     * Starts as the full list; only filter changes it.
     */
    private var shownItems: List<Document> = items

    /**
     * Shows the events whose title contains the query (ignoring case); a blank query shows all.
     */
    fun filter(query: String?) {
        // The query is trimmed, then matched anywhere in the title: "park" finds "Old Park Run".
        // Events with a null title never match a non-blank query.
        shownItems = if (query.isNullOrBlank()) items else items.filter { it.title?.contains(query.trim(), true) == true }
        // Every row is rebound, since the filtered list can change at any position.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val binding = EventCardviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EventViewHolder(binding, listener)
    }

    override fun getItemCount() = shownItems.size

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        holder.bindItem(shownItems[position])
    }

    class EventViewHolder(private val binding: EventCardviewBinding, private val clickListener: EventListClickImpl) : RecyclerView.ViewHolder(binding.root) {

        fun bindItem(event: Document) {
            binding.tvEventTitle.text = event.title ?: ""
            // Listeners are set again on each bind because holders are reused for other events.
            binding.btnLoadGame.setOnClickListener { clickListener.onLoadGameClicked(event, false) }
            binding.btnTestGame.setOnClickListener { clickListener.onLoadGameClicked(event, true) }
            binding.btnResult.setOnClickListener { clickListener.onResultClicked(event) }
        }

        interface EventListClickImpl {
            fun onResultClicked(event: Document?)
            fun onLoadGameClicked(event: Document, isTest: Boolean)
        }
    }
}
