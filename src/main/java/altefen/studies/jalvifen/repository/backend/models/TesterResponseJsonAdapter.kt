/*
 * Converts TesterResponse to and from a JSON object whose single "tester" key holds a nested
 * Tester, and passes that value to the Tester adapter that Moshi supplies. Parsing records whether
 * the key is present in a one-bit mask, which chooses between the direct constructor and the
 * defaults constructor.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TesterResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TesterResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tester")

    /**
     * Moshi resolves this for Tester; because Tester uses generateAdapter = true, this is the
     * generated TesterJsonAdapter.
     */
    private val testerAdapter: JsonAdapter<Tester?> = moshi.adapter(
        Tester::class.java,
        emptySet(), "tester"
    )

    @Volatile
    private var constructorRef: Constructor<TesterResponse>? = null

    override fun fromJson(reader: JsonReader): TesterResponse {
        var tester: Tester? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    tester = testerAdapter.fromJson(reader)

                    // Alloc optimized: clear markers across single int
                    mask = mask and 0x01.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFE means "tester" was read, even if its value was null, so that value is passed
        // straight in.
        return if (mask == 0xFFFFFFFE.toInt()) {
            TesterResponse(tester)
        } else {
            // A body without "tester" leaves mask at -1, and the set bit 0 tells the synthetic
            // constructor to use the default, which is null. The constructor is looked up once and
            // then cached.
            val localConstructor: Constructor<TesterResponse> =
                constructorRef ?: run {
                    val tmp =
                        TesterResponse::class.java.getDeclaredConstructor(
                            Tester::class.java,

                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                        )
                    constructorRef = tmp
                    tmp
                }
            localConstructor.newInstance(tester, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: TesterResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tester")
        testerAdapter.toJson(writer, value.tester)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TesterResponse").append(')')
    }
}
