/*
 * Converts a QuestionnaireBody to and from a JSON object with keys "isSelected" and "questions".
 * The questions list goes to Moshi's adapter for List<Question>, which parses each element with
 * the adapter Moshi holds for Question. fromJson skips unknown keys and tracks the two known ones
 * in a bit mask. It builds the object directly when both appear and otherwise through a cached
 * constructor that fills in defaults.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QuestionnaireBodyJsonAdapter(moshi: Moshi) : JsonAdapter<QuestionnaireBody>() {
    /**
     * Index 0 clears mask bit 1 and index 1 clears bit 2, so this order must match the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isSelected", "questions")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "isSelected")

    private val questionsAdapter: JsonAdapter<List<Question>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java,
        Question::class.java), emptySet(), "questions")

    @Volatile
    private var constructorRef: Constructor<QuestionnaireBody>? = null

    override fun fromJson(reader: JsonReader): QuestionnaireBody {
        // All bits start set; reading a key clears its bit, leaving set bits for absent
        // properties.
        var mask0 = -1
        reader.beginObject()
        var isSelected: Boolean? = null
        var questions: List<Question>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isSelected = this.booleanAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    questions = this.questionsAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                else -> { }
            }

        }
        reader.endObject();
        // -4 means bits 0 and 1 are both cleared. If only "questions" arrives, mask0 is -1 & ~2 =
        // -3, bit 0 stays set and isSelected takes its declared default, null.
        return if (mask0 == -4) {
            QuestionnaireBody(
                isSelected = isSelected,
                questions = questions
            )
        } else {
            // Looked up by reflection only while constructorRef is empty, then stored there. The
            // parameters are the two property types, the int mask and the marker type.
            val localConstructor = this.constructorRef ?: QuestionnaireBody::class
                .java.getDeclaredConstructor(Boolean::class.javaObjectType,
                List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The mask selects which arguments the constructor replaces with defaults; the final
            // null fills the marker slot.
            localConstructor.newInstance(isSelected, questions, mask0, null)
        }
    }

    /**
     * Throws on a null value rather than writing JSON null; both keys are always written.
     */
    override fun toJson(writer: JsonWriter, value: QuestionnaireBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isSelected")
        booleanAdapter.toJson(writer, value.isSelected)
        writer.name("questions")
        questionsAdapter.toJson(writer, value.questions)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "QuestionnaireBody" + ")"
    }
}
