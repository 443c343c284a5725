/*
 * Shows one piece of task media full screen: an image (a zoomable bitmap, or a GIF in its own
 * view) or a YouTube/Vimeo video played through ExoplayerUtil, chosen from the intent extras.
 * onCreate checks the extras, picks the viewer, optionally starts a countdown that closes the
 * screen, and wires the close button. The backPressed flag is shared with onStop and onDestroy.
 * When the user leaves by back or close, the video player is not released and background audio is
 * not stopped; any other exit, including the countdown finishing, does both.
 */
package ee.calvitix.v2.fullscreenmedia

import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import ee.calvitix.databinding.ActivityFullScreenMediaBinding
import ee.calvitix.v2.base.BaseActivity
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.extension.formatSecondsTime
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.visible
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.utils.BackgroundAudioUtil
import ee.calvitix.v2.utils.Constants
import ee.calvitix.v2.utils.ExoplayerUtil
import ee.calvitix.v2.utils.MediaUtil
import ee.calvitix.v2.utils.UiUtil
import java.util.concurrent.TimeUnit

class FullScreenMediaActivity : BaseActivity<ActivityFullScreenMediaBinding>() {

    /**
     * Both mediaUri and mediaType come from the intent in onCreate; if either is missing, the
     * screen shows an error and does nothing else.
     */
    private var mediaUri: String? = null
    private var mediaType: GameFileResponse.Task.Media.MediaType? = null

    companion object {
        const val MEDIA_TYPE = "MEDIA_TYPE"
        const val MEDIA_URI = "MEDIA_URI"
        const val MEDIA_TIME_LEFT = "MEDIA_TIME_LEFT"
    }

    /**
     * Set only by the close button and onBackPressed, and read by onStop and onDestroy to decide
     * whether to stop audio and release the player.
     */
    private var backPressed: Boolean = false
    private var isVideo: Boolean = false
    private var countDownTimer: CountDownTimer? = null

    override fun getViewModel(): List<BaseViewModel>? {
        return null
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityFullScreenMediaBinding {
        return ActivityFullScreenMediaBinding.inflate(inflater)
    }

    override fun isRtl(): Boolean {
        return UiUtil.isGameLanguageRtl()
    }

    override fun isStartScreenLanguage(): Boolean {
        return false
    }

    override fun keepScreeOn(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // valueOf throws for a name that is not a MediaType constant; the catch below turns
            // that into an error dialog.
            mediaType = intent?.extras?.getString(MEDIA_TYPE)?.let { GameFileResponse.Task.Media.MediaType.valueOf(it) }
            mediaUri = intent?.extras?.getString(MEDIA_URI)

            // Returning here also skips the countdown and the close-button listener.
            if (mediaType == null || mediaUri == null) {
                showError(Constants.ERROR_TECHNICAL)
                return
            }
        } catch (e: Exception) {
            showError(e.localizedMessage ?: "")
            return
        }

        when (mediaType) {
            GameFileResponse.Task.Media.MediaType.IMAGE -> {
                // GIFs go to a plain view so they animate; other images load as a still bitmap
                // into the zoomable view.
                if (MediaUtil.isGif(mediaUri)) {
                    showGif()
                } else {
                    showImage()
                }
            }
            GameFileResponse.Task.Media.MediaType.YOUTUBE -> {
                isVideo = true
                initVideo(GameFileResponse.Task.Media.MediaType.YOUTUBE)
            }
            GameFileResponse.Task.Media.MediaType.VIMEO -> {
                isVideo = true
                initVideo(GameFileResponse.Task.Media.MediaType.VIMEO)
            }
            else -> {
                //do nothing
            }
        }

        // A time left of zero means the media is shown without a countdown
        val timeLeft = intent?.extras?.getLong(MEDIA_TIME_LEFT)
        // Extras cannot be null here, because mediaUri was read from them, so the !! below holds;
        // a missing key reads as 0 and gives no timer.
        if (timeLeft != 0L) {
            startTimeLeftTimer(timeLeft!!)
        }

        binding.fabClose.setOnClickListener {
            backPressed = true
            finish()
        }
    }

    private fun showError(error: String) {
        showErrorDialog(error)
    }

    private fun showGif() {
        binding.apply {
            ivGif.visible()
            Glide
                    .with(this@FullScreenMediaActivity)
                    .load(mediaUri)
                    .timeout(120000)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(binding.ivGif)
        }
    }

    private fun showImage() {
        binding.apply {
            loadingSpinner.visible()
            ivZoomImage.visible()
            ivZoomImage.maximumScale = 5.5f
            Glide
                    .with(this@FullScreenMediaActivity)
                    .asBitmap()
                    .load(mediaUri)
                    .timeout(120000)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(object : RequestListener<Bitmap> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                            showErrorDialog(Constants.ERROR_TECHNICAL)
                            loadingSpinner.gone()
                            // Returning false lets Glide still update the target itself; this
                            // listener only hides the spinner and shows the error.
                            return false
                        }

                        override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            loadingSpinner.gone()
                            return false
                        }
                    })
                    .into(binding.ivZoomImage)
        }
    }

    private fun initVideo(mediaType: GameFileResponse.Task.Media.MediaType) {
        // onCreate has already rejected a null URI, so this return is only a guard for the
        // compiler.
        val realUrl = mediaUri ?: return
        initExoplayer(realUrl, mediaType)
    }

    private fun initExoplayer(url: String, mediaType: GameFileResponse.Task.Media.MediaType) {
        binding.playerView.visible()
        ExoplayerUtil.initializePlayer(this, binding.playerView, url, mediaType, true)
    }

    override fun onDestroy() {
        super.onDestroy()

        // After back or close the player is kept alive; only other exits, such as the timer
        // calling finish(), release it here.
        if (!backPressed) {
            if (isVideo) ExoplayerUtil.releasePlayer()
        }

        // Cancelling stops onFinish from calling finish() on an activity that is already
        // destroyed.
        cancelTimer()
    }

    override fun onBackPressed() {
        backPressed = true
        super.onBackPressed()
    }

    private fun startTimeLeftTimer(timeInSeconds: Long) {
        binding.llCountdown.visible()
        // For example, 90 seconds becomes 90000 ms, and the timer ticks once per second.
        val timeInMillis = TimeUnit.SECONDS.toMillis(timeInSeconds)

        countDownTimer = object : CountDownTimer(timeInMillis, 1000) {
            override fun onFinish() {
                finish()
            }

            override fun onTick(millisUntilFinished: Long) {
                // The remaining milliseconds are cut down to whole seconds, so 89400 ms shows as
                // 89 seconds in the label format.
                binding.tvTimeLeft.text = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished).formatSecondsTime()
            }
        }.start()
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
    }

    override fun onStop() {
        super.onStop()
        // Same rule as onDestroy: background audio keeps playing when the user left by back or
        // close.
        if (!backPressed) {
            BackgroundAudioUtil.stopAudio()
        }
    }
}
