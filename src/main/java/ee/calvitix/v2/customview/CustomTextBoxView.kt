/*
 * One editable box that reports every text change through a callback and hands its text out on
 * request.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.widget.doAfterTextChanged
import ee.calvitix.databinding.CustomTextBoxViewBinding

/**
 * One letter box of a text answer.
 */
class CustomTextBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding = CustomTextBoxViewBinding.inflate(LayoutInflater.from(context), this)

    fun setTextChangedCallback(callback: () -> Unit) {
        // Adds a new watcher on each call rather than replacing the old one, so calling twice runs
        // both callbacks per change.
        binding.etText.doAfterTextChanged { callback.invoke() }
    }

    /**
     * The box's text, "" when empty.
     */
    fun getCurrentText(): String = binding.etText.text?.toString() ?: ""
}
