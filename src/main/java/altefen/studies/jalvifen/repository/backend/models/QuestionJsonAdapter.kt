/*
 * Converts the JSON object for one question to and from a Question, mapping its fifteen keys
 * (snake_case apart from "isSelected") onto the fifteen constructor properties. Reading walks the
 * object key by key and hands each value to a per-type adapter obtained from Moshi once, in the
 * constructor. It records in a bit mask which keys were seen, and that mask decides between a
 * plain constructor call and a reflective call to the constructor that fills in defaults. Answers
 * and the conditional part go to whatever adapters Moshi supplies for List<Answer> and
 * Conditional. Writing emits all fifteen keys under the same names, so output can be read back.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QuestionJsonAdapter(moshi: Moshi) : JsonAdapter<Question>() {
    /**
     * The position of each key here fixes the index selectName returns, and the when branches and
     * mask bits depend on it (index n clears bit 2^n), so reordering this list alone would put
     * values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "question",
        "thumbnail_url", "show_thumbnail", "allow_multiple", "answers", "isSelected",
        "minimum_answers", "randomize", "number_slots", "type", "scale_size", "anchor_down",
        "anchor_top", "conditional")

    /**
     * One adapter per value type is shared by every property of that type, so this one also reads
     * minimum_answers, number_slots and scale_size even though the name passed is "id"; that name
     * only labels the property in Moshi's error messages.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "question")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "showThumbnail")

    /**
     * Each element is parsed by whatever adapter Moshi holds for Answer, so answer parsing rules
     * live there, not here.
     */
    private val answersAdapter: JsonAdapter<List<Answer>> = moshi.adapter(Types.newParameterizedType(
        List::class.java, Answer::class.java), emptySet(), "answers")

    private val conditionalAdapter: JsonAdapter<Conditional?> = moshi.adapter(Conditional::class.java,
        emptySet(), "conditional")

    @Volatile
    private var constructorRef: Constructor<Question>? = null

    override fun fromJson(reader: JsonReader): Question {
        // Starts with every bit set; each key read clears its own bit, so at the end any set bit
        // among the low fifteen marks a property missing from the JSON.
        var mask0 = -1
        reader.beginObject()
        var id: Int? = null
        var question: String? = null
        var thumbnail_url: String? = null
        var showThumbnail: Boolean? = null
        var allowMultiple: Boolean? = null
        var answers: List<Answer>? = null
        var isSelected: Boolean? = null
        var minimumAnswers: Int? = null
        var randomize: Boolean? = null
        var numberSlots: Int? = null
        var type: String? = null
        var scaleSize: Int? = null
        var anchorDown: String? = null
        var anchorTop: String? = null
        var conditional: Conditional? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName consumes nothing when it returns -1, which is why the name is
                    // skipped first; skipValue then drops the whole value, nested arrays and
                    // objects included, so the loop resumes at the next key.
                    reader.skipValue()
                }
                // A key present with a JSON null value still clears its bit, so the property gets
                // that null rather than its default. A repeated key overwrites the earlier value,
                // and its bit stays cleared.
                0 -> {
                    id = this.intAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    question = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    thumbnail_url = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    showThumbnail = this.booleanAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    allowMultiple = this.booleanAdapter.fromJson(reader)
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    answers = this.answersAdapter.fromJson(reader)
                    mask0 = mask0 and (32.inv())
                }
                6 -> {
                    isSelected = this.booleanAdapter.fromJson(reader)
                    mask0 = mask0 and (64.inv())
                }
                7 -> {
                    minimumAnswers = this.intAdapter.fromJson(reader)
                    mask0 = mask0 and (128.inv())
                }
                8 -> {
                    randomize = this.booleanAdapter.fromJson(reader)
                    mask0 = mask0 and (256.inv())
                }
                9 -> {
                    numberSlots = this.intAdapter.fromJson(reader)
                    mask0 = mask0 and (512.inv())
                }
                10 -> {
                    type = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1024.inv())
                }
                11 -> {
                    scaleSize = this.intAdapter.fromJson(reader)
                    mask0 = mask0 and (2048.inv())
                }
                12 -> {
                    anchorDown = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (4096.inv())
                }
                13 -> {
                    anchorTop = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (8192.inv())
                }
                14 -> {
                    conditional = this.conditionalAdapter.fromJson(reader)
                    mask0 = mask0 and (16384.inv())
                }
            }

        }
        reader.endObject()
        // -32768 is -1 with bits 0 to 14 cleared, meaning all fifteen keys were seen. Example: if
        // only id and question arrive, mask0 is -1 & ~1 & ~2 = -4, so the else branch runs with
        // bits 2 to 14 still set.
        return if (mask0 == -32768) {
            Question(
                id = id,
                question = question,
                thumbnailUrl = thumbnail_url,
                showThumbnail = showThumbnail,
                allowMultiple = allowMultiple,
                answers = answers,
                isSelected = isSelected,
                minimumAnswers = minimumAnswers,
                randomize = randomize,
                numberSlots = numberSlots,
                type = type,
                scaleSize = scaleSize,
                anchorDown = anchorDown,
                anchorTop = anchorTop,
                conditional = conditional
            )
        } else {
            // The lookup must list the fifteen property types in the same order as Question's
            // constructor parameters, followed by the int mask and the marker type; any mismatch
            // makes getDeclaredConstructor throw NoSuchMethodException.
            val localConstructor = this.constructorRef ?: Question::class.java.getDeclaredConstructor(
                Int::class.javaObjectType, String::class.java, String::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, List::class.java, Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                Boolean::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                Int::class.javaObjectType,
                String::class.java, String::class.java, Conditional::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).apply {
                this@QuestionJsonAdapter.constructorRef = this
            }
            // mask0 tells the constructor which arguments to replace with their declared defaults
            // (the null locals of missing keys); the trailing null fills the marker parameter.
            localConstructor.newInstance(
                id,
                question,
                thumbnail_url,
                showThumbnail,
                allowMultiple,
                answers,
                isSelected,
                minimumAnswers,
                randomize,
                numberSlots,
                type,
                scaleSize,
                anchorDown,
                anchorTop,
                conditional,
                mask0,
                null
            )
        }
    }

    /**
     * Rejects a null value instead of writing JSON null; callers that need null support wrap the
     * adapter with nullSafe(). Every property is written, in the order of options, whatever its
     * value.
     */
    override fun toJson(writer: JsonWriter, value: Question?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.intAdapter.toJson(writer, value.id)
        writer.name("question")
        stringAdapter.toJson(writer, value.question)
        writer.name("thumbnail_url")
        stringAdapter.toJson(writer, value.thumbnailUrl)
        writer.name("show_thumbnail")
        booleanAdapter.toJson(writer, value.showThumbnail)
        writer.name("allow_multiple")
        booleanAdapter.toJson(writer, value.allowMultiple)
        writer.name("answers")
        answersAdapter.toJson(writer, value.answers)
        writer.name("isSelected")
        booleanAdapter.toJson(writer, value.isSelected)
        writer.name("minimum_answers")
        intAdapter.toJson(writer, value.minimumAnswers)
        writer.name("randomize")
        booleanAdapter.toJson(writer, value.randomize)
        writer.name("number_slots")
        intAdapter.toJson(writer, value.numberSlots)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("scale_size")
        intAdapter.toJson(writer, value.scaleSize)
        writer.name("anchor_down")
        stringAdapter.toJson(writer, value.anchorDown)
        writer.name("anchor_top")
        stringAdapter.toJson(writer, value.anchorTop)
        writer.name("conditional")
        conditionalAdapter.toJson(writer, value.conditional)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapted type, which is what appears when the adapter is
     * printed or logged.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Question" + ")"
    }
}
