/*
 * Reads and writes the outer questionnaire object, with keys "id", "sessionId" and
 * "questionnaire", as a Questionnaire. The two strings share one String adapter, and the nested
 * body goes to the adapter Moshi supplies for QuestionnaireBody. Because that class is marked
 * @JsonClass(generateAdapter = true), Moshi resolves it to QuestionnaireBodyJsonAdapter, which in
 * turn reads the questions. A three-bit mask of seen keys picks either the direct constructor or a
 * cached one that fills in defaults.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QuestionnaireJsonAdapter(moshi: Moshi) : JsonAdapter<Questionnaire>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "sessionId", "questionnaire")

    /**
     * Shared by id and sessionId; the "id" argument only names the property in Moshi's error
     * messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * Delegating here ties this adapter to however the body adapter treats missing or unknown
     * keys.
     */
    private val questionnaireBodyAdapter: JsonAdapter<QuestionnaireBody> = moshi.adapter(
        QuestionnaireBody::class.java, emptySet(), "questionnaire")

    @Volatile
    private var constructorRef: Constructor<Questionnaire>? = null

    override fun fromJson(reader: JsonReader): Questionnaire {
        // Every bit starts set, and each key read clears bit 1, 2 or 4 for index 0, 1 or 2.
        var mask0 = -1
        reader.beginObject()
        var id: String? = null
        var sessionId: String? = null
        var questionnaire: QuestionnaireBody? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    sessionId = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    questionnaire = this.questionnaireBodyAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
            }

        }
        reader.endObject()
        // -8 is -1 with bits 0 to 2 cleared, so every key was present. An object holding only "id"
        // leaves mask0 at -2, and sessionId and questionnaire then take their null defaults
        // through the reflective path.
        return if (mask0 == -8) {
            Questionnaire(
                id = id,
                sessionId = sessionId,
                questionnaire = questionnaire
            )
        } else {
            // Resolved by reflection once and kept in constructorRef; the parameters are the three
            // property types, the int mask and the marker type.
            val localConstructor = this.constructorRef ?: Questionnaire::class
                .java.getDeclaredConstructor(
                    String::class.java, String::class.java, QuestionnaireBody::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                    this@QuestionnaireJsonAdapter.constructorRef = this
                }
            // The mask marks which of the three arguments the constructor replaces with defaults;
            // the trailing null fills the marker parameter.
            localConstructor.newInstance(id, sessionId, questionnaire, mask0, null)
        }
    }

    /**
     * A null Questionnaire throws. The nested body is written through the same adapter used for
     * reading, so both directions stay in step.
     */
    override fun toJson(writer: JsonWriter, value: Questionnaire?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("sessionId")
        stringAdapter.toJson(writer, value.sessionId)
        writer.name("questionnaire")
        questionnaireBodyAdapter.toJson(writer, value.questionnaire)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Questionnaire" + ")"
    }
}
