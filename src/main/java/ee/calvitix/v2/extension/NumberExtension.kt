/*
 * Number helpers for screen units, colours and task points.
 */
package ee.calvitix.v2.extension

import android.content.Context
import android.graphics.Color
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.repository.GameOnRepository

/**
 * A density of 2.0 turns 8 dp into 16 px.
 */
fun Float.convertDpToPixel(context: Context): Float = this * context.resources.displayMetrics.density

/**
 * The same colour with red, green and blue at 80 %, alpha kept.
 */
fun Int.getDarkenColor(): Int {
    // Each channel is multiplied by this and truncated: red 200 becomes 160, and 15 becomes 12.
    val factor = 0.8f
    return Color.argb(
        Color.alpha(this),
        (Color.red(this) * factor).toInt(),
        (Color.green(this) * factor).toInt(),
        (Color.blue(this) * factor).toInt()
    )
}

/**
 * Task points with the active MULTIPLY superpower applied (difficulty 10 with value 2 gives 20).
 */
fun Int.getDifficultyWithSuperPowerValue(): Int {
    // Read at call time, so points follow whichever superpower is active now; with none, or
    // another effect, the number is returned unchanged.
    val superPower = GameOnRepository.getInstance().activeSuperPower.value
    val multiplier = superPower?.value
    return if (superPower?.effect == GameFileResponse.Task.SuperPower.Effect.MULTIPLY && multiplier != null) {
        (this * multiplier).toInt()
    } else {
        this
    }
}
