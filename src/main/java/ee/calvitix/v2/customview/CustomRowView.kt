/*
 * Row view whose label is set once from the layout attribute and whose value is set from code
 * through setRightText.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import ee.calvitix.R
import ee.calvitix.databinding.CustomRowViewBinding

/**
 * A label and a value on one row. The label is the translation of the textString attribute.
 */
class CustomRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = CustomRowViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Views built in code have no attributes, so their label stays as the layout leaves it.
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomViewAttr, 0, 0)
            try {
                binding.tvLeftField.setTranslationText(typedArray.getString(R.styleable.CustomViewAttr_textString))
            } finally {
                // Recycled in finally so the typed array is returned even if setting the label
                // throws.
                typedArray.recycle()
            }
        }
    }

    /**
     * Null clears the value.
     */
    fun setRightText(text: String?) {
        binding.tvRightField.text = text ?: ""
    }
}
