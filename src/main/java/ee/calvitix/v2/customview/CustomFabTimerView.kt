/*
 * Drives a circular progress bar and an m:ss label from a count of seconds left and a time limit.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import ee.calvitix.databinding.CustomFabTimerViewBinding
import ee.calvitix.v2.extension.formatSecondsTime

/**
 * Countdown ring of a locked task: the ring shows the seconds left of the time limit, the text the
 * seconds left as m:ss.
 */
class CustomFabTimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding = CustomFabTimerViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setProgress(secondsLeft: Long, timeLimitInSeconds: Long) {
        // Max first, so the progress is not clamped against the previous limit.
        binding.pbCircle.max = timeLimitInSeconds.toInt()
        // Progress uses the same unit as max. For example, 30 seconds left of a 120 second limit
        // fills a quarter of the ring.
        binding.pbCircle.progress = secondsLeft.toInt()
        // The label shows only the seconds left, for example 90 as 1:30, and ignores the limit.
        binding.tvTimeLeft.text = secondsLeft.formatSecondsTime()
    }
}
