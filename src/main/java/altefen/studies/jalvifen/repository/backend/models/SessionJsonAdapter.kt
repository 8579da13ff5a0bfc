/*
 * Converts Session objects to and from JSON with Moshi, using one key per property. fromJson reads
 * keys in any order and matches each against the options table by index. It hands each value to a
 * per-type adapter that is built once from the Moshi instance, and it records in a bitmask which
 * properties were present. When all 24 are present it calls the primary constructor; otherwise it
 * calls Kotlin's defaults constructor through reflection, so absent properties keep their declared
 * defaults. toJson writes the same 24 keys in table order.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Every nested adapter is requested from moshi once, while the properties below are initialized,
 * so any problem creating an adapter for Survey, SampleVariable, MediaSession, Questionnaire or
 * MobileInfo shows up when this adapter is built rather than while parsing.
 */
class SessionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Session>() {
    /**
     * A name's position here is both the index selectName returns and the bit fromJson clears, so
     * entries must keep the same order as the when branches; for example, "id" is index 4 and
     * clears bit 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pos_survey", "pre_survey", "sample_variables",
        "media", "id", "name", "duration", "start", "end", "priority", "info", "instructions",
        "missingVisualization", "missingQuestionnaire", "ongoing", "scheduled", "done", "group_type",
        "type", "stream_url", "sensor_update", "questionnaire", "mobile_info", "invitation_state")

    /**
     * This adapter is shared by pos_survey and pre_survey because both hold a Survey; the last
     * argument only labels the property in Moshi's messages.
     */
    private val posSurveyAdapter: JsonAdapter<Survey?> = moshi.adapter<Survey?>(Survey::class.java, emptySet(),
        "posSurvey")

    /**
     * The list type is built with Types.newParameterizedType so Moshi can choose the element
     * adapter; a JSON null reads as a null list.
     */
    private val sampleVariablesAdapter: JsonAdapter<List<SampleVariable>?> = moshi.adapter<List<SampleVariable>?>(Types.newParameterizedType(List::class.java, SampleVariable::class.java), emptySet(),
        "sampleVariables")

    private val mediaAdapter: JsonAdapter<List<MediaSession>?> = moshi.adapter<List<MediaSession>?>(Types.newParameterizedType(List::class.java, MediaSession::class.java), emptySet(),
        "media")

    /**
     * One String adapter serves every string property; "id" is only the label passed along with
     * it.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
        "id")

    private val instructionsAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "instructions")

    /**
     * The boxed Boolean type is used so that a JSON null reads as null instead of failing, as it
     * would for a primitive boolean.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
        emptySet(), "missingVisualization")

    private val questionnaireAdapter: JsonAdapter<Questionnaire?> = moshi.adapter<Questionnaire?>(Questionnaire::class.java,
        emptySet(), "questionnaire")

    private val mobileInfoAdapter: JsonAdapter<MobileInfo?> = moshi.adapter<MobileInfo?>(MobileInfo::class.java,
        emptySet(), "mobileInfo")

    @Volatile
    private var constructorRef: Constructor<Session>? = null

    /**
     * Expects the reader to be at the start of an object. The result is never null, and any key
     * missing from the JSON leaves its property at the declared default of null.
     */
    override fun fromJson(reader: JsonReader): Session {
        reader.beginObject()
        // Each cleared bit marks a property read from JSON; set bits fall back to the constructor defaults.
        var mask = -1
        // Each local starts null and stays null unless its key is read; a key that is present with
        // a JSON null also leaves it null, but it still clears its bit.
        var posSurvey: Survey? = null
        var preSurvey: Survey? = null
        var sampleVariables: List<SampleVariable>? = null
        var media: List<MediaSession>? = null
        var id: String? = null
        var name: String? = null
        var duration: String? = null
        var start: String? = null
        var end: String? = null
        var priority: String? = null
        var info: String? = null
        var instructions: List<String>? = null
        var missingVisualization: Boolean? = null
        var missingQuestionnaire: Boolean? = null
        var ongoing: Boolean? = null
        var scheduled: Boolean? = null
        var done: Boolean? = null
        var groupType: String? = null
        var type: String? = null
        var streamUrl: String? = null
        var sensorUpdate: Boolean? = null
        var questionnaire: Questionnaire? = null
        var mobileInfo: MobileInfo? = null
        var invitationState: String? = null
        // Keys may come in any order. A repeated key overwrites the earlier value and clears a bit
        // that is already cleared, which changes nothing.
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key that is not listed
            // there.
            when (reader.selectName(options)) {
                -1 -> {
                    // On -1 the name has not been consumed yet, so both the name and its whole
                    // value are skipped, nested objects and arrays included; unknown keys are
                    // therefore ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    posSurvey = posSurveyAdapter.fromJson(reader)
                    // Each branch clears exactly the bit at its own index; 0xfffffffe is all ones
                    // except bit 0.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // preSurvey reuses the Survey adapter that is named after posSurvey, since
                    // both keys map to the same type.
                    preSurvey = posSurveyAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    sampleVariables = sampleVariablesAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    media = mediaAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    id = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    name = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    duration = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    start = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    end = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    priority = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    info = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    instructions = instructionsAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    missingVisualization = booleanAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    missingQuestionnaire = booleanAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                14 -> {
                    ongoing = booleanAdapter.fromJson(reader)
                    mask = mask and 0xffffbfff.toInt()
                }
                15 -> {
                    scheduled = booleanAdapter.fromJson(reader)
                    mask = mask and 0xffff7fff.toInt()
                }
                16 -> {
                    done = booleanAdapter.fromJson(reader)
                    mask = mask and 0xfffeffff.toInt()
                }
                17 -> {
                    groupType = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffdffff.toInt()
                }
                18 -> {
                    type = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffbffff.toInt()
                }
                19 -> {
                    streamUrl = stringAdapter.fromJson(reader)
                    mask = mask and 0xfff7ffff.toInt()
                }
                20 -> {
                    sensorUpdate = booleanAdapter.fromJson(reader)
                    mask = mask and 0xffefffff.toInt()
                }
                21 -> {
                    questionnaire = questionnaireAdapter.fromJson(reader)
                    mask = mask and 0xffdfffff.toInt()
                }
                22 -> {
                    mobileInfo = mobileInfoAdapter.fromJson(reader)
                    mask = mask and 0xffbfffff.toInt()
                }
                23 -> {
                    invitationState = stringAdapter.fromJson(reader)
                    mask = mask and 0xff7fffff.toInt()
                }
            }
        }
        reader.endObject()
        // The 24 keys clear bits 0 to 23, so starting from -1 (0xffffffff), a payload with every
        // key ends at 0xff000000, because the top eight bits are never touched. For example, a
        // payload lacking only "media" leaves bit 3 set, giving 0xff000008, and takes the
        // reflective path.
        if (mask == 0xff000000.toInt()) {
            return Session(
                posSurvey = posSurvey,
                preSurvey = preSurvey,
                sampleVariables = sampleVariables,
                media = media,
                id = id,
                name = name,
                duration = duration,
                start = start,
                end = end,
                priority = priority,
                info = info,
                instructions = instructions,
                missingVisualization = missingVisualization,
                missingQuestionnaire = missingQuestionnaire,
                ongoing = ongoing,
                scheduled = scheduled,
                done = done,
                groupType = groupType,
                type = type,
                streamUrl = streamUrl,
                sensorUpdate = sensorUpdate,
                questionnaire = questionnaire,
                mobileInfo = mobileInfo,
                invitationState = invitationState
            )
        } else {
            // The defaults constructor takes the 24 properties, then the int mask, then a marker
            // parameter. This signature must list the property types in declaration order, with
            // Boolean boxed, or getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<Session> = this.constructorRef ?:
                Session::class.java.getDeclaredConstructor(Survey::class.java, Survey::class.java,
                    List::class.java, List::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, List::class.java, Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
                    String::class.java, String::class.java, Boolean::class.javaObjectType,
                    Questionnaire::class.java, MobileInfo::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Stored so that later partial payloads skip the reflective lookup.
                        this.constructorRef = it
                    }
            // Each set bit in mask tells the constructor to replace that parameter with its
            // declared default, so the value passed for it is ignored; the final null fills the
            // marker parameter.
            return localConstructor.newInstance(
                posSurvey,
                preSurvey,
                sampleVariables,
                media,
                id,
                name,
                duration,
                start,
                end,
                priority,
                info,
                instructions,
                missingVisualization,
                missingQuestionnaire,
                ongoing,
                scheduled,
                done,
                groupType,
                type,
                streamUrl,
                sensorUpdate,
                questionnaire,
                mobileInfo,
                invitationState,
                mask,
                null
            )
        }
    }

