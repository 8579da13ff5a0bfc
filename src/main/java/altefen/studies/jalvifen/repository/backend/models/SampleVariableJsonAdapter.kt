/*
 * Converts SampleVariable to and from a JSON object of eight keys: seven strings and the boolean
 * required. It uses one shared String adapter and one Boolean adapter. fromJson walks the keys
 * once, storing each matched value in a local and clearing that key's bit in a mask. After the
 * object closes, the mask decides between the plain constructor and a reflectively found
 * default-argument constructor cached in a volatile field. toJson writes all eight keys in
 * declaration order.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SampleVariableJsonAdapter(
        moshi: Moshi
) : JsonAdapter<SampleVariable>() {
    /**
     * The index selectName returns for a name fixes both its when branch and its mask bit. Index n
     * clears bit 1 shl n, so created_at at index 3 clears 0x8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "value",
            "created_at", "updated_at", "panel_id", "required", "order")
    /**
     * This single String adapter serves every string property, not only id.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "required")

    @Volatile
    private var constructorRef: Constructor<SampleVariable>? = null

    override fun fromJson(reader: JsonReader): SampleVariable {
        var id: String? = null
        var type: String? = null
        var value: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var panelId: String? = null
        var required: Boolean? = null
        var order: String? = null
        // A set bit means its key was never seen. A key present with JSON null still clears its
        // bit and stores null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1 as Int).inv()
                }
                1 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2 as Int).inv()
                }
                2 -> {
                    value = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x4 as Int).inv()
                }
                3 -> {
                    createdAt = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x8 as Int).inv()
                }
                4 -> {
                    updatedAt = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x10 as Int).inv()
                }
                5 -> {
                    panelId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x20 as Int).inv()
                }
                6 -> {
                    required = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and (0x40 as Int).inv()
                }
                7 -> {
                    order = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x80 as Int).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff00 is -1 with the eight low bits cleared, which happens only when every key
        // appeared at least once. Example: an object lacking required and order leaves 0xffffffc0.
        // The reflective path then runs with bits 0x40 and 0x80 set, so those two properties take
        // their null defaults.
        return if (mask0 == 0xffffff00.toInt()) {
            SampleVariable(
                    id = id,
                    type = type,
                    value = value,
                    createdAt = createdAt,
                    updatedAt = updatedAt,
                    panelId = panelId,
                    required = required,
                    order = order
            )
        } else {
            // These parameter types must match the constructor Kotlin emits for default arguments:
            // the eight properties in declaration order, an int mask, then the marker. Changing
            // the property list means changing this list as well.
            val localConstructor: Constructor<SampleVariable> = this.constructorRef ?:
            SampleVariable::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The argument order mirrors the parameter types above, with the mask read by the
            // constructor to pick defaults.
            localConstructor.newInstance(
                    id,
                    type,
                    value,
                    createdAt,
                    updatedAt,
                    panelId,
                    required,
                    order,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SampleVariable?) {
        // This throws instead of writing JSON null; wrap the adapter with nullSafe() to accept
        // null values.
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
        writer.name("created_at")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("updated_at")
        stringAdapter.toJson(writer, value_.updatedAt)
        writer.name("panel_id")
        stringAdapter.toJson(writer, value_.panelId)
        writer.name("required")
        booleanAdapter.toJson(writer, value_.required)
        writer.name("order")
        stringAdapter.toJson(writer, value_.order)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SampleVariable)"
}
