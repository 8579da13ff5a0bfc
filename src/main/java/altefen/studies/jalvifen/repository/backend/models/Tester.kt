/*
 * Holds one tester's backend data; every constructor field is nullable and defaults to null, so
 * any JSON key may be absent. testServer and isConnected sit outside the constructor, so the
 * generated adapter never reads or writes them.
 */
package altefen.studies.jalvifen.repository.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Tester information
 */
@JsonClass(generateAdapter = true)
data class Tester(
    @Json(name = "id") var id: String? = null,
    @Json(name = "username") var username: String? = null,
    @Json(name = "has_biometrics") var hasBiometrics: Boolean? = null,
    @Json(name = "required_devices") var requiredDevices: RequiredDevices? = null,
    @Json(name = "is_observer") var isObserver: Boolean? = null,
    @Json(name = "update_firmware") var updateFirmware: Boolean? = null,
    @Json(name = "panels") var panels: List<Panel>? = null
) {
    /** Not in the tester JSON; read by the session recorder and watchdog. */
    var testServer: Boolean? = null
    var isConnected: Boolean? = null
}
