/*
 * A label view whose background tint follows the high-contrast setting and the user's colors, with
 * text taken from a translation key. init inflates the binding first, so text and
 * setTranslationText work even without XML attributes. When attributes exist, it reads setText,
 * disableColorStates and isSecondary, shows the translated key and, unless color states are
 * disabled, subscribes to high-contrast changes and applies the current SharedPref value at once.
 * Callers can also set the tint directly from a color string or the user's secondary color.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import ee.calvitix.R
import ee.calvitix.databinding.CustomRoundedTextViewWithIconBinding
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.utils.Logger
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.UiUtil
import io.reactivex.disposables.Disposable

class CustomRoundedTextWithIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), CustomViewListener {

    private var _binding: CustomRoundedTextViewWithIconBinding? = null
    private val binding get() = _binding!!
    private var isDisableColorStates = false
    private var isSecondary = false

    val TAG = "BASE_TAG_" + this::class.java.simpleName

    /**
     * Translation key from the setText attribute; null when the attribute is absent.
     */
    private var textString: String? = null

    private var observable: Disposable? = null

    init {
        inflateView(attrs)
    }

    private fun getUserPrimaryColor() = UiUtil.getUserPrimaryColor(context)

    private fun getUserSecondaryColor() = UiUtil.getUserSecondaryColor(context)

    private fun isHighContrast() = SharedPref.isHighContrast

    private fun inflateView(attrs: AttributeSet?) {
        // Inflated before the attrs check so the binding exists for views built in code.
        _binding = CustomRoundedTextViewWithIconBinding.inflate(LayoutInflater.from(context), this)

        // With no attributes the label stays empty, the tint stays default and no subscription is
        // made.
        attrs ?: return

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CustomViewAttr,
            0, 0
        )
        try {
            textString = typedArray.getString(R.styleable.CustomViewAttr_setText)
            isDisableColorStates = typedArray.getBoolean(R.styleable.CustomViewAttr_disableColorStates, false)
            isSecondary = typedArray.getBoolean(R.styleable.CustomViewAttr_isSecondary, false)
        } finally {
            typedArray.recycle()
        }
        // Runs after recycle because it only needs the string already read.
        setTranslationText(textString)

        if (!isDisableColorStates) {
            subscribeHighContrast()
            setColorsState(isHighContrast())
        }
    }

    /**
     * Sets raw text without translation; null clears the label.
     */
    fun text(textString: String?) {
        binding.tvText.text = textString ?: ""
    }

    override fun setTranslationText(textString: String?) {
        // A null key leaves the current label unchanged.
        textString?.let {
            binding.tvText.text = it.getTranslationText()
        }
    }

    override fun subscribeHighContrast() {
        // The Disposable is kept so unSubscribeHighContrast can stop updates; each emission
        // reapplies the background tint.
        observable = UiUtil.highContrastObservable.subscribe { isActive ->
            setColorsState(isActive)
        }
    }

    /**
     * Does nothing when no subscription was made.
     */
    override fun unSubscribeHighContrast() {
        observable?.dispose()
    }

    override fun setColorsState(isHighContrast: Boolean) {
        if (isHighContrast) setHighContrastColorsState()
        else setPrimaryColorsState()
    }

    override fun setHighContrastColorsState() {
        backgroundTintList = UiUtil.highContrastColorStateListForTint
    }

    override fun setPrimaryColorsState() {
        backgroundTintList = UiUtil.getPrimaryColorStateListForTint(
            if (isSecondary) getUserSecondaryColor()
            else getUserPrimaryColor()
        )
    }

    /**
     * Parses a string such as "#FF0000" into a one-color tint; null or unknown input is logged and
     * the tint stays as it was. A later high-contrast emission replaces this tint.
     */
    fun setBgColor(color: String?) {
        try {
            backgroundTintList = ColorStateList.valueOf(
                Color.parseColor(color)
            )
        } catch (e: Exception) {
            Logger.e(TAG, e.localizedMessage)
        }
    }

    /**
     * Uses the secondary color whatever isSecondary says; any exception from the lookup is logged
     * and the tint stays as it was.
     */
    fun setSecondaryBgColor() {
        try {
            backgroundTintList = ColorStateList.valueOf(getUserSecondaryColor())
        } catch (e: Exception) {
            Logger.e(TAG, e.localizedMessage)
        }
    }
}
