/*
 * Wraps one digit control whose range is fixed at construction and reports changes through a
 * callback that carries no value, so the caller reads getCurrentNumber when told.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import ee.calvitix.databinding.CustomNumberBoxViewBinding

/**
 * One digit, 0 to 9, picked on a wheel.
 */
class CustomNumberBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding = CustomNumberBoxViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.np.minValue = 0
        binding.np.maxValue = 9
    }

    /**
     * Replaces any earlier callback; the old and new values are dropped.
     */
    fun setNumberChangedCallback(callback: () -> Unit) {
        binding.np.setOnValueChangedListener { _, _, _ -> callback.invoke() }
    }

    fun getCurrentNumber(): Int = binding.np.value
}
