/*
 * Wraps a CustomFabView in a white oval. The init block gives the inflated root a white oval
 * GradientDrawable, and the part of the root not covered by the inner fab shows as a ring. setIcon
 * and innerFab both pass through to that inner fab.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import ee.calvitix.databinding.CustomFabBoarderViewBinding

/**
 * A CustomFabView inside a white ring (the padding of the layout), so it stands out on a map or
 * a picture.
 */
class CustomFabBoarderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding = CustomFabBoarderViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Gives callers the inner CustomFabView itself, for anything beyond setIcon.
     */
    val innerFab: CustomFabView?
        get() = binding.fab

    init {
        // The oval follows the root's bounds, so a square root gives a round ring.
        binding.root.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.WHITE)
        }
    }

    fun setIcon(@DrawableRes resId: Int) {
        binding.fab.setIcon(resId)
    }
}
