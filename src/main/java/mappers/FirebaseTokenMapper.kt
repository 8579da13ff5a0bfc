package mappers

import androidx.lifecycle.LiveData
import app.repository.Result
import app.tokens.TokenMappers
import altefen.studies.jalvifen.repository.backend.models.FirebaseToken

/** The sensor login's name for TokenMappers.firebaseTokenMapper. */
object FirebaseTokenMapper : (FirebaseToken) -> LiveData<Result<Unit>> by TokenMappers.firebaseTokenMapper
