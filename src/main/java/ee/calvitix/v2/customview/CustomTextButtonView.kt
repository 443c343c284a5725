/*
 * A button whose text comes from a translation key in its layout attributes. Its text colour
 * follows the high-contrast setting: black when that is on, otherwise the user's primary or
 * secondary colour. Attribute parsing, the subscription and the first colour pass all happen once
 * in the constructor. Later stream values repaint the text colour until unSubscribeHighContrast
 * disposes the subscription. The background tint can be set separately from a colour string, a
 * colour int or the user's secondary colour, and failures are logged, not thrown.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatButton

import ee.calvitix.R
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.utils.Logger
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.UiUtil

import io.reactivex.disposables.Disposable

class CustomTextButtonView : AppCompatButton, CustomViewListener {
    val TAG = "BASE_TAG_" + this.javaClass.simpleName

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)
    // defStyleRes is accepted but not passed on to the superclass
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateView(attrs)
    }

    /**
     * Assigned only from attributes. The class body initializers run before the constructor body,
     * so this null starting value does not wipe out what inflateView reads.
     */
    private var textString: String? = null
    private var isDisableColorStates: Boolean = false
    private var isSecondary: Boolean = false
    private var observable: Disposable? = null

    private fun getUserPrimaryColor() = UiUtil.getUserPrimaryColor(context)

    private fun getUserSecondaryColor() = UiUtil.getUserSecondaryColor(context)

    private fun isHighContrast() = SharedPref.isHighContrast

    private fun inflateView(attrs: AttributeSet?) {
        if (attrs != null) {
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.CustomViewAttr,
                0, 0
            ).apply {
                try {
                    textString = getString(R.styleable.CustomViewAttr_textString)
                    isDisableColorStates = getBoolean(R.styleable.CustomViewAttr_disableColorStates, false)
                    isSecondary = getBoolean(R.styleable.CustomViewAttr_isSecondary, false)
                } finally {
                    recycle()
                }
            }
            if (!isDisableColorStates) {
                subscribeHighContrast()
                setColorsState(isHighContrast())
            }
            // Only an exact Gravity.CENTER keeps the default alignment. Any other gravity,
            // including CENTER_HORIZONTAL alone, aligns the text to the view's start.
            if (gravity != Gravity.CENTER) {
                textAlignment = TEXT_ALIGNMENT_VIEW_START
            }
            textDirection = TEXT_DIRECTION_LOCALE
        }
        // Runs even without attributes; in that case textString is null and the current text
        // stays.
        setTranslationText(textString)
    }

    override fun subscribeHighContrast() {
        observable = UiUtil.highContrastObservable.subscribe { setColorsState(it) }
    }

    override fun unSubscribeHighContrast() {
        observable?.dispose()
    }

    override fun setTranslationText(textString: String?) {
        // A null key leaves the current text unchanged.
        textString?.getTranslationText()?.let {
            this.setText(it)
        }
    }

    override fun setColorsState(isHighContrast: Boolean) {
        if (isHighContrast) setHighContrastColorsState() else setPrimaryColorsState()
    }

    override fun setHighContrastColorsState() {
        this.setTextColor(Color.BLACK)
    }

    override fun setPrimaryColorsState() {
        this.setTextColor(if (isSecondary) getUserSecondaryColor() else getUserPrimaryColor())
    }

    fun setBgColor(color: String?) {
        try {
            // A null or unparseable string makes Color.parseColor throw; the exception is logged
            // and the tint is left as it was.
            this.backgroundTintList = ColorStateList.valueOf(Color.parseColor(color))
        } catch (e: Exception) {
            Logger.e(TAG, e.localizedMessage)
        }
    }

    fun setBgColor(color: Int?) {
        try {
            // A null colour throws at the non-null assertion and is logged like any other failure.
            this.backgroundTintList = ColorStateList.valueOf(color!!)
        } catch (e: Exception) {
            Logger.e(TAG, e.localizedMessage)
        }
    }

    fun setSecondaryBgColor() {
        try {
            this.backgroundTintList = ColorStateList.valueOf(getUserSecondaryColor())
        } catch (e: Exception) {
            Logger.e(TAG, e.localizedMessage)
        }
    }
}
