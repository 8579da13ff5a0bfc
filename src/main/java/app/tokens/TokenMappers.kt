/*
 * Each invocation starts a new Repository.setFirebaseToken call and returns what Repository gives
 * back for it.
 */
package app.tokens

import app.repository.Repository
import altefen.studies.jalvifen.repository.backend.models.FirebaseToken

/** Sends the device's Firebase token to the backend. */
object TokenMappers {
    val firebaseTokenMapper = { token: FirebaseToken -> Repository.setFirebaseToken(token) }
}
