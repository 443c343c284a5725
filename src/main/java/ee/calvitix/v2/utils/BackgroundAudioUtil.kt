/*
 * Plays one background track through a single shared MediaPlayer and a short alert through a
 * SoundPool, all held in object-level state. startAudio either resumes an existing player or goes
 * through setAudioIfNeeded to build, prepare and start a new one. audioCompleted blocks restarting
 * a finished non-looping track until stopAudio clears it. loadNewMsgSound must run before
 * playNewMsgSound, which stays silent until the load listener sets soundLoaded.
 */
package ee.calvitix.v2.utils

import android.app.Activity
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool

import ee.calvitix.R
import ee.calvitix.v2.model.response.GameFileResponse

object BackgroundAudioUtil {
    private val TAG = "BASE_TAG_" + BackgroundAudioUtil::class.java.simpleName

    private var mp: MediaPlayer? = null
    private var audioCompleted = false
    private var soundPool: SoundPool? = null
    private var newMsgSoundId: Int? = null
    private var soundLoaded = false

    private fun setAudioIfNeeded(backgroundAudio: GameFileResponse.Task.BackgroundAudio?) {
        val filePath = MediaUtil.getFilePathFromLocalStorageOrUrlUsingUrlFileName(backgroundAudio?.url)
        // Leaves the current player alone when the path is blank or a track is already playing, so
        // repeated calls do not restart playback.
        if (filePath.isNullOrBlank() || mp?.isPlaying == true) return
        // Releases any paused or stopped previous player before it is replaced.
        stopAudio()
        Logger.d(TAG, "start audio: $filePath")
        try {
            mp = MediaPlayer().apply {
                setDataSource(filePath)
            }
            // On failure the catch releases the half-built player and clears mp, so the next
            // startAudio tries again from scratch.
            mp?.prepare()
            if (backgroundAudio?.loop == true) {
                mp?.isLooping = true
            }
            mp?.start()
            audioCompleted = false
            // Only a non-looping track marks completion; a looping one never sets the flag.
            mp?.setOnCompletionListener {
                if (mp?.isLooping != true) {
                    audioCompleted = true
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, e.localizedMessage)
            mp?.release()
            mp = null
        }
    }

    fun startAudio(backgroundAudio: GameFileResponse.Task.BackgroundAudio?) {
        // Once a non-looping track has ended, calls are ignored until stopAudio resets the flag.
        if (audioCompleted) return
        // A player that exists but is not playing is resumed from its position instead of being
        // rebuilt.
        if (mp != null && mp?.isPlaying == false) {
            mp?.start() // resume
        } else {
            setAudioIfNeeded(backgroundAudio)
        }
    }

    fun pauseAudio() {
        mp?.pause()
    }

    fun stopAudio() {
        mp?.stop()
        mp?.release()
        mp = null
        audioCompleted = false
    }

    private fun initializeSound(activity: Activity) {
        activity.volumeControlStream = AudioManager.STREAM_MUSIC
        val audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttributes)
            .setMaxStreams(1).build()
    }

    fun loadNewMsgSound(activity: Activity) {
        if (soundPool == null) {
            initializeSound(activity)
        }

        soundPool?.setOnLoadCompleteListener { _, _, _ -> soundLoaded = true }
        // load returns the id at once, and soundLoaded is set only later by the listener.
        newMsgSoundId = soundPool?.load(activity, R.raw.message_alert, 1)
    }

    fun playNewMsgSound(): Unit? {
        // Returns null only when no sound was ever loaded, and Unit otherwise, even if loading has
        // not finished and nothing plays.
        val newMsgSoundId = newMsgSoundId ?: return null
        if (soundLoaded) {
            // Plays at full volume on both channels, with priority 1, no repeat and normal rate.
            soundPool?.play(newMsgSoundId, 1f, 1f, 1, 0, 1f)
        }
        return Unit
    }
}
