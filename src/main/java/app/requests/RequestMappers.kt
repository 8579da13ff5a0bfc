/*
 * Each lambda calls Repository anew on every invocation, so each request object gets its own
 * LiveData and its own backend call.
 */
package app.requests

import app.repository.Repository
import altefen.studies.jalvifen.repository.backend.models.LoginRequest
import altefen.studies.jalvifen.repository.backend.models.RegisterSensor

/** Turn a request into the LiveData of its backend call's result. */
object RequestMappers {
    val loginRequestMapper = { request: LoginRequest -> Repository.loginCredentials(request) }

    val registerSensorMapper = { request: RegisterSensor -> Repository.registerSensor(request) }
}
