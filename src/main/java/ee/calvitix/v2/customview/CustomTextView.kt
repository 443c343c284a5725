/*
 * A text view whose text comes from the translation of the textString attribute and whose text
 * colour follows the high-contrast setting. On inflation it reads the custom attributes and,
 * unless colour states are disabled, subscribes to UiUtil.highContrastObservable and applies the
 * current SharedPref value. It then sets alignment and direction and applies the text. The
 * subscription lasts until unSubscribeHighContrast disposes it. A Handler separately replays a
 * short fade every 5000 ms until cancelBlinkingAnimation.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.AlphaAnimation
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import ee.calvitix.R
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.utils.Logger
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.UiUtil
import io.reactivex.disposables.Disposable

class CustomTextView : AppCompatTextView, CustomViewListener {

	/**
	 * Stays null when there are no attrs or colour states are disabled.
	 */
	private var observable: Disposable? = null

	val TAG: String = "BASE_TAG_" + this::class.java.simpleName

	/**
	 * Non-null only while blinking runs, so it also stops a second loop from starting.
	 */
	private var blinkingHandler: Handler? = null

	private var isDisableColorStates: Boolean = false

	private var isSecondary: Boolean = false

	/**
	 * Colour resource id, where 0 means no colour was set.
	 */
	private var styleTextColor: Int = 0

	private var textString: String? = null

	constructor(context: Context) : this(context, null)

	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

	/**
	 * defStyleRes is accepted but not passed to super.
	 */
	constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle) {
		inflateView(attrs)
	}

	private fun getUserPrimaryColor(): Int {
		return UiUtil.getUserPrimaryColor(context)
	}

	private fun getUserSecondaryColor(): Int {
		return UiUtil.getUserSecondaryColor(context)
	}

	private fun isHighContrast(): Boolean {
		return SharedPref.isHighContrast
	}

	private fun inflateView(attrs: AttributeSet?) {
		// Without attrs no text, colour or subscription is applied, and the default text colour
		// stays.
		if (attrs == null) {
			return
		}
		val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomViewAttr, 0, 0)
		try {
			textString = typedArray.getString(R.styleable.CustomViewAttr_textString)
			styleTextColor = typedArray.getResourceId(R.styleable.CustomViewAttr_styleTextColor, 0)
			isDisableColorStates = typedArray.getBoolean(R.styleable.CustomViewAttr_disableColorStates, false)
			isSecondary = typedArray.getBoolean(R.styleable.CustomViewAttr_isSecondary, false)
		} finally {
			// Recycled in finally so the typed array is released even if a read throws.
			typedArray.recycle()
		}

		if (!isDisableColorStates) {
			subscribeHighContrast()
			setColorsState(isHighContrast())
		}

		// Compares the whole gravity value, so only exact CENTER keeps its alignment. For example,
		// CENTER_VERTICAL or START becomes view-start aligned.
		if (gravity != Gravity.CENTER) {
			textAlignment = TEXT_ALIGNMENT_VIEW_START
		}
		textDirection = TEXT_DIRECTION_LOCALE
		setTranslationText(textString)
	}

	override fun setTranslationText(textString: String?) {
		// A null key leaves the current text unchanged.
		textString?.getTranslationText()?.apply {
			setText(this)
		}
	}

	override fun subscribeHighContrast() {
		// Each emitted value reapplies the text colour.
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
		setTextColor(Color.BLACK)
	}

	override fun setPrimaryColorsState() {
		// A style colour resource wins over isSecondary. For example, styleTextColor 0 with
		// isSecondary true gives the user's secondary colour.
		setTextColor(if (styleTextColor != 0) ContextCompat.getColor(context, styleTextColor) else if (isSecondary) getUserSecondaryColor() else getUserPrimaryColor())
	}

	fun setBgColor(color: String?) {
		try {
			// Color.parseColor throws on null or malformed input. The exception is logged and the
			// tint is left unchanged.
			backgroundTintList = ColorStateList.valueOf(Color.parseColor(color))
		} catch (e: Exception) {
			Logger.e(TAG, e.localizedMessage)
		}
	}

	fun setBgColor(color: Int) {
		backgroundTintList = ColorStateList.valueOf(color)
	}

	fun setSecondaryBgColor() {
		backgroundTintList = ColorStateList.valueOf(
			getUserSecondaryColor()
		)
	}

	/**
	 * The no-argument Handler uses the calling thread's looper, so this must be called from a
	 * thread that has one, such as the main thread.
	 */
	fun startBlinkingAnimation() {
		if (blinkingHandler != null) {
			return
		}
		blinkingHandler = Handler()
		startAlphaAnimation()
		startBlinkingHandler()
	}

	private fun startBlinkingHandler() {
		blinkingHandler?.postDelayed({
			startAlphaAnimation()
		}, 5000)
	}

	/**
	 * Fades from transparent to opaque in 50 ms after a 50 ms offset, and repeatCount 1 plays it
	 * twice. The next run is posted before this one starts.
	 */
	private fun startAlphaAnimation() {
		val alphaAnimation = AlphaAnimation(0f, 1f)
		alphaAnimation.duration = 50
		alphaAnimation.startOffset = 50
		alphaAnimation.repeatCount = 1
		startBlinkingHandler()
		startAnimation(alphaAnimation)
	}

	fun cancelBlinkingAnimation() {
		// A null token removes every pending post, which ends the loop. Resetting to null lets
		// startBlinkingAnimation start again.
		blinkingHandler?.removeCallbacksAndMessages(null)
		blinkingHandler = null
	}
}
