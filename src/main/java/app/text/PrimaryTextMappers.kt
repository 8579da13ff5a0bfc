package app.text

import androidx.lifecycle.liveData
import app.repository.Repository
import kotlinx.coroutines.Dispatchers

/** Asks the backend to send the password-reset e-mail to the address typed. */
object PrimaryTextMappers {
    val primaryTextMapper = { email: String ->
        liveData(Dispatchers.IO) { emit(Repository.wrap { Repository.networkHolder.userApi.sendEmailResetPass(email) }) }
    }
}
