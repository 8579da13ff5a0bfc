/*
 * Each call builds a fresh SimpleDateFormat, which is not thread-safe, so callers on different
 * threads never share one. formatTime reads millis as a UTC clock time: 3,723,000 ms gives
 * 01:02:03, and hours wrap at 24.
 */
package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The app's date texts: ISO-8601 UTC timestamps and HH:mm:ss times. */
object DateUtils {
    private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    @JvmStatic
    fun formatDate(date: Date): String = format().format(date)

    /**
     * Text that does not match the pattern throws ParseException.
     */
    @JvmStatic
    fun parseDate(text: String): Date = format().parse(text)!!

    /** A time of day as HH:mm:ss (UTC), which for a countdown's millis left reads as the time left. */
    @JvmStatic
    fun formatTime(millis: Long): String =
        SimpleDateFormat("HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))
}

fun Date.formatDate(): String = DateUtils.formatDate(this)
