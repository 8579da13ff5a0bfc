/*
 * Holds one study session as read from the backend's JSON, with every property nullable and
 * defaulting to null, and works out from the mobile info, questionnaire and post survey which
 * pages come next.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Session(
	@Json(name = "pos_survey") var posSurvey: Survey? = null,
	@Json(name = "pre_survey") var preSurvey: Survey? = null,
	@Json(name = "sample_variables") var sampleVariables: List<SampleVariable>? = null,
	@Json(name = "media") var media: List<MediaSession>? = null,
	@Json(name = "id") var id: String? = null,
	@Json(name = "name") var name: String? = null,
	@Json(name = "duration") var duration: String? = null,
	@Json(name = "start") var start: String? = null,
	@Json(name = "end") var end: String? = null,
	@Json(name = "priority") var priority: String? = null,
	@Json(name = "info") var info: String? = null,
	@Json(name = "instructions") var instructions: List<String>? = null,
	@Json(name = "missingVisualization") var missingVisualization: Boolean? = null,
	@Json(name = "missingQuestionnaire") var missingQuestionnaire: Boolean? = null,
	@Json(name = "ongoing") var ongoing: Boolean? = null,
	@Json(name = "scheduled") var scheduled: Boolean? = null,
	@Json(name = "done") var done: Boolean? = null,
	@Json(name = "group_type") var groupType: String? = null,
	@Json(name = "type") var type: String? = null,
	@Json(name = "stream_url") var streamUrl: String? = null,
	@Json(name = "sensor_update") var sensorUpdate: Boolean? = null,
	@Json(name = "questionnaire") var questionnaire: Questionnaire? = null,
	@Json(name = "mobile_info") var mobileInfo: MobileInfo? = null,
	@Json(name = "invitation_state") var invitationState: String? = null
) {
	// These are the only three values getState returns; STATUS_FINISHED_STATE is the fallback when
	// neither of the other cases applies.
	companion object {
		const val STATUS_WAITING_PAIRED = 1
		const val STATUS_QUESTIONNAIRE_STATE = 2
		const val STATUS_FINISHED_STATE = 3
	}

	/** Which pages follow the recording: pairing with a PC, the questionnaire, or only the end pages. */
	fun getState(): Int = when {
		// The order of the checks matters: a session that continues on a PC reports waiting-paired
		// even if it also has a questionnaire, and a null mobileInfo or a null continuesOnPc
		// counts as false.
		mobileInfo?.continuesOnPc == true -> STATUS_WAITING_PAIRED
		questionnaire != null -> STATUS_QUESTIONNAIRE_STATE
		else -> STATUS_FINISHED_STATE
	}

	// True only when a post survey exists with a URL and is not marked done; for example, a url
	// that is set with done null gives true, and done true gives false.
	fun needsRedirect(): Boolean = posSurvey?.url != null && posSurvey?.done != true
}
