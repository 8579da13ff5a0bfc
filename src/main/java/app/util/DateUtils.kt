package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The app's date texts: ISO-8601 UTC timestamps and h:mm:ss durations. */
object DateUtils {
    private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    @JvmStatic
    fun formatDate(date: Date): String = format().format(date)

    @JvmStatic
    fun parseDate(text: String): Date = format().parse(text)!!

    @JvmStatic
    fun formatTime(millis: Long): String {
        val seconds = millis / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}

fun Date.formatDate(): String = DateUtils.formatDate(this)
