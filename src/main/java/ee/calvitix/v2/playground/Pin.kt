/*
 * Holds one pin's task, two points, bitmaps, bounds and hidden flag.
 */
package ee.calvitix.v2.playground

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import ee.calvitix.v2.model.response.GameFileResponse

/**
 * Data-class equality and copy cover all eight properties, mutable ones included.
 */
data class Pin(
    var task: GameFileResponse.Task,
    val vPin: PointF,
    val sPin: PointF,
    var pin: Bitmap,
    var rect: RectF,
    var pinNumber: Bitmap?,
    var pinIntro: Bitmap?,
    var hidePin: Boolean = false
)
