/*
 * Reads and writes ResetPasswordWithLogin as a JSON object holding the strings oldPassword and
 * newPassword, both through one shared nullable String adapter. fromJson tracks absent keys in a
 * bit mask. It uses the plain constructor when both keys were present and the cached reflective
 * default-argument constructor otherwise. Since both defaults are null, an absent key yields null
 * either way.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResetPasswordWithLoginJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ResetPasswordWithLogin>() {
    private val options: JsonReader.Options = JsonReader.Options.of("oldPassword", "newPassword")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "oldPassword")

    @Volatile
    private var constructorRef: Constructor<ResetPasswordWithLogin>? = null

    override fun fromJson(reader: JsonReader): ResetPasswordWithLogin {
        var oldPassword: String? = null
        var newPassword: String? = null
        // Example: {"newPassword":"x","extra":1} clears only bit 0x2 and skips extra. That leaves
        // 0xfffffffd instead of 0xfffffffc, so the reflective branch runs with bit 0x1 marking
        // oldPassword as defaulted.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and the repeat leaves the mask
            // unchanged.
            when (reader.selectName(options)) {
                0 -> {
                    oldPassword = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1 as Int).inv()
                }
                1 -> {
                    newPassword = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2 as Int).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffffc.toInt()) {
            ResetPasswordWithLogin(
                    oldPassword = oldPassword,
                    newPassword = newPassword
            )
        } else {
            // Two threads may both find the cache empty and look the constructor up. Each stores
            // the same constructor, and later calls reuse whichever was written.
            val localConstructor: Constructor<ResetPasswordWithLogin> = this.constructorRef ?:
            ResetPasswordWithLogin::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            localConstructor.newInstance(
                    oldPassword,
                    newPassword,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ResetPasswordWithLogin?) {
        // Null is rejected here; wrapping this adapter with nullSafe() handles null before this
        // method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("oldPassword")
        stringAdapter.toJson(writer, value_.oldPassword)
        writer.name("newPassword")
        stringAdapter.toJson(writer, value_.newPassword)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResetPasswordWithLogin)"
}
