/*
 * Shows a row of up to eight input boxes and treats the first inputLength of them as one value.
 * setInputLength makes those boxes visible. getInputValue joins their texts in order, and
 * isAnyBoxEmpty checks them for blanks. Any box's text change calls inputChangedCallback. Until
 * setInputLength is called, inputLength is 0, so getInputValue returns "" and isAnyBoxEmpty
 * returns false.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ee.calvitix.databinding.CustomTextInputViewBinding
import ee.calvitix.v2.extension.visible

class CustomTextInputView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

	/**
	 * Called with no arguments on a text change in any of the eight boxes, including boxes beyond
	 * inputLength.
	 */
	var inputChangedCallback: (() -> (Unit))? = null

	private var _binding: CustomTextInputViewBinding? = null
	/**
	 * Non-null view of _binding, which is set in init, so it is safe to use once construction has
	 * finished.
	 */
	private val binding get() = _binding!!
	private var inputLength: Int = 0

	init {
		inflateView()
	}

	private fun inflateView() {
		// Passing this as the parent attaches the inflated boxes directly to this layout.
		_binding = CustomTextInputViewBinding.inflate(LayoutInflater.from(context), this)
		addTextChangeListeners()
	}

	private fun addTextChangeListeners() {
		binding.box1.setTextChangedCallback {
			inputChangedCallback?.invoke()
		}
		binding.box2.setTextChangedCallback {
			inputChangedCallback?.invoke()
		}
		binding.box3.setTextChangedCallback {
			inputChangedCallback?.invoke()
		}
		binding.box4.setTextChangedCallback {
			inputChangedCallback?.invoke()
		}
		binding.box5.setTextChangedCallback {
			inputChangedCallback?.invoke()
		}
		binding.box6.setTextChangedCallback {
			inputChangedCallback?.invoke()
		}
		binding.box7.setTextChangedCallback {
			inputChangedCallback?.invoke()
		}
		binding.box8.setTextChangedCallback {
			inputChangedCallback?.invoke()
		}
	}

	/**
	 * Only calls visible() and never hides boxes, so a later smaller length leaves extra boxes
	 * shown. Lengths above 8 act as 8. For example, length 4 shows box1 to box4.
	 */
	fun setInputLength(length: Int) {
		this.inputLength = length
		if (inputLength >= 1)
			binding.box1.visible()
		if (inputLength >= 2)
			binding.box2.visible()
		if (inputLength >= 3)
			binding.box3.visible()
		if (inputLength >= 4)
			binding.box4.visible()
		if (inputLength >= 5)
			binding.box5.visible()
		if (inputLength >= 6)
			binding.box6.visible()
		if (inputLength >= 7)
			binding.box7.visible()
		if (inputLength >= 8)
			binding.box8.visible()
	}

	/**
	 * For example, length 3 with texts "1", "2" and "" returns "12", so a short result can come
	 * from blank boxes.
	 */
	fun getInputValue(): String {
		var inputValue = ""
		if (inputLength >= 1)
			inputValue += binding.box1.getCurrentText()
		if (inputLength >= 2)
			inputValue += binding.box2.getCurrentText()
		if (inputLength >= 3)
			inputValue += binding.box3.getCurrentText()
		if (inputLength >= 4)
			inputValue += binding.box4.getCurrentText()
		if (inputLength >= 5)
			inputValue += binding.box5.getCurrentText()
		if (inputLength >= 6)
			inputValue += binding.box6.getCurrentText()
		if (inputLength >= 7)
			inputValue += binding.box7.getCurrentText()
		if (inputLength >= 8)
			inputValue += binding.box8.getCurrentText()
		return inputValue
	}

	/**
	 * isBlank also counts whitespace-only text as empty. The method returns at the first blank box
	 * in use.
	 */
	fun isAnyBoxEmpty(): Boolean {
		if (inputLength >= 1)
			if (binding.box1.getCurrentText().isBlank())
				return true
		if (inputLength >= 2)
			if (binding.box2.getCurrentText().isBlank())
				return true
		if (inputLength >= 3)
			if (binding.box3.getCurrentText().isBlank())
				return true
		if (inputLength >= 4)
			if (binding.box4.getCurrentText().isBlank())
				return true
		if (inputLength >= 5)
			if (binding.box5.getCurrentText().isBlank())
				return true
		if (inputLength >= 6)
			if (binding.box6.getCurrentText().isBlank())
				return true
		if (inputLength >= 7)
			if (binding.box7.getCurrentText().isBlank())
				return true
		if (inputLength >= 8)
			if (binding.box8.getCurrentText().isBlank())
				return true

		return false
	}
}
