/*
 * Hands Moshi one shared adapter for LocalDate, ZonedDateTime or BigDecimal on a type match; other
 * types get null, so Moshi tries its next factory.
 */
package app.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type
import java.math.BigDecimal
import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime

internal class AdapterFactory : JsonAdapter.Factory {

    private val adapters: Map<Type, JsonAdapter<*>> = mapOf(
            LocalDate::class.java to LocalDateConverter(),
            ZonedDateTime::class.java to DateTimeConverter(),
            BigDecimal::class.java to BigDecimalConverter()
    )

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Annotated requests go to other factories; NullableConverterFactory strips its marker
        // before delegating, so those types still reach this lookup.
        if (annotations.isNotEmpty()) {
            return null
        }

        for (entry in adapters) {
            if (Util.typesMatch(type, entry.key)) {
                return entry.value
            }
        }

        return null
    }
}
