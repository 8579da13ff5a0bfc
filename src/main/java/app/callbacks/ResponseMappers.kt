/*
 * loginResponseMapper wraps the response's jwt in BodyValidate and returns whatever
 * Repository.getUserProfile gives for it, unchanged.
 */
package app.callbacks

import app.repository.Repository
import altefen.studies.jalvifen.repository.backend.models.BodyValidate
import altefen.studies.jalvifen.repository.backend.models.LoginResponse

/** A login's answer to the validation of its token, which gives the tester. */
object ResponseMappers {
    val loginResponseMapper = { response: LoginResponse -> Repository.getUserProfile(BodyValidate(response.jwt)) }
}
