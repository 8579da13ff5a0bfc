/*
 * Firmware-update and device-registration calls. getCheckUpdate and getUpdateLink return parsed
 * bodies. updateSuccess and registerSensor return Unit, so their body is ignored and only a
 * failure status shows, thrown as HttpException.
 */
package app.repository.api

import altefen.studies.jalvifen.repository.backend.models.RegisterSensor
import altefen.studies.jalvifen.repository.backend.models.SensorUpdate
import altefen.studies.jalvifen.repository.backend.models.SensorUpdateLink
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** testersDevicesCheckUpdateGet, testersDevicesUpdateSuccessGet, testersDevicesRegisterPost. */
interface SensorApi {
    @GET("testers/devices/checkUpdate")
    suspend fun getCheckUpdate(): SensorUpdate

    /** The firmware zip to download for the update checkUpdate offered. */
    @GET("testers/devices/updateLink")
    suspend fun getUpdateLink(): SensorUpdateLink

    @GET("testers/devices/updateSuccess")
    suspend fun updateSuccess()

    /**
     * The device data goes out as the JSON body.
     */
    @POST("testers/devices/register")
    suspend fun registerSensor(@Body body: RegisterSensor)
}
