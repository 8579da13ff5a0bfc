/*
 * Holds the sensor login request, Firebase token and login response as LiveData. Each is mapped
 * through switchMap, so observers of the Live fields follow whatever LiveData the matching mapper
 * returns for the latest value.
 */
package app.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import app.callbacks.LoginResponseMapper
import mappers.FirebaseTokenMapper
import mappers.LoginRequestSensorMapper
import altefen.studies.jalvifen.repository.backend.models.FirebaseToken
import altefen.studies.jalvifen.repository.backend.models.LoginRequestSensor
import altefen.studies.jalvifen.repository.backend.models.LoginResponse

class SensorLoginViewModel : ViewModel() {

    val loginResponse = MutableLiveData<LoginResponse>()

    val firebaseToken = MutableLiveData<FirebaseToken>()

    val loginRequestSensor = MutableLiveData<LoginRequestSensor>()


    /**
     * Each new value on the source makes switchMap call the mapper again and drop the previous
     * result LiveData.
     */
    val requestSensorLive = loginRequestSensor.switchMap(LoginRequestSensorMapper)
    val firebaseTokenLive = firebaseToken.switchMap(FirebaseTokenMapper)
    val loginResponseLive = loginResponse.switchMap(LoginResponseMapper)


    fun setFirebaseToken(value: FirebaseToken) {
        // Equal values are ignored, so setting the same token twice runs the mapper once.
        if (firebaseToken.value == value) {
            return
        }
        firebaseToken.value = value
    }

    fun setLoginResponse(value: LoginResponse) {
        if (loginResponse.value == value) {
            return
        }
        loginResponse.value = value
    }

    fun setLoginRequestSensor(value: LoginRequestSensor) {
        if (loginRequestSensor.value == value) {
            return
        }
        loginRequestSensor.value = value
    }
}
