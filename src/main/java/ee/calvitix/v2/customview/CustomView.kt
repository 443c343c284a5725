/*
 * A RelativeLayout whose background tint follows the high-contrast setting. It reads
 * disableColorStates and isSecondary, and unless disabled it subscribes to
 * UiUtil.highContrastObservable and applies the current SharedPref value at once. High contrast
 * uses UiUtil's fixed tint list. Otherwise the tint list is built from the user's primary or
 * secondary colour.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import ee.calvitix.R
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.UiUtil
import io.reactivex.disposables.Disposable

class CustomView : RelativeLayout, CustomViewListener {

	/**
	 * Stays null when there are no attrs or colour states are disabled.
	 */
	private var observable: Disposable? = null

	val TAG: String = "BASE_TAG_" + this::class.java.simpleName

	private var isDisableColorStates: Boolean = false

	private var isSecondary: Boolean = false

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

	/**
	 * Required by CustomViewListener; this layout shows no text, so the body is empty.
	 */
	override fun setTranslationText(textString: String?) {
	}

	private fun inflateView(attrs: AttributeSet?) {
		// Without attrs no tint is applied and nothing is subscribed.
		if (attrs == null) {
			return
		}
		val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomViewAttr, 0, 0)
		try {
			isDisableColorStates = typedArray.getBoolean(R.styleable.CustomViewAttr_disableColorStates, false)
			isSecondary = typedArray.getBoolean(R.styleable.CustomViewAttr_isSecondary, false)
		} finally {
			typedArray.recycle()
		}

		if (!isDisableColorStates) {
			subscribeHighContrast()
			setColorsState(isHighContrast())
		}
	}

	override fun subscribeHighContrast() {
		// Each emitted value reapplies the background tint.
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
		backgroundTintList = UiUtil.highContrastColorStateListForTint
	}

	override fun setPrimaryColorsState() {
		// isSecondary selects the user's secondary colour.
		backgroundTintList = UiUtil.getPrimaryColorStateListForTint(if (isSecondary) getUserSecondaryColor() else getUserPrimaryColor())
	}
}
