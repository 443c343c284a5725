/*
 * Time helpers: an ISO-8601 UTC timestamp with a literal Z, epoch time in seconds, and a
 * seconds-to-milliseconds conversion.
 */
package ee.calvitix.v2.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object DateTimeUtil {
    val isoDateFormatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    fun getISO8601CurrentDate(): String = isoDateFormatter.format(Date())

    /**
     * Truncates the milliseconds, so 1999 ms gives 1 second.
     */
    fun currentTimeInSeconds() = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

    fun secondsToMills(seconds: Long): Long = TimeUnit.SECONDS.toMillis(seconds)
}
