/*
 * Formats second counts for display with Locale.US, so the digits stay ASCII whatever the device
 * locale.
 */
package ee.calvitix.v2.extension

import java.util.Locale

/**
 * Seconds as minutes and seconds, "m:ss" (90 gives "1:30", 3700 gives "61:40"). Negative counts
 * as 0.
 */
fun Long.formatSecondsTime(): String {
    val seconds = coerceAtLeast(0)
    // Minutes are not capped, so long counts keep growing the first field.
    return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
}

/**
 * Seconds as a clock, "mm:ss", with hours in front when there are any ("1:01:40"). Negative
 * counts as 0.
 */
fun Long.formatSecondsTimeAsTimer(): String {
    val seconds = coerceAtLeast(0)
    val hours = seconds / 3600
    val minutes = seconds % 3600 / 60
    return if (hours > 0) {
        String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60)
    } else {
        // 59 gives "00:59", and 3599 gives "59:59" just before hours appear.
        String.format(Locale.US, "%02d:%02d", minutes, seconds % 60)
    }
}
