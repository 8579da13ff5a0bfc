/*
 * Reads a BigDecimal from a JSON string or number through its text form and writes it back as a
 * JSON number.
 */
package app.adapters

import com.squareup.moshi.JsonWriter
import java.math.BigDecimal

internal class BigDecimalConverter : StringConverter<BigDecimal>() {

    override fun toJson(writer: JsonWriter, value: BigDecimal?) {
        if (value != null) {
            writer.value(value)
        }
    }

    override fun parse(s: String): BigDecimal = BigDecimal(s)
}
