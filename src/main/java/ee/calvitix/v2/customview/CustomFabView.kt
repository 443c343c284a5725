/*
 * Floating action button with the same attribute and high-contrast handling as CustomEditTextView.
 * At construction it reads disableColorStates and isSecondary, and unless colour states are
 * disabled it subscribes to UiUtil's high-contrast stream and applies the stored setting at once.
 * Every emission calls setColorsState, which swaps the background tint between the high-contrast
 * list and a list built from the user's primary or secondary colour. The subscription stays open
 * until unSubscribeHighContrast is called.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ee.calvitix.R
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.UiUtil
import io.reactivex.disposables.Disposable

/**
 * Round button whose background follows the high-contrast setting and the user's primary or
 * secondary colour unless disableColorStates is set.
 */
class CustomFabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.floatingActionButtonStyle
) : FloatingActionButton(context, attrs, defStyleAttr), CustomViewListener {

    /**
     * Set only when attributes were given and colour states are enabled. It is disposed by
     * unSubscribeHighContrast.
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
        // Built without attributes, it keeps its own colours, as the other custom views do.
        attrs ?: return
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomViewAttr, 0, 0)
        try {
            isDisableColorStates = typedArray.getBoolean(R.styleable.CustomViewAttr_disableColorStates, false)
            isSecondary = typedArray.getBoolean(R.styleable.CustomViewAttr_isSecondary, false)
        } finally {
            typedArray.recycle()
        }
        // The stored value is applied at once, and the subscription covers every later change.
        if (!isDisableColorStates) {
            subscribeHighContrast()
            setColorsState(SharedPref.isHighContrast)
        }
    }

    fun setIcon(@DrawableRes resId: Int) {
        // Changes only the image; the background tint set by the colour states stays as it is.
        setImageResource(resId)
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
