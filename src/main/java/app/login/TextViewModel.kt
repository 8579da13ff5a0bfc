package app.login

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import app.text.ResetPasswordMappers
import app.text.InvalidEmailMappers

class TextViewModel : ViewModel() {

    val emailRequest = MutableLiveData<String>()

    val invalidEmail = MutableLiveData<String>()

    /**
     * Each result is derived from the text source on its line. The cast throws if the
     * returned type is not a MediatorLiveData.
     */
    val resetPasswordResult = emailRequest.switchMap(ResetPasswordMappers.resetPasswordMapper) as MediatorLiveData<*>

    val message = invalidEmail.switchMap(InvalidEmailMappers.invalidEmailMapper) as MediatorLiveData<*>
}
