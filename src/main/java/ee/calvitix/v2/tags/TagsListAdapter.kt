/*
 * A RecyclerView adapter that draws each tag as a label with a checkbox image. Clicking a row
 * flips that TagData's checked flag in place, swaps the image at once, and reports the whole list
 * and the row position to the listener. The adapter holds the list it was given, so changes the
 * listener makes show up when rows are bound again.
 */
package ee.calvitix.v2.tags

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import ee.calvitix.R
import ee.calvitix.v2.customview.CustomTextView
import ee.calvitix.v2.model.`object`.TagData

class TagsListAdapter (
        var context: Context,
        var tags: MutableList<TagData>,
        private val listener: TagsListAdapter.TagsViewHolder.TagsListListener
) : RecyclerView.Adapter<TagsListAdapter.TagsViewHolder>() {

    class TagsViewHolder(itemView: View, private val clickListener: TagsListListener): RecyclerView.ViewHolder(itemView) {

        interface TagsListListener {
            fun tagsChanged(tags: MutableList<TagData>, position: Int)
        }

        private var llTag: RelativeLayout = itemView.findViewById(R.id.ll_tag)
        private var tvTag: CustomTextView = itemView.findViewById(R.id.tv_tag)
        private var ivCheckBoxTeam: ImageView = itemView.findViewById(R.id.iv_checkbox)

        fun bindItem(context: Context, tags: MutableList<TagData>, tag: TagData, position: Int){
            // The count comes from the first tag with the same name. Example: "Run" with count 3
            // shows "Run (3)", and a count of 0 or 1 shows just "Run".
            val count = tags.find { it.name == tag.name }?.count ?: 0
            if (count > 1) {
                tvTag.text = "${tag.name} ($count)"
            } else {
                tvTag.text = tag.name
            }

            if (tag.checked){
                ivCheckBoxTeam.setImageDrawable(context.getDrawable(R.drawable.icon_checkbox_checked))
            } else {
                ivCheckBoxTeam.setImageDrawable(context.getDrawable(R.drawable.icon_checkbox_unchecked))
            }

            // The click handler keeps the tag and position from this bind.
            llTag.setOnClickListener {
                if (tag.checked){
                    ivCheckBoxTeam.setImageDrawable(context.getDrawable(R.drawable.icon_checkbox_unchecked))
                    tag.checked = false
                } else {
                    ivCheckBoxTeam.setImageDrawable(context.getDrawable(R.drawable.icon_checkbox_checked))
                    tag.checked = true
                }
                // Called after the flag changes, so the listener sees the new state.
                clickListener.tagsChanged(tags, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagsViewHolder {
        return TagsViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.tag_view, parent, false),
                listener
        )
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    override fun onBindViewHolder(holder: TagsViewHolder, position: Int) {
        // Passes the full list so the holder can look up counts and hand the list to the listener.
        holder.bindItem(this.context, this.tags, this.tags[position], position)
    }
}
