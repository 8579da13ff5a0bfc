/*
 * Converts SampleVariablesResponse to and from a JSON object whose only known key is
 * sampleVariables, handing the list itself to a Moshi adapter for List<SampleVariable>. fromJson
 * clears one mask bit when the key appears and otherwise falls back to the cached reflective
 * default-arguments constructor. toJson always writes the key.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SampleVariablesResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SampleVariablesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sampleVariables")

  /**
   * Built from a parameterized List<SampleVariable> type, so list elements are read and written as
   * SampleVariable.
   */
  private val nullableListOfSampleVariableAdapter: JsonAdapter<List<SampleVariable>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SampleVariable::class.java),
      emptySet(), "sampleVariables")

  @Volatile
  private var constructorRef: Constructor<SampleVariablesResponse>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("SampleVariablesResponse").append(')') }

  override fun fromJson(reader: JsonReader): SampleVariablesResponse {
    var localSampleVariables: List<SampleVariable>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          localSampleVariables = nullableListOfSampleVariableAdapter.fromJson(reader)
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
    // 0xfffffffe means bit 0 was cleared, so sampleVariables was present, even as JSON null. An
    // empty object or one with only unknown keys leaves the mask at -1.
    if (mask0 == (0xfffffffe).toInt()) {
      return SampleVariablesResponse(
        sampleVariables = localSampleVariables
      )
    }
    val localConstructor: Constructor<SampleVariablesResponse> = this.constructorRef ?:
        SampleVariablesResponse::class.java.getDeclaredConstructor(List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The trailing null fills the marker parameter. Bit 0 still being set tells the constructor to
    // use the default null list.
    return localConstructor.newInstance(
        localSampleVariables,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: SampleVariablesResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sampleVariables")
    nullableListOfSampleVariableAdapter.toJson(writer, value_.sampleVariables)
    writer.endObject()
  }
}
