/*
 * onCreate chooses and configures the camera view, loads the overlay, wires the buttons and shows
 * the live preview. The take button either takes a picture or starts and stops a video. The camera
 * listener then calls onPhotoTaken or onVideoTaken, which store the result and switch to the
 * review state through showTaken. Retake returns to the preview through showCamera. mediaUri is
 * set only in the review state, and OK acts only while it is set. A main-thread handler drives the
 * recording timer shown during video.
 */
package ee.calvitix.v2.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.SeekBar
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Engine
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Mode
import ee.calvitix.databinding.ActivityCameraBinding
import ee.calvitix.v2.base.BaseActivity
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.extension.formatSecondsTimeAsTimer
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.showIf
import ee.calvitix.v2.extension.visible
import ee.calvitix.v2.model.`object`.CameraFile
import ee.calvitix.v2.utils.CameraUtil
import ee.calvitix.v2.utils.Constants
import ee.calvitix.v2.utils.ImageUtil
import ee.calvitix.v2.utils.MediaUtil
import ee.calvitix.v2.utils.UiUtil

/**
 * Takes the photo or video of an answer. The device decides the camera engine (CameraUtil); an
 * augmented-reality photo shows the task's overlay image over the preview, with its opacity on
 * the seek bar, and the overlay is drawn into the picture. After a shot the user retakes it or
 * takes it: the file's uri goes back to the question as MEDIA_URI.
 */
class CameraActivity : BaseActivity<ActivityCameraBinding>() {

    companion object {
        const val IS_VIDEO = "IS_VIDEO"
        const val OVERLAY_URL = "OVERLAY_URL"
        const val MEDIA_URI = "MEDIA_URI"
        /**
         * Matches the 0–255 range of ImageView's image alpha, so the seek bar progress goes
         * straight into imageAlpha. It starts at 255, fully opaque.
         */
        private const val MAX_OPACITY = 255

        /**
         * Builds the extras that isVideo and overlayUrl read back; a null or blank overlay url
         * means no overlay.
         */
        fun newIntent(context: Context, isVideo: Boolean, overlayUrl: String?): Intent =
            Intent(context, CameraActivity::class.java)
                .putExtra(IS_VIDEO, isVideo)
                .putExtra(OVERLAY_URL, overlayUrl)
    }

    /**
     * Read from the intent on each access; a missing extra means a photo.
     */
    private val isVideo: Boolean
        get() = intent?.getBooleanExtra(IS_VIDEO, false) == true

    private val overlayUrl: String?
        get() = intent?.getStringExtra(OVERLAY_URL)

    private lateinit var cameraView: CameraView
    /**
     * Set only once Glide delivers the overlay, so a shot taken before then is stored without it.
     */
    private var overlayBitmap: Bitmap? = null
    /**
     * The file of the latest recording, kept so that onVideoTaken can finish it and read its uri.
     */
    private var videoFile: CameraFile? = null
    /**
     * Non-null only in the review state; OK does nothing while it is null.
     */
    private var mediaUri: String? = null

    /**
     * Uses the main looper, so each tick may update the timer label directly.
     */
    private val recordingHandler = Handler(Looper.getMainLooper())
    private var recordingSeconds = 0L

    override fun getViewModel(): List<BaseViewModel>? = null

    override fun inflateBinding(inflater: LayoutInflater): ActivityCameraBinding = ActivityCameraBinding.inflate(inflater)

    override fun isRtl(): Boolean = UiUtil.isGameLanguageRtl()

    override fun isStartScreenLanguage(): Boolean = false

    override fun isFullScreen(): Boolean = true

    override fun keepScreeOn(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initCamera()
        initOverlay()
        initButtons()
        showCamera()
    }

