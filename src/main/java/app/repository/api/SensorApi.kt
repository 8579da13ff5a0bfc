package app.repository.api

import altefen.studies.jalvifen.repository.backend.models.RegisterSensor
import altefen.studies.jalvifen.repository.backend.models.SensorUpdate
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** testersDevicesCheckUpdateGet, testersDevicesUpdateSuccessGet, testersDevicesRegisterPost. */
interface SensorApi {
    @GET("testers/devices/checkUpdate")
    suspend fun getCheckUpdate(): SensorUpdate

    @GET("testers/devices/updateSuccess")
    suspend fun updateSuccess()

    @POST("testers/devices/register")
    suspend fun registerSensor(@Body body: RegisterSensor)
}
