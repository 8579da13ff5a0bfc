/*
 * Converts SensorUpdate to and from a JSON object with the single key update, passing the value
 * through a nullable Boolean adapter. fromJson clears mask bit 0 when the key is seen and then
 * uses the primary constructor. Otherwise it uses a cached reflective default-arguments
 * constructor.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SensorUpdateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SensorUpdate>() {
  private val options: JsonReader.Options = JsonReader.Options.of("update")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java,
      emptySet(), "update")

  @Volatile
  private var constructorRef: Constructor<SensorUpdate>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("SensorUpdate").append(')') }

  override fun fromJson(reader: JsonReader): SensorUpdate {
    var localUpdate: Boolean? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for update and -1 for any other name. Unknown pairs are skipped, name
      // first and then value, so extra keys do not stop parsing.
      when (reader.selectName(options)) {
        0 -> {
          localUpdate = nullableBooleanAdapter.fromJson(reader)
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
      return SensorUpdate(
        update = localUpdate
      )
    }
    // javaObjectType selects the boxed Boolean parameter, matching the nullable property in the
    // constructor signature, followed by the int mask and the marker.
    val localConstructor: Constructor<SensorUpdate> = this.constructorRef ?:
        SensorUpdate::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        localUpdate,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: SensorUpdate?) {
    // Null is rejected rather than written; wrap with nullSafe() to allow it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("update")
    nullableBooleanAdapter.toJson(writer, value_.update)
    writer.endObject()
  }
}