    override fun onDestroy() {
        // Drops any pending timer tick, which would otherwise keep reposting itself after the
        // screen is gone.
        recordingHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun initCamera() {
        // The listed devices work only with the Camera2 engine; the others use Camera1.
        val useCamera2 = CameraUtil.shouldUseCamera2()
        // Both camera views are in the layout; only the chosen one is shown and used, and the
        // other stays hidden.
        cameraView = if (useCamera2) binding.camera2View else binding.camera1View
        binding.camera1View.showIf(!useCamera2)
        binding.camera2View.showIf(useCamera2)
        cameraView.engine = if (useCamera2) Engine.CAMERA2 else Engine.CAMERA1
        cameraView.mode = if (isVideo) Mode.VIDEO else Mode.PICTURE
        // With the activity as lifecycle owner, the camera view opens and closes the camera along
        // with the screen.
        cameraView.setLifecycleOwner(this)
        cameraView.addCameraListener(object : CameraListener() {
            override fun onPictureTaken(result: PictureResult) {
                // The bitmap arrives in a callback; a null bitmap leads to the error dialog
                // instead of a stored photo.
                result.toBitmap { bitmap ->
                    if (bitmap == null) showCameraError() else onPhotoTaken(bitmap)
                }
            }

            override fun onVideoTaken(result: VideoResult) {
                onVideoTaken()
            }

            // The timer stops as soon as recording ends, whether the user stopped it or the camera
            // did.
            override fun onVideoRecordingEnd() {
                stopRecordingTime()
            }
        })
    }

    private fun initOverlay() {
        val url = overlayUrl
        binding.rlMediaImage.showIf(!url.isNullOrBlank())
        binding.ivAugmentedOverlay.showIf(!url.isNullOrBlank())
        // Without an overlay, the opacity controls and the overlay view stay hidden and no image
        // is loaded.
        if (url.isNullOrBlank()) return

        binding.sbImageMedia.max = MAX_OPACITY
        binding.sbImageMedia.progress = MAX_OPACITY
        binding.sbImageMedia.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.ivAugmentedOverlay.imageAlpha = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // Loaded as a bitmap with a 120000 ms timeout. The same bitmap feeds the preview overlay,
        // the thumbnail beside the seek bar and, through overlayBitmap, the saved photo.
        Glide.with(this)
            .asBitmap()
            .load(MediaUtil.getFilePathFromLocalStorageOrUrlUsingUrlFileName(url))
            .timeout(120000)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    overlayBitmap = resource
                    binding.ivAugmentedOverlay.setImageBitmap(resource)
                    binding.ivMediaImage.setImageBitmap(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    private fun initButtons() {
        setTorchIcon()
        binding.fabTakeAction.setOnClickListener { onTakeActionClicked() }
        binding.ivSwitchLens.setOnClickListener { cameraView.toggleFacing() }
        binding.ivTorch.setOnClickListener {
            // Switches only between torch and off; any other flash mode also becomes torch on the
            // next tap.
            cameraView.flash = if (cameraView.flash == Flash.TORCH) Flash.OFF else Flash.TORCH
            setTorchIcon()
        }
        binding.tvRetake.setOnClickListener { showCamera() }
        binding.tvOk.setOnClickListener {
            // Tapping OK before a shot has been stored does nothing.
            val uri = mediaUri ?: return@setOnClickListener
            setResult(Activity.RESULT_OK, Intent().putExtra(MEDIA_URI, uri))
            finish()
        }
    }

    private fun setTorchIcon() {
        binding.ivTorch.setImageResource(android.R.drawable.ic_menu_day)
        // Both states use the same icon; only the alpha tells torch on (1) from off (0.5).
        binding.ivTorch.alpha = if (cameraView.flash == Flash.TORCH) 1f else 0.5f
    }

    private fun onTakeActionClicked() {
        if (!isVideo) {
            // A tap while a picture is being taken is ignored, so only one capture runs at a time.
            if (!cameraView.isTakingPicture) {
                binding.loadingSpinner.visible()
                cameraView.takePicture()
            }
            return
        }
        // The same button stops a running recording; the listener's onVideoTaken then shows it.
        if (cameraView.isTakingVideo) {
            cameraView.stopVideo()
            return
        }
        // Before API 29 the video goes to a file, from 29 on to a MediaStore entry.
        val cameraFile = MediaUtil.getCameraFile(MediaUtil.FileType.MP4)
        // Kept for onVideoTaken. takeVideo gets the plain file when there is one, otherwise the
        // file descriptor.
        videoFile = cameraFile
        val file = cameraFile.file
        val fileDescriptor = cameraFile.fileDescriptor
        when {
            file != null -> cameraView.takeVideo(file)
            fileDescriptor != null -> cameraView.takeVideo(fileDescriptor)
            else -> {
                showCameraError()
                return
            }
        }
        // The timer starts only once takeVideo has been called with a target.
        startRecordingTime()
    }

    /**
     * The picture, with the overlay drawn over its centre at the picture's width and the chosen
     * opacity, is stored as a JPEG and shown for retake or OK.
     */
    fun onPhotoTaken(bitmap: Bitmap) {
        val overlay = overlayBitmap
        // The width check guards the division below against zero.
        val picture = if (overlay != null && overlay.width > 0) {
            // Scales the overlay to the picture's width while keeping its aspect ratio. For
            // example, an 800×600 overlay on a 1600-wide picture becomes 1600×1200 (600 × 1600 /
            // 800). For a 1000×1 overlay on a 500-wide picture, the integer result 0 is raised to
            // 1.
            val height = overlay.height * bitmap.width / overlay.width
            val scaled = Bitmap.createScaledBitmap(overlay, bitmap.width, height.coerceAtLeast(1), true)
            // Applies the opacity currently set on the seek bar; if adjustOpacity returns null,
            // the scaled overlay is used unchanged.
            val transparent = ImageUtil.adjustOpacity(scaled, binding.ivAugmentedOverlay.imageAlpha) ?: scaled
            ImageUtil.bitmapOverlayToCenter(bitmap, transparent)
        } else {
            bitmap
        }
        // With a null uri, the error dialog shows and the camera stays in the preview state, ready
        // for another shot.
        val uri = MediaUtil.writeBitmapToLocalStorage(picture)
        if (uri == null) {
            showCameraError()
            return
        }
        binding.ivTakenPhoto.setImageBitmap(picture)
        binding.ivTakenPhoto.visible()
        showTaken(uri)
    }

    private fun onVideoTaken() {
        // Without a recording started from this screen, there is nothing to show.
        val cameraFile = videoFile ?: return
        MediaUtil.updateCameraFile(cameraFile, MediaUtil.FileType.MP4)
        val uri = cameraFile.getUriFromFile()?.toString()
        if (uri == null) {
            showCameraError()
            return
        }
        binding.videoView.visible()
        // The recording plays back in the review state; showCamera stops playback when the user
        // retakes.
        binding.videoView.setVideoURI(Uri.parse(uri))
        binding.videoView.start()
        showTaken(uri)
    }

    private fun showTaken(uri: String) {
        // Storing the uri here is what enables OK; showCamera clears it again.
        mediaUri = uri
        binding.loadingSpinner.gone()
        cameraView.gone()
        binding.fabTakeAction.gone()
        binding.ivSwitchLens.gone()
        binding.ivTorch.gone()
        binding.tvRecordingTime.gone()
        binding.tvRetake.visible()
        binding.tvOk.visible()
    }

    private fun showCamera() {
        // Clearing the uri makes OK inert until the next shot is stored.
        mediaUri = null
        binding.videoView.stopPlayback()
        binding.videoView.gone()
        binding.ivTakenPhoto.gone()
        binding.ivShare.gone()
        binding.loadingSpinner.gone()
        binding.tvRetake.gone()
        binding.tvOk.gone()
        binding.tvRecordingTime.gone()
        cameraView.visible()
        binding.fabTakeAction.visible()
        binding.ivSwitchLens.visible()
        binding.ivTorch.visible()
    }

    private fun startRecordingTime() {
        // Each recording restarts at zero, and the first tick shows 0 immediately.
        recordingSeconds = 0
        binding.tvRecordingTime.visible()
        recordingTick()
    }

    /**
     * Shows the current count, then schedules itself one second later, so the label reads 0, 1, 2…
     * until the pending callbacks are removed.
     */
    private fun recordingTick() {
        binding.tvRecordingTime.text = recordingSeconds.formatSecondsTimeAsTimer()
        recordingSeconds++
        recordingHandler.postDelayed({ recordingTick() }, 1000)
    }

    private fun stopRecordingTime() {
        // Removes every pending tick; the label keeps the last time shown until showTaken or
        // showCamera hides it.
        recordingHandler.removeCallbacksAndMessages(null)
    }

    private fun showCameraError() {
        // Hides a spinner that a picture attempt may have shown, so the user can try again.
        binding.loadingSpinner.gone()
        showErrorDialog(Constants.ERROR_TECHNICAL)
    }
}
