/*
 * Counts whole seconds and drops the remainder: 125,999 ms gives 02:05, and 3,723,000 ms gives
 * 1:02:03. formatTick only forwards to formatDuration.
 */
package app.util

import java.util.Locale

/** Durations in milliseconds as mm:ss, or h:mm:ss from one hour on. */
object TimeFormatter {
    fun formatDuration(millis: Long): String {
        val seconds = millis / 1000
        return if (seconds >= 3600) String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        else String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    /** A running timer's remaining time. */
    fun formatTick(millis: Long): String = formatDuration(millis)
}
