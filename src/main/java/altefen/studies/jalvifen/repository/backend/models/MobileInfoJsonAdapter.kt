/*
 * Converts MobileInfo objects to and from JSON objects with 24 known keys. Each value is read as a
 * nullable String, Boolean or Int through one of three shared Moshi adapters. fromJson walks the
 * object once, keeps each recognized value in a local and clears that key's bit in an int mask,
 * and it skips unknown keys. When every key was present it calls the MobileInfo constructor
 * directly. Otherwise it builds the object through a reflective defaults constructor that is
 * cached in constructorRef. toJson writes all 24 keys back in the same order and with the same
 * spellings.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class MobileInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MobileInfo>() {
    /**
     * The position of each name here is the index that selectName returns, the branch taken in
     * fromJson and the mask bit that branch clears, so reordering this list means changing all
     * three. Matching is exact and case-sensitive, so "needhr", "needqrlogin" and "SensorMemory"
     * must keep these spellings.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "info", "hasRewards", "continuesOnPc", "type", "anchor", "hasArc",
        "mediaBroadCastType", "mediaBroadCastName", "minimumTime", "isLive",
        "hasPause", "hasTimeToStart", "hasTimeToEnd", "questionnaireType",
        "hasBiometrics", "hasQuestionnaire", "hasPlayToStart", "needhr",
        "needqrlogin", "realtime", "record", "background", "baseline",
        "SensorMemory"
    )

    /**
     * One adapter instance reads and writes every String field, not only info. The trailing name
     * just labels the lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "info")

    /**
     * Boolean::class.javaObjectType asks for the boxed type, so the adapter can produce null for a
     * JSON null rather than a primitive.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasRewards")

    private val nullableIntAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "minimumTime")

    @Volatile
    private var constructorRef: Constructor<MobileInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(MobileInfo)"

    override fun fromJson(reader: JsonReader): MobileInfo {
        // Local variables for each field (all nullable)
        var info: String? = null
        var type: String? = null
        var anchor: String? = null
        var mediaBroadCastType: String? = null
        var mediaBroadCastName: String? = null
        var hasRewards: Boolean? = null
        var continuesOnPc: Boolean? = null
        var hasArc: Boolean? = null
        var isLive: Boolean? = null
        var hasPause: Boolean? = null
        var hasTimeToStart: Boolean? = null
        var hasTimeToEnd: Boolean? = null
        var hasBiometrics: Boolean? = null
        var hasQuestionnaire: Boolean? = null
        var hasPlayToStart: Boolean? = null
        var needHr: Boolean? = null
        var needQrLogin: Boolean? = null
        var realtime: Boolean? = null
        var record: Boolean? = null
        var background: Boolean? = null
        var baseline: Boolean? = null
        var sensorMemory: Boolean? = null
        var minimumTime: Int? = null
        var questionnaireType: Int? = null

        // All 32 bits start set. Reading a key clears the bit equal to its options index, so a bit
        // that is still set marks a key that never appeared. Bits 24 to 31 are never cleared.
        var mask = 0xffffffff.toInt()

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of a matching name in options, or -1 when the name is
            // not one of the 24.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched name has not been consumed yet, so it must be skipped before
                    // its value. Skipping the value also skips nested objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    info = nullableStringAdapter.fromJson(reader)
                    // A JSON null still clears the bit, so an explicit null is passed through as
                    // null and not replaced by a default. A repeated key simply overwrites the
                    // earlier value.
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    hasRewards = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    continuesOnPc = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    anchor = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    hasArc = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }

                6 -> {
                    mediaBroadCastType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }

                7 -> {
                    mediaBroadCastName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }

                8 -> {
                    // The Int adapter throws if the value is not a whole number, and that failure
                    // aborts the whole parse.
                    minimumTime = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }

                9 -> {
                    isLive = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }

                10 -> {
                    hasPause = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }

                11 -> {
                    hasTimeToStart = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }

                12 -> {
                    hasTimeToEnd = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }

                13 -> {
                    questionnaireType = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }

                14 -> {
                    hasBiometrics = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffffbfff.toInt()
                }

                15 -> {
                    hasQuestionnaire = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffff7fff.toInt()
                }

                16 -> {
                    hasPlayToStart = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffeffff.toInt()
                }

                17 -> {
                    needHr = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffdffff.toInt()
                }

                18 -> {
                    needQrLogin = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffbffff.toInt()
                }

                19 -> {
                    realtime = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfff7ffff.toInt()
                }

                20 -> {
                    record = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffefffff.toInt()
                }

                21 -> {
                    background = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffdfffff.toInt()
                }

                22 -> {
                    baseline = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffbfffff.toInt()
                }

                23 -> {
                    sensorMemory = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xff7fffff.toInt()
                }
            }
        }
        reader.endObject()

        // Once all 24 keys have been read, the low 24 bits are clear and only the untouched top
        // byte remains, which gives 0xff000000.
        if (mask == 0xff000000.toInt()) {
            // All fields set, avoid reflection
            return MobileInfo(
                info,
                hasRewards,
                continuesOnPc,
                type,
                anchor,
                hasArc,
                mediaBroadCastType,
                mediaBroadCastName,
                minimumTime,
                isLive,
                hasPause,
                hasTimeToStart,
                hasTimeToEnd,
                questionnaireType,
                hasBiometrics,
                hasQuestionnaire,
                hasPlayToStart,
                needHr,
                needQrLogin,
                realtime,
                record,
                background,
                baseline,
                sensorMemory
            )
        } else {
            // Some fields were absent: use the synthetic constructor that applies the defaults by mask
            val localConstructor = constructorRef
                ?: MobileInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Int::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            // The arguments follow the options order, then the mask, then null for the marker
            // parameter, which matches the type list passed to getDeclaredConstructor. For
            // example, a payload with only "info" and "type" leaves the mask at 0xfffffff6. Those
            // two values are passed as read, and the other 22 parameters take their defaults.
            return localConstructor.newInstance(
                info,
                hasRewards,
                continuesOnPc,
                type,
                anchor,
                hasArc,
                mediaBroadCastType,
                mediaBroadCastName,
                minimumTime,
                isLive,
                hasPause,
                hasTimeToStart,
                hasTimeToEnd,
                questionnaireType,
                hasBiometrics,
                hasQuestionnaire,
                hasPlayToStart,
                needHr,
                needQrLogin,
                realtime,
                record,
                background,
                baseline,
                sensorMemory,
                mask,
                null
            )
        }
    }

    /**
     * Throws instead of writing a JSON null, so callers that may hold null must wrap the adapter
     * with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: MobileInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All 24 keys are written in the options order. Whether a key with a null value appears in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()

        writer.name("info")
        nullableStringAdapter.toJson(writer, value_.info)
        writer.name("hasRewards")
        nullableBooleanAdapter.toJson(writer, value_.hasRewards)
        writer.name("continuesOnPc")
        nullableBooleanAdapter.toJson(writer, value_.continuesOnPc)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("anchor")
        nullableStringAdapter.toJson(writer, value_.anchor)
        writer.name("hasArc")
        nullableBooleanAdapter.toJson(writer, value_.hasArc)
        writer.name("mediaBroadCastType")
        nullableStringAdapter.toJson(writer, value_.mediaBroadCastType)
        writer.name("mediaBroadCastName")
        nullableStringAdapter.toJson(writer, value_.mediaBroadCastName)
        writer.name("minimumTime")
        nullableIntAdapter.toJson(writer, value_.minimumTime)
        writer.name("isLive")
        nullableBooleanAdapter.toJson(writer, value_.isLive)
        writer.name("hasPause")
        nullableBooleanAdapter.toJson(writer, value_.hasPause)
        writer.name("hasTimeToStart")
        nullableBooleanAdapter.toJson(writer, value_.hasTimeToStart)
        writer.name("hasTimeToEnd")
        nullableBooleanAdapter.toJson(writer, value_.hasTimeToEnd)
        writer.name("questionnaireType")
        nullableIntAdapter.toJson(writer, value_.questionnaireType)
        writer.name("hasBiometrics")
        nullableBooleanAdapter.toJson(writer, value_.hasBiometrics)
        writer.name("hasQuestionnaire")
        nullableBooleanAdapter.toJson(writer, value_.hasQuestionnaire)
        writer.name("hasPlayToStart")
        nullableBooleanAdapter.toJson(writer, value_.hasPlayToStart)
        // The written keys use the same lower-case spellings that fromJson matches, so output from
        // this method can be read back by it.
        writer.name("needhr")
        nullableBooleanAdapter.toJson(writer, value_.needHr)
        writer.name("needqrlogin")
        nullableBooleanAdapter.toJson(writer, value_.needQrLogin)
        writer.name("realtime")
        nullableBooleanAdapter.toJson(writer, value_.realtime)
        writer.name("record")
        nullableBooleanAdapter.toJson(writer, value_.record)
        writer.name("background")
        nullableBooleanAdapter.toJson(writer, value_.background)
        writer.name("baseline")
        nullableBooleanAdapter.toJson(writer, value_.baseline)
        // The key keeps its capital S to match the read side, even though the value comes from the
        // SensorMemory property.
        writer.name("SensorMemory")
        nullableBooleanAdapter.toJson(writer, value_.SensorMemory)

        writer.endObject()
    }
}
