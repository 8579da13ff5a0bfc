package altefen.studies.jalvifen.ui.menu.more

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import altefen.studies.jalvifen.repository.backend.models.ResetPasswordWithLogin
import app.repository.Repository
import app.repository.Result
import kotlinx.coroutines.Dispatchers

/** The password change: the known old password, the request, and the backend's answer (testersPasswordPut). */
class ResetPasswordViewModel : ViewModel() {

    val oldPassword = MutableLiveData<String>()

    val resetRequest = MutableLiveData<ResetPasswordWithLogin>()

    val result: LiveData<Result<Unit>> = resetRequest.switchMap { request ->
        liveData(Dispatchers.IO) { emit(Repository.wrap { Repository.networkHolder.userApi.changePassword(request) }) }
    }

    fun changePassword(newPassword: String) {
        resetRequest.value = ResetPasswordWithLogin(oldPassword.value, newPassword)
    }
}
