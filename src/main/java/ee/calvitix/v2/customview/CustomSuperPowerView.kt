/*
 * Shows a circular countdown: a progress bar whose maximum is the time limit and whose progress is
 * the seconds left, plus a formatted time text and an icon that callers can hide. Layout
 * attributes read at construction can fix a square size and can opt out of colour states.
 * Otherwise the view subscribes to the high-contrast stream and, on each value, repaints the
 * centre layer of the progress drawable black or red. The subscription stays open until
 * unSubscribeHighContrast is called.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import ee.calvitix.R
import ee.calvitix.databinding.CustomSuperPowerViewBinding
import ee.calvitix.v2.extension.formatSecondsTime
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.UiUtil

import io.reactivex.disposables.Disposable

class CustomSuperPowerView : RelativeLayout, CustomViewListener {
    private var _binding: CustomSuperPowerViewBinding? = null
    /**
     * Valid only after inflateView has run in the constructor; reading it earlier fails the
     * non-null assertion.
     */
    private val binding: CustomSuperPowerViewBinding
        get() = _binding!!

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)
    // defStyleRes is accepted but not passed on to the superclass
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Property initializers in the class body run before this constructor body, so the values
        // inflateView assigns to the fields declared below are not reset afterwards.
        inflateView(attrs)
    }

    private var isDisableColorStates: Boolean = false
    /**
     * Holds Int.MIN_VALUE when the itemSize attribute is absent, which inflateView treats as no
     * size.
     */
    private var itemSize: Int? = null
    private var observable: Disposable? = null

    private fun getUserPrimaryColor() = UiUtil.getUserPrimaryColor(context)

    private fun getUserSecondaryColor() = UiUtil.getUserSecondaryColor(context)

    private fun isHighContrast() = SharedPref.isHighContrast

    private fun inflateView(attrs: AttributeSet?) {
        _binding = CustomSuperPowerViewBinding.inflate(LayoutInflater.from(context), this, true)
        // A view built in code with no attributes gets no size, no subscription and no initial
        // colour.
        if (attrs != null) {
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.CustomViewAttr,
                0, 0
            ).apply {
                try {
                    itemSize =
                        getDimensionPixelSize(R.styleable.CustomViewAttr_itemSize, Int.MIN_VALUE)
                    isDisableColorStates = getBoolean(R.styleable.CustomViewAttr_disableColorStates, false)
                } finally {
                    recycle()
                }
            }
            itemSize?.let {
                if (it != Int.MIN_VALUE) {
                    setSize(itemSize)
                }
            }
            if (!isDisableColorStates) {
                subscribeHighContrast()
                setColorsState(isHighContrast())
            }
        }
    }

    private fun setSize(size: Int?) {
        size?.let {
            // One LayoutParams instance is given to both the container and the progress bar, so
            // both become it by it pixels square.
            LayoutParams(
                it,
                it
            ).apply {
                binding.rlContainer.layoutParams = this
                binding.pbCircle.layoutParams = this
            }
        }
    }

    override fun subscribeHighContrast() {
        // The returned Disposable is kept so unSubscribeHighContrast can end this subscription; a
        // second call overwrites the reference to the first.
        observable = UiUtil.highContrastObservable.subscribe { setColorsState(it) }
    }

    override fun unSubscribeHighContrast() {
        observable?.dispose()
    }

    override fun setColorsState(isHighContrast: Boolean) {
        if (isHighContrast) setHighContrastColorsState() else setPrimaryColorsState()
    }

    override fun setHighContrastColorsState() {
        setProgressDrawableBackground(R.color.colorBlack)
    }

    override fun setPrimaryColorsState() {
        setProgressDrawableBackground(R.color.colorRed)
    }

    override fun setTranslationText(textString: String?) {
    }

    private fun setProgressDrawableBackground(color: Int) {
        // If the progress drawable is not a LayerDrawable, or its backgroundCenter layer is not a
        // GradientDrawable, gradientDrawable is null and the bar's background is cleared.
        val layerDrawable = binding.pbCircle.progressDrawable as? LayerDrawable
        val gradientDrawable =
            layerDrawable?.findDrawableByLayerId(R.id.backgroundCenter) as? GradientDrawable

        gradientDrawable?.setColor(ContextCompat.getColor(context, color))

        binding.pbCircle.background = gradientDrawable
    }

    fun showIcon(isShow: Boolean) {
        binding.ivFabIcon.isVisible = isShow
    }

    fun showText(isShow: Boolean) {
        binding.tvTimeLeft.isVisible = isShow
    }

    fun resetProgress() {
        binding.pbCircle.progress = 0
        binding.pbCircle.max = 0
    }

    fun setProgress(secondsLeft: Long, timeLimitInSeconds: Long) {
        // Max is set before progress so the new progress is not clamped to the old max: after
        // resetProgress the max is 0, and setting progress 30 first would leave it at 0. Both Long
        // values are truncated to Int.
        binding.pbCircle.max = timeLimitInSeconds.toInt()
        binding.pbCircle.progress = secondsLeft.toInt()
        binding.tvTimeLeft.text = secondsLeft.formatSecondsTime()
    }
}
