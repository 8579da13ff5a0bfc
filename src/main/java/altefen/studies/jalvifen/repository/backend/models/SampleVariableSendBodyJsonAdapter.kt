/*
 * Converts SampleVariableSendBody to and from a JSON object with keys id, type and value, using
 * one nullable-String adapter for all three. fromJson records in a bit mask which keys appeared.
 * When all three appeared it builds the object directly; otherwise it uses Kotlin's
 * default-arguments constructor, looked up by reflection and cached. toJson writes all three names
 * in a fixed order.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SampleVariableSendBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SampleVariableSendBody>() {
  /**
   * Key order fixes the indices selectName returns, so it must match branches 0, 1 and 2 below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "value")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<SampleVariableSendBody>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SampleVariableSendBody").append(')') }

  override fun fromJson(reader: JsonReader): SampleVariableSendBody {
    var localId: String? = null
    var localType: String? = null
    var localValue: String? = null
    // All bits start set, and each key read clears its own bit, so a bit left set marks a property
    // to default. An explicit JSON null still clears the bit, and a repeated key just overwrites
    // the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          localId = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          localType = stringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          localValue = stringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with bits 0 to 2 cleared. With only id present the mask is 0xfffffffe, so
    // this branch is skipped.
    if (mask0 == (0xfffffff8).toInt()) {
      return SampleVariableSendBody(
        id = localId,
        type = localType,
        value = localValue
      )
    }
    // Reflection runs only while the cache is empty, and the volatile field lets later calls on
    // other threads reuse the stored constructor.
    val localConstructor: Constructor<SampleVariableSendBody> = this.constructorRef ?:
        SampleVariableSendBody::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        localId,
        localType,
        localValue,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: SampleVariableSendBody?) {
    // Rejects null instead of writing JSON null; callers needing that must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
