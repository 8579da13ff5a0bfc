/*
 * Keeps three input LiveData streams for login requests, login responses and Firebase tokens. Each
 * one feeds a derived result through switchMap and a mapper object.
 */
package app.login

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import app.callbacks.ResponseMappers
import app.requests.RequestMappers
import app.tokens.TokenMappers
import altefen.studies.jalvifen.repository.backend.models.FirebaseToken
import altefen.studies.jalvifen.repository.backend.models.LoginRequest
import altefen.studies.jalvifen.repository.backend.models.LoginResponse

class LoginViewModel : ViewModel() {

    val loginRequests = MutableLiveData<LoginRequest>()
    val loginResponses = MutableLiveData<LoginResponse>()
    val firebaseTokens = MutableLiveData<FirebaseToken>()

    /**
     * Setting an input makes its mapper return a new LiveData, which the result then follows. The
     * cast throws if switchMap does not return a MediatorLiveData.
     */
    val firebaseToken = firebaseTokens.switchMap(TokenMappers.firebaseTokenMapper) as MediatorLiveData<*>
    val testerValidation = loginResponses.switchMap(ResponseMappers.loginResponseMapper) as MediatorLiveData<*>
    val loginResult = loginRequests.switchMap(RequestMappers.loginRequestMapper) as MediatorLiveData<*>

}
