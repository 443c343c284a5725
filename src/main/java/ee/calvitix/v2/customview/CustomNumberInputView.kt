/*
 * Collects a code typed into up to eight box views held in one ConstraintLayout. Inflation in init
 * routes every box's change callback to the single inputChangedCallback, so a caller hears about
 * an edit in any box without learning which one. setInputLength must run before reading, because
 * both showing boxes and building the value are bounded by the stored length.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ee.calvitix.databinding.CustomNumberInputViewBinding
import ee.calvitix.v2.extension.visible

class CustomNumberInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var _binding: CustomNumberInputViewBinding? = null
    /**
     * Non-null view of _binding, which init assigns through inflateView, so any access after
     * construction finds it set.
     */
    private val binding get() = _binding!!
    /**
     * Starts at 0, so getInputValue returns an empty string until setInputLength is called.
     */
    private var inputLength = 0

    var codeChanged = false
    var inputChangedCallback: (() -> Unit)? = null

    init {
        inflateView()
    }

    private fun inflateView() {
        _binding = CustomNumberInputViewBinding.inflate(LayoutInflater.from(context), this)
        addNumberChangeListeners()
    }

    private fun addNumberChangeListeners() {
        // Each lambda reads inputChangedCallback when it runs, so a callback assigned after
        // construction still receives events.
        binding.box1.setNumberChangedCallback { inputChangedCallback?.invoke() }
        binding.box2.setNumberChangedCallback { inputChangedCallback?.invoke() }
        binding.box3.setNumberChangedCallback { inputChangedCallback?.invoke() }
        binding.box4.setNumberChangedCallback { inputChangedCallback?.invoke() }
        binding.box5.setNumberChangedCallback { inputChangedCallback?.invoke() }
        binding.box6.setNumberChangedCallback { inputChangedCallback?.invoke() }
        binding.box7.setNumberChangedCallback { inputChangedCallback?.invoke() }
        binding.box8.setNumberChangedCallback { inputChangedCallback?.invoke() }
    }

    /**
     * Makes the first length boxes visible and leaves the rest as they were; 8 or more shows all
     * eight, and 0 or below shows none.
     */
    fun setInputLength(length: Int) {
        this.inputLength = length

        if (inputLength >= 1) binding.box1.visible()
        if (inputLength >= 2) binding.box2.visible()
        if (inputLength >= 3) binding.box3.visible()
        if (inputLength >= 4) binding.box4.visible()
        if (inputLength >= 5) binding.box5.visible()
        if (inputLength >= 6) binding.box6.visible()
        if (inputLength >= 7) binding.box7.visible()
        if (inputLength >= 8) binding.box8.visible()
    }

    /**
     * Joins the current numbers of the first inputLength boxes in box order; with inputLength 4
     * and boxes holding 1, 2, 3 and 4 the result is "1234".
     */
    fun getInputValue(): String {
        var inputValue = ""
        if (inputLength >= 1) inputValue += binding.box1.getCurrentNumber()
        if (inputLength >= 2) inputValue += binding.box2.getCurrentNumber()
        if (inputLength >= 3) inputValue += binding.box3.getCurrentNumber()
        if (inputLength >= 4) inputValue += binding.box4.getCurrentNumber()
        if (inputLength >= 5) inputValue += binding.box5.getCurrentNumber()
        if (inputLength >= 6) inputValue += binding.box6.getCurrentNumber()
        if (inputLength >= 7) inputValue += binding.box7.getCurrentNumber()
        if (inputLength >= 8) inputValue += binding.box8.getCurrentNumber()
        return inputValue
    }
}
