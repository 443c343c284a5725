/*
 * Starts one endless rotation in init; nothing here stops or restarts it.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import ee.calvitix.databinding.CustomSpinnerViewBinding

/**
 * Loading indicator: an image turning once a second for as long as the view is shown.
 */
class CustomSpinnerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = CustomSpinnerViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        // A view animation runs only while the view is drawn, so a hidden spinner costs nothing.
        binding.ivSpinnerRotating.startAnimation(
            RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                // One full turn per 1000 ms, pivoting on the image's own centre (0.5 of its width
                // and height).
                duration = 1000
                repeatCount = Animation.INFINITE
                // Keeps a constant speed; the default interpolator would slow down and speed up
                // around every turn, a visible hitch at each repeat.
                interpolator = LinearInterpolator()
            }
        )
    }
}
