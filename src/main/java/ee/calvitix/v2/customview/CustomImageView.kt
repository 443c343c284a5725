/*
 * Image view whose tint follows the user's primary or secondary colour, or a high contrast tint
 * list, and switches while shown as the high contrast setting changes. At inflation it reads two
 * custom attributes. Unless colour states are disabled, it then subscribes to
 * UiUtil.highContrastObservable and applies the current SharedPref value at once. Each emission
 * goes back through setColorsState, and the host stops updates with unSubscribeHighContrast.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import ee.calvitix.R
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.UiUtil
import io.reactivex.disposables.Disposable

class CustomImageView : ImageView, CustomViewListener {

    /**
     * These getters re-read the colours on each use, so a later setPrimaryColorsState picks up
     * changed user colours.
     */
    private val userPrimaryColor get() = UiUtil.getUserPrimaryColor(context)
    private val userSecondaryColor get() = UiUtil.getUserSecondaryColor(context)
    private val isHighContrast get() = SharedPref.isHighContrast

    private var observable: Disposable? = null

    private var isDisableColorStates = false
    private var isSecondary = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr) {
        this.inflateView(attrs)
    }

    private fun inflateView(attrs: AttributeSet?) {
        // Views built in code without attributes get no subscription and no tint.
        if (attrs == null) return
        val customStyle = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomViewAttr, 0, 0)
        try {
            isDisableColorStates = customStyle.getBoolean(R.styleable.CustomViewAttr_disableColorState, false)
            isSecondary = customStyle.getBoolean(R.styleable.CustomViewAttr_isSecondary, false)

        } finally {
            // Recycled in finally so the typed array is released even if reading an attribute
            // throws.
            customStyle.recycle()
        }
        if (!isDisableColorStates) {
            subscribeHighContrast()
            setColorsState(isHighContrast)
        }
    }

    override fun subscribeHighContrast() {
        // Holding the Disposable lets unSubscribeHighContrast end the subscription.
        observable = UiUtil.highContrastObservable.subscribe { setColorsState(it) }
    }

    override fun unSubscribeHighContrast() {
        observable?.dispose()
    }

    override fun setColorsState(isHighContrast: Boolean) {
        if (isHighContrast) setHighContrastColorsState()
        else setPrimaryColorsState()
    }

    override fun setHighContrastColorsState() {
        imageTintList = UiUtil.highContrastColorStateListForTint
    }

    override fun setPrimaryColorsState() {
        imageTintList = UiUtil.getPrimaryColorStateListForTint(if (isSecondary) userSecondaryColor else userPrimaryColor)
    }

    /**
     * Required by CustomViewListener; an image has no text, so this does nothing.
     */
    override fun setTranslationText(textString: String?) {

    }

}
