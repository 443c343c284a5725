/*
 * Edit text that reads three custom attributes once, at construction, then sets its hint from a
 * translation key and tints its underline. Unless colour states are disabled, it subscribes to
 * UiUtil's high-contrast stream so that later changes re-tint it, and it applies the stored
 * setting straight away. setColorsState picks either the high-contrast tint or a tint built from
 * the user's primary or secondary colour. The subscription stays open until
 * unSubscribeHighContrast is called, and nothing in this class calls it.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import ee.calvitix.R
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.UiUtil
import io.reactivex.disposables.Disposable

/**
 * Edit text whose hint is the translation of the textString attribute (or of setTranslationText)
 * and whose underline follows the high-contrast setting and the user's colour.
 */
class CustomEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr), CustomViewListener {

    /**
     * The high-contrast subscription. It is set only when attributes were given and colour states
     * are enabled, and it is disposed by unSubscribeHighContrast.
     */
    private var observable: Disposable? = null

    private var isDisableColorStates = false
    /**
     * When true, the normal tint uses the user's secondary colour instead of the primary one.
     */
    private var isSecondary = false

    init {
        inflateView(attrs)
    }

    private fun inflateView(attrs: AttributeSet?) {
        // Without attributes the view keeps its default tint and hint and never subscribes.
        attrs ?: return
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomViewAttr, 0, 0)
        var textString: String? = null
        try {
            textString = typedArray.getString(R.styleable.CustomViewAttr_textString)
            isDisableColorStates = typedArray.getBoolean(R.styleable.CustomViewAttr_disableColorStates, false)
            isSecondary = typedArray.getBoolean(R.styleable.CustomViewAttr_isSecondary, false)
        } finally {
            // The typed array is recycled in finally, so it is released even if reading an
            // attribute throws.
            typedArray.recycle()
        }
        // Both steps are needed. The subscription only re-tints on later emissions, while
        // setColorsState applies the value stored now.
        if (!isDisableColorStates) {
            subscribeHighContrast()
            setColorsState(SharedPref.isHighContrast)
        }
        setTranslationText(textString)
    }

    /**
     * Sets the hint; a null key leaves the hint as it is.
     */
    override fun setTranslationText(textString: String?) {
        // getTranslationText turns the key into the shown hint.
        textString?.let { hint = getTranslationText(it) }
    }

    override fun subscribeHighContrast() {
        observable = UiUtil.highContrastObservable.subscribe { setColorsState(it) }
    }

    override fun unSubscribeHighContrast() {
        observable?.dispose()
    }

    override fun setColorsState(isHighContrast: Boolean) {
        if (isHighContrast) setHighContrastColorsState() else setPrimaryColorsState()
    }

    override fun setHighContrastColorsState() {
        backgroundTintList = UiUtil.highContrastColorStateListForTint
    }

    override fun setPrimaryColorsState() {
        backgroundTintList = UiUtil.getPrimaryColorStateListForTint(
            if (isSecondary) UiUtil.getUserSecondaryColor(context) else UiUtil.getUserPrimaryColor(context)
        )
    }
}
