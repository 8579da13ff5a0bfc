package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A model class corresponding to the mobile study information obtained from the backend API.
 */
@JsonClass(generateAdapter = true)
data class MobileInfo(@Json(name = "info") var info: String? = null,
                      @Json(name = "hasRewards") var hasRewards: Boolean? = null,
                      @Json(name = "continuesOnPc") var continuesOnPc: Boolean? = null,
                      @Json(name = "type") var type: String? = null,
                      @Json(name = "anchor") var anchor: String? = null,
                      @Json(name = "hasArc") var hasArc: Boolean? = null,
                      @Json(name = "mediaBroadCastType") var mediaBroadCastType: String? = null,
                      @Json(name = "mediaBroadCastName") var mediaBroadCastName: String? = null,
                      @Json(name = "minimumTime") var minimumTime: Int? = null,
                      @Json(name = "isLive") var isLive: Boolean? = null,
                      @Json(name = "hasPause") var hasPause: Boolean? = null,
                      @Json(name = "hasTimeToStart") var hasTimeToStart: Boolean? = null,
                      @Json(name = "hasTimeToEnd") var hasTimeToEnd: Boolean? = null,
                      @Json(name = "questionnaireType") var questionnaireType: Int? = null,
                      @Json(name = "hasBiometrics") var hasBiometrics: Boolean? = null,
                      @Json(name = "hasQuestionnaire") var hasQuestionnaire: Boolean? = null,
                      @Json(name = "hasPlayToStart") var hasPlayToStart: Boolean? = null,
                      @Json(name = "needhr") var needHr: Boolean? = null,
                      @Json(name = "needqrlogin") var needQrLogin: Boolean? = null,
                      @Json(name = "realtime") var realtime: Boolean? = null,
                      @Json(name = "record") var record: Boolean? = null,
                      @Json(name = "background") var background: Boolean? = null,
                      @Json(name = "baseline") var baseline: Boolean? = null,
                      @Json(name = "SensorMemory") var SensorMemory: Boolean? = null)
