/*
 * Shows quiz tasks as list rows, each with question text, points, a coloured area bar, an
 * asynchronously loaded pin icon and a countdown badge for locked tasks. onBindViewHolder hands
 * each task and the shared lockedTasksList to the holder's bindItem. bindItem first clears state
 * left by the row's previous task (pin job, timer) and then applies the new task. A row whose task
 * matches a locked entry with time left runs a CountDownTimer that updates the badge every second,
 * and the row ignores clicks until the timer ends. onViewRecycled cancels that timer.
 */
package ee.calvitix.v2.quiz

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import ee.calvitix.R
import ee.calvitix.v2.customview.CustomFabTimerView
import ee.calvitix.v2.customview.CustomTextView
import ee.calvitix.v2.extension.formatText
import ee.calvitix.v2.extension.getCorrectPinUrlSize
import ee.calvitix.v2.extension.getDifficultyWithSuperPowerValue
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.loadTaskPin
import ee.calvitix.v2.extension.setSafeOnClickListener
import ee.calvitix.v2.extension.showIf
import ee.calvitix.v2.extension.visible
import ee.calvitix.v2.model.`object`.LockedTask
import ee.calvitix.v2.model.response.GameFileResponse.Task

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class QuizListAdapter(
    var context: Context?,
    var items: List<Task>,
    private val itemClickListener: QuizViewHolder.QuizListClickImpl
) : RecyclerView.Adapter<QuizListAdapter.QuizViewHolder>() {
    /**
     * Only read at bind time and nothing here triggers a rebind, so rows already on screen keep
     * their old locked state until they are bound again.
     */
    var lockedTasksList: List<LockedTask>? = null

    fun lockedTasksList(list: List<LockedTask>?) {
        lockedTasksList = list
    }

    class QuizViewHolder(itemView: View, private val clickListener: QuizListClickImpl) :
        RecyclerView.ViewHolder(itemView) {
        private val TAG = "BASE_TAG_${javaClass.simpleName}"
        private val clRow: ConstraintLayout = itemView.findViewById(R.id.cl_row)
        private val tvQuestion: TextView = itemView.findViewById(R.id.tv_question)
        private val tvPoints: CustomTextView = itemView.findViewById(R.id.tv_points)
        private val viewBar: View = itemView.findViewById(R.id.view_bar)
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
        private val fabTimerView: CustomFabTimerView = itemView.findViewById(R.id.timer_fab)

        var lockedTaskTimer: CountDownTimer? = null
        private var pinJob: Job? = null

        fun bindItem(context: Context?, task: Task, lockedTasksList: List<LockedTask>?) {
            tvQuestion.text = task.listText

            // A null difficulty gives 0 points, and 0 hides the points label, although its text is
            // still formatted.
            val pointsValue = task.difficulty?.getDifficultyWithSuperPowerValue() ?: 0
            tvPoints.showIf(pointsValue != 0)
            tvPoints.text =
                getTranslationText("labelQuestionPoints").formatText(pointsValue)

            val areaColor = task.pin?.areaColor

            areaColor?.let {
                // The area colour string must be in a form Color.parseColor accepts, or it throws
                // IllegalArgumentException.
                viewBar.setBackgroundColor(Color.parseColor(it))
                viewBar.visible()
            } ?: viewBar.gone()

            // This holder may be reused, so a slow pin load started for its previous task is
            // cancelled before it can overwrite the icon of the current task.
            pinJob?.cancel()
            // A pin flagged none hides the icon without starting any load.
            if (task.pin?.none == true) {
                ivIcon.gone()
            } else {
                pinJob = GlobalScope.launch(Dispatchers.Main) {
                    val bitmap = context?.let {
                        it.loadTaskPin(
                            task.pin?.getCorrectPinUrlSize(it),
                            task
                        )
                    }
                    bitmap?.let {
                        ivIcon.setImageBitmap(it)
                    }
                    // The icon stays hidden when context is null or the load returns no bitmap.
                    ivIcon.showIf(bitmap != null)
                }
            }

            // Locked tasks can't be opened until their timer runs out
            clRow.setSafeOnClickListener {
                // The timer is checked when the click happens, so the row becomes clickable as
                // soon as clearLockedTask sets the timer to null.
                if (lockedTaskTimer == null) {
                    clickListener.onQuizClicked(task)
                }
            }

            // Cancels any timer from the previous binding, so two timers never drive the same row.
            if (lockedTaskTimer != null) {
                clearLockedTask()
            }

            lockedTasksList?.find { it.taskId == task.id }?.let { lockedTask ->
                val timeLeftInSeconds = lockedTask.timeLeft()
                // For example, 90 seconds left of a 300-second limit draws the badge at 90/300 and
                // starts a 90000 ms timer that ticks every 1000 ms.
                if (timeLeftInSeconds > 0) {
                    fabTimerView.setProgress(timeLeftInSeconds, lockedTask.timeLimitInSeconds)
                    val time = TimeUnit.SECONDS.toMillis(timeLeftInSeconds)
                    // update timer
                    lockedTaskTimer = object : CountDownTimer(time, 1000) {
                        // millisUntilFinished is truncated to whole seconds, so 89500 ms shows as
                        // 89.
                        override fun onTick(millisUntilFinished: Long) {
                            fabTimerView.setProgress(
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished),
                                lockedTask.timeLimitInSeconds
                            )
                        }

                        override fun onFinish() {
                            clearLockedTask()
                        }
                    }.also {
                        it.start()
                    }
                    // update view
                    tvQuestion.alpha = 0.4f
                    fabTimerView.visible()
                } else {
                    clearLockedTask()
                }
            } ?: clearLockedTask()
        }

        /**
         * Restores the unlocked look and stops the timer. bindItem calls it whenever no locked
         * entry matches or no time is left, so every bind leaves the row in a known state.
         */
        fun clearLockedTask() {
            tvQuestion.alpha = 1f
            fabTimerView.gone()
            lockedTaskTimer?.cancel()
            lockedTaskTimer = null
        }

        /**
         * The callback receives the task when an unlocked row is tapped.
         */
        interface QuizListClickImpl {
            fun onQuizClicked(task: Task)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuizViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.quiz_view, parent, false)

        return QuizViewHolder(view, itemClickListener)
    }

    /**
     * Stops the countdown when the row leaves the screen. The pending pin job is cancelled only by
     * the next bindItem.
     */
    override fun onViewRecycled(holder: QuizViewHolder) {
        holder.clearLockedTask()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: QuizViewHolder, position: Int) {
        holder.bindItem(
            context = context,
            task = items[position],
            lockedTasksList = lockedTasksList
        )
    }
}
