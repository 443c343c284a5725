/*
 * Binds a fixed list of answers. Each row's look comes from the selected positions the listener
 * hands back through setSelected; a tap alone changes nothing.
 */
package ee.calvitix.v2.question

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ee.calvitix.R
import ee.calvitix.databinding.AnswerViewBinding
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.invisible
import ee.calvitix.v2.extension.visible
import ee.calvitix.v2.model.response.GameFileResponse.Task

/**
 * The options of a single or multiple choice task (answer_view rows). A single choice row shows the
 * done badge when picked; a multiple choice row shows a checkbox. Taps go to the listener with the
 * row's position; the listener decides the selection and hands it back through setSelected.
 */
class AnswersListAdapter(
    var context: Context,
    private val answers: List<Task.Answer>,
    private val multipleChoice: Boolean,
    private val onAnswerClicked: (position: Int) -> Unit
) : RecyclerView.Adapter<AnswersListAdapter.AnswerViewHolder>() {

    /**
     * Positions of the picked answers; empty means none is picked.
     */
    private var selected: Set<Int> = emptySet()

    fun setSelected(positions: Set<Int>) {
        selected = positions
        // Redraws every row, since any row's look may have changed.
        notifyDataSetChanged()
    }

    class AnswerViewHolder(val binding: AnswerViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder =
        AnswerViewHolder(AnswerViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = answers.size

    override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
        val isSelected = position in selected
        holder.binding.tvAnswer.text = answers[position].text
        if (multipleChoice) {
            // Both branches set both views, because reused rows may carry the other mode's state.
            holder.binding.fabAnswer.gone()
            holder.binding.ivCheckbox.visible()
            holder.binding.ivCheckbox.setImageDrawable(
                ContextCompat.getDrawable(context, if (isSelected) R.drawable.icon_checkbox_checked else R.drawable.icon_checkbox_unchecked)
            )
        } else {
            holder.binding.ivCheckbox.gone()
            holder.binding.fabAnswer.setIcon(R.drawable.icon_done)
            // Invisible rather than gone, so the badge keeps its space and rows stay the same
            // width.
            if (isSelected) holder.binding.fabAnswer.visible() else holder.binding.fabAnswer.invisible()
        }
        // The position is read at tap time, so a moved row reports where it is now. It can be
        // RecyclerView.NO_POSITION during a layout change.
        holder.binding.llAnswer.setOnClickListener { onAnswerClicked(holder.adapterPosition) }
    }
}
