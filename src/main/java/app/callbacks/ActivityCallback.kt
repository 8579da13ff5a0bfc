/*
 * Adapts a single target object to several callback interfaces and keeps no state of its own. Each
 * override casts target to the type that method needs and forwards to it, so an instance works
 * only through the interfaces its target matches, and any other call throws ClassCastException.
 */
package app.callbacks

import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.core.CoreUtils
import app.login.PermissionDialogAction
import app.ui.navigation.AppUtils as PermissionUtils
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.ui.login.LoginSensorActivity

class ActivityCallback(
    private val target: Any
) : d7.f_2,
    p5.b_2.a_2,
    m.a_2,
    i9.a_2,
    CallbackToFutureAdapter.Resolver<Void?>,
    ActivityResultCallback<Map<String, Boolean>> {

    override fun d(): Any? {
        return (target as o5.c_2).c()
    }

    override fun b(input: Any?): Any? {
        val value = target as String
        (input as b2.a_2).y(value)
        return null
    }

    override fun c(input: Any?) {
        val callback = target as z9.m0_2.a_2
        val id = (input as a9.a_2).a()
        (callback as z9.d_2).a(id)
    }

    override fun onActivityResult(result: Map<String, Boolean>) {
        val activity = target as LoginSensorActivity
        val permissions = result.keys.toTypedArray()
        // Only the permission names are taken from result; its Boolean grant flags are never read,
        // and hasPermissions alone decides.
        if (PermissionUtils.hasPermissions(permissions, activity)) {
            activity.startBleScan()
        } else {
            CoreUtils.showDismissDialog(activity, activity.getString(R.string.title_permission_location), activity.getString(R.string.message_support_permissions), activity.getString(R.string.btt_ok), PermissionDialogAction.instance)
        }
    }

    override fun e(bundle: Bundle?) {
        (target as g9.a_2).a.e(bundle)
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Void?>): Any? {
        val control = target as q.r_2
        // The completer goes into a task queued on control.c, and the returned string is only the
        // future's debug label, not a result.
        control.c.execute(q.i_2(control, completer, 0))
        return "updateSessionConfigAsync"
    }

}
