/*
 * Converts SensorUpdateLink to and from a JSON object with the single key url through a
 * nullable-String adapter. Reading tracks whether url appeared in a bit mask. It picks the primary
 * constructor when url was seen and otherwise a reflective default-arguments constructor cached in
 * constructorRef. Writing always emits the url name.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SensorUpdateLinkJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SensorUpdateLink>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "url")

  @Volatile
  private var constructorRef: Constructor<SensorUpdateLink>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SensorUpdateLink").append(')') }

  override fun fromJson(reader: JsonReader): SensorUpdateLink {
    var localUrl: String? = null
    // -1 marks every property as absent, and reading url clears bit 0, giving 0xfffffffe.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          localUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == (0xfffffffe).toInt()) {
      return SensorUpdateLink(
        url = localUrl
      )
    }
    // Looked up only while the cache is empty. The signature is url, the int mask and the marker
    // type, and the marker slot receives null below.
    val localConstructor: Constructor<SensorUpdateLink> = this.constructorRef ?:
        SensorUpdateLink::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        localUrl,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: SensorUpdateLink?) {
    // Throws for a null model instead of writing JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
