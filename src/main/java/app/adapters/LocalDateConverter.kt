/*
 * Converts LocalDate to and from ISO year-month-day text; parse errors from the formatter
 * propagate to the caller.
 */
package app.adapters

import com.squareup.moshi.JsonWriter
import org.threeten.bp.LocalDate

internal class LocalDateConverter : StringConverter<LocalDate>() {

    private val formatter = org.threeten.bp.format.DateTimeFormatter.ISO_LOCAL_DATE

    override fun toJson(writer: JsonWriter, value: LocalDate?) {
        if (value != null) {
            writer.value(value.format(formatter))
        }
    }

    override fun parse(s: String): LocalDate = LocalDate.parse(s, formatter)
}
