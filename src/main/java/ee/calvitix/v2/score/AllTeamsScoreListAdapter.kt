/*
 * Feeds a RecyclerView with one row per team score, followed by a single footer row that holds two
 * buttons. getItemCount adds one slot for the footer, getItemViewType marks the slot at index
 * teamsScore.size as that footer, and onCreateViewHolder inflates the matching layout for each
 * type. onBindViewHolder writes a one-based rank into each team object before the row holder draws
 * it, while the footer holder only wires its buttons to the ListClickImpl callbacks. The list is a
 * public var, so whoever replaces it must also notify the adapter.
 */
package ee.calvitix.v2.score

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ee.calvitix.R
import ee.calvitix.v2.customview.CustomMainButtonView
import ee.calvitix.v2.customview.CustomProgressBarView
import ee.calvitix.v2.customview.CustomTextButtonView
import ee.calvitix.v2.customview.CustomTextView
import ee.calvitix.v2.model.`object`.TeamScoreData

class AllTeamsScoreListAdapter(
        var teamsScore: List<TeamScoreData>,
        var onClickListener: ListClickImpl
) : RecyclerView.Adapter<AllTeamsScoreListAdapter.BaseViewHolder<TeamScoreData>>() {

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseViewHolder<TeamScoreData> {
        return when (type) {
            TYPE_NORMAL -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.team_score_view, parent, false)
                NormalViewHolder(view)
            }

            TYPE_FOOTER -> {
                val footer = LayoutInflater.from(parent.context).inflate(R.layout.score_view_footer, parent, false)
                FooterViewHolder(footer, onClickListener)
            }

            else -> {
                // Unknown view types fall back to a team row, so holder creation does not fail on
                // an unexpected type.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.team_score_view, parent, false)
                NormalViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<TeamScoreData>, position: Int) {
        try {
            if (holder is NormalViewHolder) {
                val team = teamsScore[position]
                // Stores the rank on the shared data object, so position 0 becomes rank 1 and the
                // row shows "1.". Any exception while binding is only printed, and the row keeps
                // whatever it showed before.
                team.position = position + 1
                holder.bind(team)
            } else if (holder is FooterViewHolder) {
                holder.bind(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun getItemCount() = if (teamsScore.isEmpty()) {
        // If empty list, show only footer
        1
    } else {
        // If more than 0 items in list add 1 for footer
        teamsScore.size + 1
    }


    override fun getItemViewType(position: Int): Int {
        // With 3 teams, positions 0 to 2 are team rows and position 3 is the footer; with an empty
        // list, position 0 equals size 0, so only the footer appears.
        return if (position == teamsScore.size) {
            // Last element, render footer view
            TYPE_FOOTER
        } else {
            // Items
            TYPE_NORMAL
        }
    }

    inner class NormalViewHolder(view: View) : BaseViewHolder<TeamScoreData>(view) {

        val TAG = "BASE_TAG_" + javaClass.simpleName
        private val tvRowNr: CustomTextView = view.findViewById(R.id.tv_row_nr)
        private val tvTeamName: CustomTextView = view.findViewById(R.id.tv_team_name)
        private val progress: CustomProgressBarView = view.findViewById(R.id.progress)
        private val tvScore: CustomTextView = view.findViewById(R.id.tv_score)

        override fun bind(teamsScore: TeamScoreData?) {
            teamsScore?.let { team ->
                tvRowNr.text = "${team.position.toString()}."
                tvTeamName.text = team.teamName
                tvTeamName.setTextColor(team.secondaryColor)
                tvScore.text = team.score.toString()
                // The bar is scaled against maxScore, so a score of 30 with a max of 120 fills a
                // quarter of it.
                progress.max = team.maxScore
                progress.progress = if (team.score >= 1)
                    team.score else 1 // Show at least 1 progress
                // Fills the bar with the team colour; the second argument is passed to the view as
                // a colour string.
                progress.setProgressColor(team.color, "#00000000")
            }
        }
    }

    /**
     * The footer ignores the bind argument and resets the switch label and both click handlers
     * every time it is bound.
     */
    inner class FooterViewHolder(view: View, onClickListener: ListClickImpl) : BaseViewHolder<TeamScoreData>(view) {

        var onClickListener: ListClickImpl = onClickListener
        private val btnOk: CustomMainButtonView = view.findViewById(R.id.btn_ok)
        private val btnSwitch: CustomTextButtonView = view.findViewById(R.id.btn_switch_score_view)

        override fun bind(teamsScore: TeamScoreData?) {
            btnSwitch.setTranslationText("labelMyScore")

            btnOk?.apply {
                setOnClickListener {
                    onClickListener.onOkBtnClicked()
                }
            }

            btnSwitch.setOnClickListener {
                onClickListener.onShowTeamScoreBtnClicked()
            }
        }
    }

    /**
     * bind always takes a nullable TeamScoreData whatever T is, and the footer is bound with null.
     */
    abstract class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(teamsScore: TeamScoreData?)
    }

    /**
     * Supplied by the adapter's owner and invoked only from the footer buttons.
     */
    interface ListClickImpl {
        fun onOkBtnClicked()
        fun onShowTeamScoreBtnClicked()
    }

    companion object {
        private const val TYPE_NORMAL = 1
        private const val TYPE_FOOTER = 2
    }
}
