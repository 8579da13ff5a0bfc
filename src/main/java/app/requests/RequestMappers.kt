package app.requests

import androidx.lifecycle.liveData
import app.repository.Repository
import altefen.studies.jalvifen.repository.backend.models.LoginRequest
import altefen.studies.jalvifen.repository.backend.models.RegisterSensor
import kotlinx.coroutines.Dispatchers

/** Turn a request into the LiveData of its backend call's result. */
object RequestMappers {
    val loginRequestMapper = { request: LoginRequest -> Repository.loginCredentials(request) }

    val registerSensorMapper = { request: RegisterSensor ->
        liveData(Dispatchers.IO) { emit(Repository.wrap { Repository.networkHolder.getSensorApi().registerSensor(request) }) }
    }
}
