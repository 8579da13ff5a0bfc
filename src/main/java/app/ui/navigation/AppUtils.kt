/*
 * Stateless Android helpers: choosing the runtime permissions for the running API level and
 * checking that they are granted, wrapping a JSON array into bytes, converting dp to pixels, and
 * wiping the preferences file while keeping a few values. The two dp helpers differ: dipToPixels
 * uses the given context's display metrics, while dpToPixels uses the system density.
 */
package app.ui.navigation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import androidx.core.content.ContextCompat
import app.ml.store.FreeViewPrefs
import app.ml.store.isOnBoardingDone
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import org.json.JSONArray
import org.json.JSONObject

object AppUtils {
    /**
     * This is computed once, when the object is first used. API 33+ adds POST_NOTIFICATIONS to the
     * three Bluetooth permissions used on API 31-32. Below 31, the location permissions plus the
     * legacy BLUETOOTH and BLUETOOTH_ADMIN are requested instead.
     */
    val permissions: Array<String> = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE
        )
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> arrayOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE
        )
        else -> arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN
        )
    }

    /**
     * Wraps the array as {"data": [...]}, written as UTF-8.
     */
    fun toJsonBytes(array: JSONArray): ByteArray {
        val stream = ByteArrayOutputStream()
        val writer = DataOutputStream(stream)
        val obj = JSONObject()
        obj.put("data", array)
        // toByteArray() with no charset encodes as UTF-8, so an empty array yields the bytes of
        // {"data":[]}.
        writer.write(obj.toString().toByteArray())
        return stream.toByteArray()
    }

    /**
     * Returns false at the first permission that is not granted; an empty array yields true.
     */
    fun hasPermissions(permission: Array<String>, context: Context): Boolean {
        for (name in permission) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /** A new password needs at least 8 characters. */
    fun validatePassword(context: Context, password: String): Boolean = password.length >= 8

    fun dipToPixels(context: Context, dipValue: Float): Float {
        val metrics = context.resources.displayMetrics
        // applyDimension multiplies by the density, then toInt() drops the fraction: 10 dp at
        // density 2.75 gives 27.5, returned as 27.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics).toInt().toFloat()
    }

    /**
     * The token, device id, terms flag and onboarding flag are read before the clear and written
     * back after it, so they outlive the wipe. setUserWatchInit is called on every reset.
     */
    fun resetPreferences(context: Context) {
        val firebaseToken = FreeViewPrefs.getFirebaseToken(context)
        val userDeviceId = FreeViewPrefs.getUserDeviceId(context)
        val acceptedTerms = FreeViewPrefs.isUserAcceptedTerms(context)
        val onBoardingDone = context.isOnBoardingDone()

        val preferences = context.getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.clear()
        // commit() writes synchronously, so the clear has finished before the setters below run.
        editor.commit()

        FreeViewPrefs.setFirebaseToken(context, firebaseToken)
        FreeViewPrefs.setUserDeviceId(context, userDeviceId)
        FreeViewPrefs.setUserAcceptedTerms(context, acceptedTerms)
        FreeViewPrefs.setUserWatchInit(context)
        if (onBoardingDone) FreeViewPrefs.markOnBoardingDone(context)
    }

    /**
     * Uses the system density, not a view's context, and truncates: 8 at density 2.75 gives 22.
     */
    fun Int.dpToPixels(): Int {
        val density = Resources.getSystem().displayMetrics.density
        return (this * density).toInt()
    }

    @JvmName("dpToPixelsOf")
    fun dpToPixels(dp: Int): Int = dp.dpToPixels()
}
