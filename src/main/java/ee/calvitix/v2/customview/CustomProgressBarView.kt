/*
 * A ProgressBar whose progress tint follows the high-contrast setting and the user's colors. In
 * init it reads disableColorStates and isSecondary from the CustomViewAttr styleable; unless color
 * states are disabled, it subscribes to UiUtil.highContrastObservable and applies the current
 * SharedPref value at once, so the bar is tinted before the first emission. setColorsState chooses
 * between the high-contrast tint and the user's primary or secondary color.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ProgressBar
import ee.calvitix.R
import ee.calvitix.v2.utils.Logger
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.UiUtil
import io.reactivex.disposables.Disposable

class CustomProgressBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    ProgressBar(context, attrs, defStyleAttr), CustomViewListener {

    private var isDisableColorStates = false
    private var isSecondary = false

    val TAG = "BASE_TAG_" + this::class.java.simpleName

    private var observable: Disposable? = null

    override fun setTranslationText(textString: String?) {}

    init {
        inflateView(attrs)
    }

    private fun getUserPrimaryColor() = UiUtil.getUserPrimaryColor(context)

    private fun getUserSecondaryColor() = UiUtil.getUserSecondaryColor(context)

    private fun isHighContrast() = SharedPref.isHighContrast

    private fun inflateView(attrs: AttributeSet?) {
        // Without XML attributes the bar keeps its default tint and never subscribes to
        // high-contrast changes.
        attrs ?: return

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CustomViewAttr,
            0, 0
        )
        try {
            isDisableColorStates = typedArray.getBoolean(R.styleable.CustomViewAttr_disableColorStates, false)
            isSecondary = typedArray.getBoolean(R.styleable.CustomViewAttr_isSecondary, false)

        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            typedArray.recycle()
        }

        if (!isDisableColorStates) {
            subscribeHighContrast()
            setColorsState(isHighContrast())
        }
    }

    override fun subscribeHighContrast() {
        // The Disposable is kept so unSubscribeHighContrast can stop updates; each emission
        // reapplies the tint.
        observable = UiUtil.highContrastObservable.subscribe { isActive ->
            setColorsState(isActive)
        }
    }

    /**
     * Does nothing when no subscription was made, as when attrs were null or color states were
     * disabled.
     */
    override fun unSubscribeHighContrast() {
        observable?.dispose()
    }

    override fun setColorsState(isHighContrast: Boolean) {
        if (isHighContrast) setHighContrastColorsState()
        else setPrimaryColorsState()
    }

    override fun setHighContrastColorsState() {
        progressTintList =
            UiUtil.highContrastColorStateListForTint
    }

    /**
     * isSecondary selects the user's secondary color over the primary one.
     */
    override fun setPrimaryColorsState() {
        progressTintList = UiUtil.getPrimaryColorStateListForTint(
            if (isSecondary) getUserSecondaryColor()
            else getUserPrimaryColor()
        )
    }

    /**
     * Color.parseColor throws on a null or unknown string; the exception is logged. The background
     * is set first, so a bad progressColor still leaves the new background applied. A later
     * high-contrast emission replaces the progress tint set here.
     */
    fun setProgressColor(progressColor: String?, progressBgColor: String?) {
        try {
            progressBackgroundTintList =
                UiUtil.getPrimaryColorStateListForTint(Color.parseColor(progressBgColor))
            progressTintList =
                UiUtil.getPrimaryColorStateListForTint(Color.parseColor(progressColor))
        } catch (e: Exception) {
            Logger.e(TAG, e.localizedMessage)
        }
    }
}
