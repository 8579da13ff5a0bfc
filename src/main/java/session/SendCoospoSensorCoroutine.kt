/*
 * Registers one sensor with the backend on the IO dispatcher and records the outcome on the given
 * fragment. Success sets devicesSent. An Error or a Loading result is logged locally and also sent
 * as an ApiLogger report with code 1002, tagged with the fragment's sessionId.
 */
package session

import android.util.Log
import app.logging.ApiLogger
import app.repository.ApiRepository
import app.repository.Repository
import app.repository.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import altefen.studies.jalvifen.repository.backend.models.Devices
import altefen.studies.jalvifen.repository.backend.models.RegisterSensor

/**
 * Sends Coospo sensor information
 */
suspend fun sendCoospoSensor(sensor: Devices, fragment: SessionDataCollectorFragment) = withContext(Dispatchers.IO) {

    when (val response = Repository.wrap { ApiRepository().getSensorApi().registerSensor(RegisterSensor(devices = sensor)) }) {

        is Result.Success -> {
            fragment.devicesSent = true
            Log.d("SessionPagerFragment", "Registered sensor coospo")
        }

        is Result.Error -> {
            // A missing message is logged here as an empty string, but the report below puts it
            // into a string template, so a null message is sent as the text null.
            Log.e("SessionPagerFragment", response.message ?: "")
            ApiLogger(
                code = 1002,
                collection = "devicesApi",
                operation = "testersDevicesRegisterPost",
                message = "${response.code} ${response.message}",
                sessionId = fragment.sessionId,
                context = fragment.requireContext()
            ).send()
        }

        is Result.Loading -> {
            // A Loading result is treated as a network failure and reported with the fixed message
            // "onNetworkError".
            Log.d("SessionPagerFragment", "NetworkError")
            ApiLogger(
                code = 1002,
                collection = "devicesApi",
                operation = "testersDevicesRegisterPost",
                message = "onNetworkError",
                sessionId = fragment.sessionId,
                context = fragment.requireContext()
            ).send()
        }
    }
}
