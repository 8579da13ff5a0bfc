package app.callbacks

import androidx.lifecycle.LiveData
import app.repository.Result
import altefen.studies.jalvifen.repository.backend.models.LoginResponse
import altefen.studies.jalvifen.repository.backend.models.TesterResponse

/** The sensor login's name for ResponseMappers.loginResponseMapper. */
object LoginResponseMapper : (LoginResponse) -> LiveData<Result<TesterResponse>> by ResponseMappers.loginResponseMapper
