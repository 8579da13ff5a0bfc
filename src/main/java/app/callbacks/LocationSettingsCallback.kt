/*
 * Answers a failed location-settings check by branching on the Play services status code.
 */
package app.callbacks

import android.app.Activity
import android.content.IntentSender
import android.util.Log
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener

/**
 * Location settings unfit for the sensor scan: status 6 asks the user to change them, answered in
 * the activity's onActivityResult with request code 2; 8502 can't be fixed here and is only logged.
 */
class LocationSettingsCallback(private val activity: Activity) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        when ((exception as ApiException).statusCode) {
            // This code carries a resolution, so the cast holds, and the system dialog's outcome
            // comes back to the activity.
            6 -> try {
                (exception as ResolvableApiException).startResolutionForResult(activity, 2)
            } catch (e: IntentSender.SendIntentException) {
                // If the resolution cannot be sent, no dialog appears and no result comes back.
                Log.d("GPS", "PendingIntent unable to execute request.")
            }
            // Any other status code matches neither branch and is ignored.
            8502 -> Log.e("REGISTER_LOGIN_SENSOR", "Location settings are inadequate, and cannot be fixed here. Fix in Settings.")
        }
    }
}
