/*
 * Exposes backend calls for login, sensors and user accounts as LiveData that each emit one
 * Result. Every function starts a liveData builder on the IO dispatcher, runs a single API call
 * inside wrap, and emits what wrap returns. Observers therefore get success or failure as a value
 * rather than as a thrown exception.
 */
package app.repository

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import altefen.studies.jalvifen.repository.backend.models.BodyValidate
import altefen.studies.jalvifen.repository.backend.models.FirebaseToken
import altefen.studies.jalvifen.repository.backend.models.LoginRequest
import altefen.studies.jalvifen.repository.backend.models.LoginRequestSensor
import altefen.studies.jalvifen.repository.backend.models.RegisterSensor
import altefen.studies.jalvifen.repository.backend.models.ResetPasswordWithLogin
import altefen.studies.jalvifen.repository.backend.models.TesterResponse
import retrofit2.HttpException
import java.io.IOException

object Repository {

    /**
     * This object holds one instance, and every function below uses it, so all calls go through
     * the same ApiRepository.
     */
    val apiRepository = ApiRepository()
    val mongoRepository = MongoRepository()

    // auth
    fun loginCredentials(request: LoginRequest) = liveData(Dispatchers.IO) {
        // The builder emits exactly once, so an observer gets a single Result each time this
        // function is called.
        emit(wrap { apiRepository.getAuthApi().login(request) })
    }

    fun loginWithSensor(sensor: LoginRequestSensor) = liveData(Dispatchers.IO) {
        emit(wrap { apiRepository.getAuthApi().loginWithSensor(sensor) })
    }


    fun getUpdateSuccess() = liveData(Dispatchers.IO) {
        emit(wrap { apiRepository.getSensorApi().updateSuccess() })
    }


    fun setFirebaseToken(body: FirebaseToken): LiveData<Result<Unit>> = liveData(Dispatchers.IO) {
        emit(wrap { apiRepository.userApi.setFirebaseToken(body) })
    }

    fun getUserProfile(body: BodyValidate): LiveData<Result<TesterResponse>> = liveData(Dispatchers.IO) {
        emit(wrap { apiRepository.userApi.getUserProfile(body) })
    }

    fun sendResetEmail(email: String): LiveData<Result<Unit>> = liveData(Dispatchers.IO) {
        emit(wrap { apiRepository.userApi.sendEmailResetPass(email) })
    }

    fun changePassword(body: ResetPasswordWithLogin): LiveData<Result<Unit>> = liveData(Dispatchers.IO) {
        emit(wrap { apiRepository.userApi.changePassword(body) })
    }

    fun registerSensor(body: RegisterSensor) = liveData(Dispatchers.IO) {
        emit(wrap { apiRepository.getSensorApi().registerSensor(body) })
    }

    internal suspend fun <T> wrap(
        block: suspend () -> T
    ): Result<T> {
        // Any Throwable from the block is logged and then mapped by type: an IOException becomes
        // Result.Loading, and an HttpException becomes Error with its status code. Anything else
        // becomes Error with code 0 and the throwable's message.
        return try {
            val result = block()
            Result.Success(result)
        } catch (t: Throwable) {
            Log.e("Repository",t.toString())
            when (t) {
                is IOException -> Result.Loading
                is HttpException-> {
                    Result.Error(
                        t.code(),
                        t.errorMessage(),
                    )
                }
                else -> Result.Error(0, t.message)
            }
        }
    }

    // Wraps the error body source in a JSON error object; falls back to the HTTP message
    private fun HttpException.errorMessage(): String? {
        return try {
            // A null response or error body gives null rather than the HTTP message, because the
            // fallback runs only when reading throws.
            response()?.errorBody()?.source()?.let {
                "{\"error\" : \"${it.readUtf8()}\"}"
            }
        } catch (exception: Exception) {
            message()
        }
    }
}
