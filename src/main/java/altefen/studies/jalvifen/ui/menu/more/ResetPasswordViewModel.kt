/*
 * Changes the password in two steps. checkOldPassword stores the typed old password only if it
 * passes the check, and changePassword pairs that value with the new password in a request.
 * Setting the request is what starts the backend call.
 */
package altefen.studies.jalvifen.ui.menu.more

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import altefen.studies.jalvifen.repository.backend.models.ResetPasswordWithLogin
import app.repository.Repository
import app.repository.Result

/** The password change: the known old password, the request, and the backend's answer (testersPasswordPut). */
class ResetPasswordViewModel : ViewModel() {

    val oldPassword = MutableLiveData<String>()

    val resetRequest = MutableLiveData<ResetPasswordWithLogin>()

    /**
     * switchMap starts one call per request value and drops the previous call's source, so only
     * the latest request's outcome reaches result. Nothing is sent while result has no observer.
     */
    val result: LiveData<Result<Unit>> = resetRequest.switchMap { Repository.changePassword(it) }

    /** Reports [typed] as the old password once it matches the stored user_pass (any, if none is stored), as TaggedClickListener(f,0) checks it. */
    fun checkOldPassword(context: Context, typed: String) {
        val stored = context.getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE).getString("user_pass", "")
        // On a mismatch nothing changes, so an old password accepted earlier stays in place.
        if (stored.isNullOrEmpty() || stored == typed) oldPassword.value = typed
    }

    fun changePassword(newPassword: String) {
        // If no old password was ever accepted, oldPassword.value is null and the request carries
        // null.
        resetRequest.value = ResetPasswordWithLogin(oldPassword.value, newPassword)
    }
}
