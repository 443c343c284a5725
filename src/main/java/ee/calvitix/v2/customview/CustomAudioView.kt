/*
 * Audio player widget that puts a play/pause button, a seek bar and elapsed and remaining time
 * labels around the shared AudioUtil player. initAudio gives AudioUtil a listener that shows the
 * controls once the audio is prepared, moves the seek bar during playback and resets the view when
 * the track ends. PreparedSeekBarListener handles the seek bar itself. The bar counts whole
 * seconds while AudioUtil works in milliseconds, so values are divided or multiplied by 1000
 * wherever they pass between the two. Colours follow either the user's primary colour or a
 * high-contrast palette, and changes arrive through UiUtil.highContrastObservable.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import ee.calvitix.R
import ee.calvitix.databinding.CustomAudioViewBinding
import ee.calvitix.v2.extension.formatSecondsTimeAsTimer
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.visible
import ee.calvitix.v2.utils.AudioUtil
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.UiUtil

import io.reactivex.disposables.Disposable

class CustomAudioView : RelativeLayout, CustomViewListener {

    private var _binding: CustomAudioViewBinding? = null

    /**
     * Non-null access to the inflated layout, valid once the constructor has run;
     * PreparedSeekBarListener also uses it.
     */
    internal val binding get() = _binding!!

    /**
     * Whether AudioUtil was last told to start (true) or to pause (false); setPlayState flips it.
     */
    private var playing = false
    var playingCallback: ((playing: Boolean) -> Unit)? = null
    private var textString: String? = null
    /**
     * Subscription to high-contrast changes, kept so that unSubscribeHighContrast can dispose of
     * it.
     */
    private var observable: Disposable? = null
    private var audioFinished = false

    private val userPrimaryColor get() = UiUtil.getUserPrimaryColor(context)
    private val isHighContrast get() = SharedPref.isHighContrast

    constructor(context: Context) : this(context, null)
    /**
     * Passes zero for both default style values, so styled attributes come only from attrs.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    constructor(
        context: Context, attrs : AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr) {
        inflateView(attrs)
    }

    private fun inflateView(attrs: AttributeSet?){
        // Inflates the layout with this view as its parent, so the widget's children sit inside
        // this RelativeLayout.
        _binding = CustomAudioViewBinding.inflate(LayoutInflater.from(context), this)
        if (attrs == null) return
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomViewAttr, 0, 0)
        try {
            this.textString = typedArray.getString(R.styleable.CustomViewAttr_textString)
        } finally {
            // The TypedArray is recycled even if reading the text throws.
            typedArray.recycle()
        }
        // Colours are applied once here and then again on each high-contrast change.
        subscribeHighContrast()
        setColorsState(isHighContrast)
        // A tap after the track has finished clears the finished flag before toggling play and
        // pause.
        binding.ivPlay.setOnClickListener {
            if (audioFinished) {
                audioFinished = false
            }
            setPlayState()
        }
    }

    override fun subscribeHighContrast() {
        observable = UiUtil.highContrastObservable.subscribe { isHighContrast ->
            setColorsState(isHighContrast)
        }
    }

    override fun unSubscribeHighContrast() {
        observable?.dispose()
    }

    override fun setColorsState(isHighContrast: Boolean) {
        if (isHighContrast) {
            setHighContrastColorsState()
        } else {
            setPrimaryColorsState()
        }
    }

    override fun setHighContrastColorsState() {
        binding.ivPlay.imageTintList = UiUtil.highContrastColorStateListForTint
        binding.seekBar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorBlack))
        binding.seekBar.progressBackgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorWhite))
        binding.seekBar.thumb.setTint(ContextCompat.getColor(context, R.color.colorBlack))
    }

    override fun setPrimaryColorsState() {
        binding.ivPlay.imageTintList = UiUtil.getPrimaryColorStateListForTint(userPrimaryColor)
        binding.seekBar.progressTintList = ColorStateList.valueOf(userPrimaryColor)
        binding.seekBar.progressBackgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorBlack))
        binding.seekBar.thumb.setTint(userPrimaryColor)
    }

    /**
     * Toggles between playing and paused: it tells AudioUtil, swaps the icon and notifies
     * playingCallback, then reapplies the current colour scheme.
     */
    private fun setPlayState() {
        if (playing) {
            playing = false
            AudioUtil.pauseAudio()
            binding.ivPlay.setImageResource(R.drawable.icon_play)
            playingCallback?.invoke(false)
        } else {
            playing = true
            AudioUtil.startAudio()
            binding.ivPlay.setImageResource(R.drawable.icon_pause)
            playingCallback?.invoke(true)
        }
        setColorsState(isHighContrast)
    }

    fun initAudio(audioUrl: String?, playingCallback: (audioPlaying: Boolean) -> Unit) {
        // A null URL leaves the view untouched: no callback is stored and nothing is passed to
        // AudioUtil.
        audioUrl ?: return
        this.playingCallback = playingCallback
        AudioUtil.initAudio(audioUrl, object : AudioUtil.AudioUtilListener {

            override fun prepared(duration: Int?) {
                binding.spinnerAudioLoading.gone()
                duration?.let {
                    binding.rLAudioUi.visible()
                    // The seek bar counts seconds, so a track of 125400 ms gives a maximum of 125
                    // and an end label of minus 125 seconds in timer form.
                    binding.seekBar.max = duration/1000
                    binding.seekBar.setOnSeekBarChangeListener(PreparedSeekBarListener(this@CustomAudioView, it))
                    binding.tvStartTime.text = 0L.formatSecondsTimeAsTimer()
                    binding.tvEndTime.text = "-" + (it/1000).toLong().formatSecondsTimeAsTimer()
                }
            }

            override fun updateSeekBar(position: Int?) {
                // The playback position arrives in milliseconds and is truncated to seconds, so
                // 45300 becomes 45; a null position resets the bar to 0.
                binding.seekBar.progress = position?.div(1000) ?: 0
                binding.tvStartTime
                    .text = (position?.div(1000)?.toLong() ?: 0L).formatSecondsTimeAsTimer()
            }

            override fun audioFinished() {
                audioCompleted()
            }

        })
    }

    /**
     * Runs when AudioUtil reports that the track has finished. It marks the track finished, calls
     * AudioUtil.beginAudio, shows the play icon, zeroes the seek bar and reports that playback has
     * stopped.
     */
    fun audioCompleted() {
        audioFinished = true
        playing = false
        AudioUtil.beginAudio()
        binding.ivPlay.setImageResource(R.drawable.icon_play)
        binding.seekBar.progress = 0
        playingCallback?.invoke(false)
    }

    /**
     * Acts only while playing, so calling it when already paused never starts playback.
     */
    fun pauseAudio() {
        if (playing) {
            setPlayState()
        }
    }

}
