/*
 * A null text gives false; an empty part is found in any non-null text.
 */
package app.util

/** Text helpers. */
object StringUtils {
    @JvmStatic
    fun contains(text: CharSequence?, part: CharSequence): Boolean = text?.contains(part) == true
}
