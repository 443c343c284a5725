/*
 * Drives one shared MediaPlayer for one audio clip at a time and reports its progress to a single
 * listener. initAudio must run first: it prepares the player asynchronously and starts a
 * once-a-second position report. stopAudio ends that report and releases the player.
 */
package ee.calvitix.v2.utils

import android.media.MediaPlayer
import android.os.Handler

object AudioUtil {
    private var mp: MediaPlayer? = null
    private var handler: Handler? = null
    private var audioUtilListener: AudioUtilListener? = null


    private val TAG = "BASE_TAG_" + javaClass.simpleName

    // reports the playback position every second
    private fun startDurationHandler() {
        // A new Handler is made on each tick, and only the latest one holds the pending post. That
        // is why removing callbacks from the current handler in stopAudio ends the loop.
        handler = Handler()
        audioUtilListener?.updateSeekBar(mp?.currentPosition)
        handler?.postDelayed({
            startDurationHandler()
        }, 1000)
    }

    fun initAudio(audio: String?, listener: AudioUtilListener? = null) {
        val path = MediaUtil.getFilePathFromLocalStorageOrUrlUsingUrlFileName(audio)
        if (path.isNullOrBlank()) return
        Logger.d(TAG, "start audio: $path")
        audioUtilListener = listener
        try {
            mp = MediaPlayer()
            mp?.setDataSource(path)
            mp?.setOnPreparedListener {
                audioUtilListener?.prepared(mp?.duration)
            }
            mp?.prepareAsync()
            mp?.setOnCompletionListener {
                if (mp?.duration == 0) return@setOnCompletionListener
                audioUtilListener?.audioFinished()
            }
        } catch (e: Exception) {
            Logger.e(TAG, e.localizedMessage)
        }
        // This runs even when setting up the player threw, so position reports start regardless of
        // whether the player was prepared.
        startDurationHandler()
    }

    fun startAudio() {
        // With no player, isPlaying is null, which is not false, so nothing starts.
        if (mp?.isPlaying == false) mp?.start()
    }

    fun pauseAudio(): Unit? = mp?.pause()

    fun stopAudio() {
        mp?.stop()
        mp?.release()
        mp = null
        handler?.removeCallbacksAndMessages(null)
    }

    fun seekTo(position: Int?) {
        if (position != null)
            mp?.seekTo(position)
    }

    fun beginAudio() {
        // Seeks to 1 ms and pauses, leaving the clip near its start without playing.
        mp?.seekTo(1)
        mp?.pause()
    }

    interface AudioUtilListener {
        fun prepared(duration: Int?)
        fun audioFinished()
        fun updateSeekBar(position: Int?)
    }

}
