/*
 * Seek bar listener for CustomAudioView that updates the time labels while the thumb moves. When
 * the user releases the thumb, it tells AudioUtil to seek, converting the bar's seconds to
 * milliseconds.
 */
package ee.calvitix.v2.customview

import android.widget.SeekBar

import ee.calvitix.v2.extension.formatSecondsTimeAsTimer
import ee.calvitix.v2.utils.AudioUtil

class PreparedSeekBarListener(private val view: CustomAudioView, private val duration: Int) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        view.binding.tvStartTime.text = seekBar?.progress?.toLong()?.formatSecondsTimeAsTimer()
        // Remaining time in seconds: a duration of 125400 ms at progress 30 gives (125400 - 30000)
        // / 1000 = 95.
        view.binding.tvEndTime.text = "-" + ((duration - (seekBar?.progress ?: 0)*1000)/1000).toLong().formatSecondsTimeAsTimer()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Seeking happens only on release; for example, progress 30 seeks to 30000 ms.
        AudioUtil.seekTo(seekBar?.progress?.times(1000))
    }

}
