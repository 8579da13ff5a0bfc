/*
 * A stateless singleton usable as a function value. Each invoke starts a new sensor login through
 * Repository and returns its LiveData of the wrapped LoginResponse.
 */
package mappers

import androidx.lifecycle.LiveData
import app.repository.Repository
import app.repository.Result
import altefen.studies.jalvifen.repository.backend.models.LoginRequestSensor
import altefen.studies.jalvifen.repository.backend.models.LoginResponse

/** Logs in with the sensor's address. */
object LoginRequestSensorMapper : (LoginRequestSensor) -> LiveData<Result<LoginResponse>> {
    override fun invoke(request: LoginRequestSensor) = Repository.loginWithSensor(request)
}