    /**
     * Writes every property in the same order as options, delegating each value to the adapter
     * that reads it, so nested objects and lists use one format in both directions.
     */
    override fun toJson(writer: JsonWriter, value_: Session?) {
        // A null Session is rejected rather than written as JSON null; wrapping the adapter with
        // nullSafe() handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties are still passed to their adapters; whether their keys appear in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("pos_survey")
        posSurveyAdapter.toJson(writer, value_.posSurvey)
        writer.name("pre_survey")
        posSurveyAdapter.toJson(writer, value_.preSurvey)
        writer.name("sample_variables")
        sampleVariablesAdapter.toJson(writer, value_.sampleVariables)
        writer.name("media")
        mediaAdapter.toJson(writer, value_.media)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("duration")
        stringAdapter.toJson(writer, value_.duration)
        writer.name("start")
        stringAdapter.toJson(writer, value_.start)
        writer.name("end")
        stringAdapter.toJson(writer, value_.end)
        writer.name("priority")
        stringAdapter.toJson(writer, value_.priority)
        writer.name("info")
        stringAdapter.toJson(writer, value_.info)
        writer.name("instructions")
        instructionsAdapter.toJson(writer, value_.instructions)
        writer.name("missingVisualization")
        booleanAdapter.toJson(writer, value_.missingVisualization)
        writer.name("missingQuestionnaire")
        booleanAdapter.toJson(writer, value_.missingQuestionnaire)
        writer.name("ongoing")
        booleanAdapter.toJson(writer, value_.ongoing)
        writer.name("scheduled")
        booleanAdapter.toJson(writer, value_.scheduled)
        writer.name("done")
        booleanAdapter.toJson(writer, value_.done)
        writer.name("group_type")
        stringAdapter.toJson(writer, value_.groupType)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("stream_url")
        stringAdapter.toJson(writer, value_.streamUrl)
        writer.name("sensor_update")
        booleanAdapter.toJson(writer, value_.sensorUpdate)
        writer.name("questionnaire")
        questionnaireAdapter.toJson(writer, value_.questionnaire)
        writer.name("mobile_info")
        mobileInfoAdapter.toJson(writer, value_.mobileInfo)
        writer.name("invitation_state")
        stringAdapter.toJson(writer, value_.invitationState)
        writer.endObject()
    }

    /**
     * 38 only sets the builder's starting capacity; the returned text is
     * "GeneratedJsonAdapter(Session)".
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("Session").append(')')
    }
}
