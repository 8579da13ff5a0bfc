/*
 * Routes observed results, permission outcomes, handler registration and future completers to
 * whatever target holds. In onChanged, kind 0 forwards the value unchanged, kind 1 serves the
 * forgot-password screen and any other kind serves the password-change fragment. In the two screen
 * branches, Success, Error and Loading results become dialogs, log posts, field resets or
 * navigation. The class keeps no state beyond its two constructor values.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.Observer
import app.chat.NavigateToLoginAction
import app.core.CoreUtils
import app.listeners.EmptyCallback
import app.logging.ApiLogger
import app.login.EmailSentDialogAction
import app.login.ResetErrorDialogAction
import app.login.ResetNetworkErrorDialogAction
import app.ml.store.FreeViewPrefs
import app.ui.navigation.AppUtils as PermissionUtils
import app.repository.Result
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.ui.login.ForgotPasswordActivity
import altefen.studies.jalvifen.ui.menu.SensorFragment
import altefen.studies.jalvifen.ui.menu.more.ResetPasswordFragment
import altefen.studies.jalvifen.ui.start.LoginActivity

/**
 * One instance serves several callback interfaces. Each method casts the target to the type it
 * needs, and kind picks the branch in onChanged and attachCompleter, so a mismatched target throws
 * ClassCastException.
 */
class DispatchCallback(
    private val target: Any,
    private val kind: Int
) : Observer<Any?>,
    j9.b_2,
    ActivityResultCallback<Map<String, Boolean>>,
    CallbackToFutureAdapter.Resolver<Void?> {

    override fun onChanged(result: Any?) {
        when (kind) {
            0 -> {
                (target as j0.a_2).k(result)
            }
            1 -> {
                val activity = target as ForgotPasswordActivity
                // Success, Error and Loading are tested with separate ifs, not else-if, and each
                // one that matches shows its own dialog.
                if (result is Result.Success<*>) {
                    // The cast requires a Unit payload, so any other data throws
                    // ClassCastException before the dialog appears.
                    val data = result.data as Unit
                    CoreUtils.showDismissDialog(activity, activity.getString(R.string.reset_password), activity.getString(R.string.email_send), activity.getString(R.string.btt_ok), EmailSentDialogAction.instance)
                }
                if (result is Result.Error) {
                    //log error
                    val apiLogger = ApiLogger(1002, "resetApi", "testersResetSendEmailGet", result.code.toString() + " " + result.message, context = activity)
                    apiLogger.postLoggerApi()
                    CoreUtils.showDismissDialog(activity, activity.getString(R.string.error_message_title), activity.getString(R.string.error_message_body), activity.getString(R.string.btt_ok), ResetErrorDialogAction.instance)
                }
                // A Loading result is handled here as the network-failure case: it posts an
                // onNetworkError log entry and shows the network error dialog.
                if (result is Result.Loading) {
                    val apiLogger = ApiLogger(1002, "resetApi", "testersResetSendEmailGet", "onNetworkError", context = activity)
                    apiLogger.postLoggerApi()
                    CoreUtils.showDismissDialog(activity, activity.getString(R.string.network_error_title_dialog), activity.getString(R.string.network_error_body_dialog), activity.getString(R.string.btt_ok), ResetNetworkErrorDialogAction.instance)
                }
            }
            else -> {
                val fragment = target as ResetPasswordFragment
                if (result is Result.Success<*>) {
                    val data = result.data as Unit

                    //store new password
                    FreeViewPrefs.setUserPass(fragment.requireContext(), fragment.viewModel.resetRequest.value!!.newPassword!!)
                    fragment.binding.successMessage.visibility = View.VISIBLE
                    fragment.binding.editTextOldPassword.text.clear()
                    fragment.binding.editTextNewConfirmPassword.text.clear()
                    fragment.binding.editTextNewPassword.text.clear()
                    // This runs after all three fields are cleared, so it sees them empty.
                    fragment.updateSubmitButton()
                }
                if (result is Result.Error) {
                    //log error
                    val apiLogger = ApiLogger(1002, "passwordApi", "testersPasswordPut", result.code.toString() + " " + result.message, null, fragment.requireContext())
                    apiLogger.postLoggerApi()

                    //navigate to login activity and close the current one
                    fragment.startActivity(Intent(fragment.requireActivity(), LoginActivity::class.java))
                    fragment.requireActivity().finish()
                }
                if (result is Result.Loading) {
                    val apiLogger = ApiLogger(1002, "passwordApi", "testersPasswordPut", "onNetworkError", null, fragment.requireContext())
                    apiLogger.postLoggerApi()
                    // The dialog action here receives the fragment itself, whereas the kind 1
                    // branch passes shared action instances.
                    CoreUtils.showDismissDialog(fragment.requireActivity(), fragment.getString(R.string.network_error_title_dialog), fragment.getString(R.string.network_error_body_dialog), fragment.getString(R.string.btt_ok), NavigateToLoginAction(fragment))
                }
            }
        }
    }

    override fun b(handler: j9.a_2) {
        val proxy = target as g9.a_2
        // Locking on proxy makes the placeholder check, the add and the forward a single step for
        // every caller that also locks on proxy.
        synchronized(proxy) {
            val delegate = proxy.b
            // handlers are kept while the delegate is still the placeholder
            if (delegate is j9.c_2) {
                proxy.c.add(handler)
            }
            // The handler is forwarded to the current delegate in both cases; the placeholder case
            // only keeps an extra copy in proxy.c.
            delegate.b(handler)
        }
    }

    override fun onActivityResult(result: Map<String, Boolean>) {
        val fragment = target as SensorFragment
        val permissions = result.keys.toTypedArray()
        // Only the requested permission names come from result; the map's grant flags are ignored,
        // and hasPermissions decides.
        if (PermissionUtils.hasPermissions(permissions, fragment.requireContext())) {
            fragment.onPermissionsGranted()
        } else {
            CoreUtils.showDismissDialog(fragment.requireActivity(), fragment.getString(R.string.title_permission_location), fragment.getString(R.string.message_support_permissions), fragment.getString(R.string.btt_ok), EmptyCallback)
        }
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Void?>): Any? {
        // Here kind 0 selects the reader and every other value selects the processor, so a kind 1
        // instance reaches the processor branch even though kind 1 means the forgot-password
        // screen in onChanged.
        return when (kind) {
            0 -> {
                val reader = target as androidx.camera.core.o_2
                synchronized(reader.a) {
                    // The completer is stored while holding the reader's lock a, and the
                    // synchronized block's last expression, the label string, becomes the return
                    // value.
                    reader.k = completer
                    "ProcessingImageReader-close"
                }
            }
            else -> {
                val processor = target as b0.n
                synchronized(processor.b) {
                    processor.i = completer
                    "YuvToJpegProcessor-close"
                }
            }
        }
    }

}
