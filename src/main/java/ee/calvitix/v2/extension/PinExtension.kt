/*
 * Picks a pin image address and loads its bitmap, caching results in maps stored on the task
 * itself.
 */
package ee.calvitix.v2.extension

import android.content.Context
import android.graphics.Bitmap
import ee.calvitix.v2.model.response.GameFileResponse.Task
import ee.calvitix.v2.utils.Logger
import ee.calvitix.v2.utils.MediaUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "BASE_TAG_PinExtension"

/**
 * The pin image address for the screen density (1x, 2x or 3x), falling back to the other sizes
 * and then to the original.
 */
fun Task.Pin.getCorrectPinUrlSize(context: Context): String? {
    val density = context.resources.displayMetrics.density
    val bySize = when {
        // A density of 1.5 tries x2, then x3, then x1; the original comes last for every density.
        density <= 1f -> listOf(x1, x2, x3)
        density <= 2f -> listOf(x2, x3, x1)
        else -> listOf(x3, x2, x1)
    }
    // Null and blank addresses are both skipped; null comes back only when all four are missing.
    return (bySize + original).firstOrNull { !it.isNullOrBlank() }
}

/**
 * The task's pin bitmap from local storage or the network (scaled by scale when given), cached
 * on the task (cachedPlaygroundPin for playgrounds, else cachedPin) by address and scale.
 * Returns null when there is no address or the image cannot be loaded.
 */
suspend fun Context.loadTaskPin(url: String?, task: Task, isPlayground: Boolean = false, scale: Float? = null): Bitmap? {
    if (url.isNullOrBlank()) {
        return null
    }
    val key = if (scale != null) "$url@$scale" else url
    // Created on first use and stored back on the task, so later calls for the same task share it.
    val cache = (if (isPlayground) task.cachedPlaygroundPin else task.cachedPin) ?: HashMap<String, Bitmap>().also {
        if (isPlayground) task.cachedPlaygroundPin = it else task.cachedPin = it
    }
    cache[key]?.let { return it }
    val bitmap = withContext(Dispatchers.IO) {
        try {
            // Scale null, zero, negative or 1 keeps the original; otherwise a 100 by 40 image at
            // 0.5 gives 50 by 20, and each side is at least 1.
            MediaUtil.getBitmapFromUrlOrLocalStorage(url)?.let { original ->
                if (scale == null || scale <= 0f || scale == 1f) original
                else Bitmap.createScaledBitmap(
                    original,
                    (original.width * scale).toInt().coerceAtLeast(1),
                    (original.height * scale).toInt().coerceAtLeast(1),
                    true
                )
            }
        } catch (e: Exception) {
            // Failures are logged and give null, and nothing is cached, so the next call tries
            // again.
            Logger.e(TAG, "loadTaskPin: ${e.localizedMessage}")
            null
        }
    } ?: return null
    cache[key] = bitmap
    return bitmap
}
