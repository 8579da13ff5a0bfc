/*
 * Converts ZonedDateTime to and from ISO date-time text, accepting input with or without a zone
 * offset.
 */
package app.adapters

import com.squareup.moshi.JsonWriter
import org.threeten.bp.DateTimeException
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

internal class DateTimeConverter : StringConverter<ZonedDateTime>() {

    private val formatter = org.threeten.bp.format.DateTimeFormatter.ISO_DATE_TIME

    override fun toJson(writer: JsonWriter, value: ZonedDateTime?) {
        if (value != null) {
            writer.value(value.format(formatter))
        }
    }

    /**
     * Zoned parsing needs an offset or zone in the text, so input with only date and time parts
     * throws here and is read again in the catch branch.
     */
    override fun parse(s: String): ZonedDateTime = try {
        ZonedDateTime.parse(s, formatter)
    } catch (e: DateTimeException) {
        // Fall back to reading a local date-time placed in UTC
        ZonedDateTime.ofLocal(LocalDateTime.parse(s, formatter), ZoneId.of("Z"), null)
    }
}
