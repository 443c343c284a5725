/*
 * Button that shows a translated label and colours itself from the user's primary colour or a high
 * contrast scheme, updating as the high contrast setting changes. Custom attributes read at
 * inflation choose the label key, active state, bordered style and small size. Without a border
 * the background is tinted; with one, the fill and border colours of states inside the
 * background's StateListDrawable are set directly. Alpha dims an inactive button except in high
 * contrast.
 */
package ee.calvitix.v2.customview

import android.util.AttributeSet
import android.graphics.Color
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import androidx.appcompat.widget.AppCompatButton
import ee.calvitix.R
import ee.calvitix.v2.extension.convertDpToPixel
import ee.calvitix.v2.extension.getDarkenColor
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.UiUtil
import io.reactivex.disposables.Disposable
import android.content.Context

class CustomMainButtonView : AppCompatButton, CustomViewListener {

    private val userPrimaryColor get() = UiUtil.getUserPrimaryColor(context)
    private val userSecondaryColor get() = UiUtil.getUserSecondaryColor(context)
    private val isHighContrast get() = SharedPref.isHighContrast

    private var observable: Disposable? = null

    private var textString: String? = null
    /**
     * False for buttons built in code, but true by default when read from XML attributes.
     */
    private var isActive = false
    private var isShowBoarder = false
    private var isSmallBtn = false

    constructor(context: Context) : this(context, null)

    /**
     * Passes the AppCompat buttonStyle attribute so XML-inflated buttons take the theme's button
     * style.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, androidx.appcompat.R.attr.buttonStyle, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr) {
        this.inflateView(attrs)
    }

    fun isActive() = isActive

    fun setActive(isActive: Boolean) {
        // Only stores the flag; the alpha changes on the next setIsActiveAlpha or setColorsState.
        this.isActive = isActive
    }

    private fun inflateView(attrs: AttributeSet?) {
        if (attrs == null) return
        val customStyle = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomViewAttr, 0, 0)
        try {
            textString = customStyle.getString(R.styleable.CustomViewAttr_textString)
            isActive = customStyle.getBoolean(R.styleable.CustomViewAttr_isActive, true)
            isShowBoarder = customStyle.getBoolean(R.styleable.CustomViewAttr_showBoarder, false)
            isSmallBtn = customStyle.getBoolean(R.styleable.CustomViewAttr_smallBtn, false)


        } finally {
            customStyle.recycle()
        }

        if (isSmallBtn) {
            // 120 dp is converted to pixels and set on both the TextView minWidth and the View
            // minimumWidth.
            val minWidth = ((120f).convertDpToPixel(context)).toInt()
            this.minWidth = minWidth
            this.minimumWidth = minWidth
            this.requestLayout()
        }

        // Applies the stored high contrast value now as well as on each later emission.
        subscribeHighContrast()
        setColorsState(isHighContrast)
        setTranslationText(textString)
    }

    override fun setTranslationText(textString: String?) {
        // A null key leaves the current text unchanged.
        if (textString != null) {
            text = getTranslationText(textString)
        }
    }

    override fun subscribeHighContrast() {
        observable = UiUtil.highContrastObservable.subscribe { setColorsState(it) }
    }

    override fun unSubscribeHighContrast() {
        observable?.dispose()
    }

    fun setIsActiveAlpha(isActive: Boolean) {
        this.isActive = isActive
        // Uses the stored SharedPref setting, not a passed flag; for example inactive with high
        // contrast off gives 0.5, while any button in high contrast gives 1.
        alpha = if (isActive || isHighContrast) 1f else 0.5f
    }

    override fun setColorsState(isHighContrast: Boolean) {
        setIsActiveAlpha(isActive)
        if (isHighContrast) setHighContrastColorsState()
        else setPrimaryColorsState()
    }

    override fun setHighContrastColorsState() {
        if (isShowBoarder) {
            setDrawableItems(Color.BLACK, Color.BLACK, Color.WHITE)
        } else {
            backgroundTintList = UiUtil.highContrastColorStateListForTint
        }
    }

    override fun setPrimaryColorsState() {
        if (isShowBoarder) {
            setDrawableItems(userPrimaryColor, userPrimaryColor.getDarkenColor(), Color.WHITE)
        } else {
            backgroundTintList = UiUtil.getPrimaryColorStateListForTint(userPrimaryColor)
        }
    }

    private fun setDrawableItems(normalColor: Int, pressedColor: Int, boarderColor: Int) {
        // Requires the background to be a StateListDrawable whose children 0 and 3 are
        // GradientDrawables, otherwise the casts throw. Child 0's fill is pressedColor darkened
        // once more, so in primary mode it is the user colour darkened twice; both children get a
        // 4 pixel stroke in boarderColor.
        val stroke: GradientDrawable = (this.background as StateListDrawable).constantState!!.let {
            it as DrawableContainer.DrawableContainerState
            it.children[0] as GradientDrawable
        }
        val normal: GradientDrawable = (this.background as StateListDrawable).constantState!!.let {
            it as DrawableContainer.DrawableContainerState
            it.children[3] as GradientDrawable
        }
        stroke.setColor(pressedColor.getDarkenColor())
        normal.setColor(normalColor)
        stroke.setStroke(4, boarderColor)
        normal.setStroke(4, boarderColor)
    }
}
