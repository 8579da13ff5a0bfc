/*
 * Covers login with a sensor. One test has a first scan that finds nothing, then a retry once the
 * GSR device is running, which also handles a different stored sensor. Another test logs in after
 * Bluetooth is turned on from the system request. A third checks that SensorManager's scan timer
 * ends only its own scan. Each test starts from phoneWithBluetooth, which clears the SensorManager
 * singleton so that no scan state carries over from another test. loggedInTester builds on it with
 * a stored tester and a token the backend knows. The sensor devices are always stopped in finally.
 */
package altefen.studies.jalvifen

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import altefen.studies.jalvifen.StartTest.Companion.click
import altefen.studies.jalvifen.StartTest.Companion.follow
import altefen.studies.jalvifen.StartTest.Companion.launch
import altefen.studies.jalvifen.StartTest.Companion.waitFor
import altefen.studies.jalvifen.ui.login.LoginSensorActivity
import app.heartrate.SensorManager
import app.ml.store.FreeViewPrefs
import app.ml.store.getApiToken
import app.repository.RepositoryTest
import app.ui.navigation.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.SensorDevices

@RunWith(RobolectricTestRunner::class)
class SensorLoginTest {

    @Test
    fun noSensorShowsRetryThenTheRegisteredSensorLogsInAfterAskingAboutTheOtherStoredOne() {
        val backend = RepositoryTest.backend
        val app = phoneWithBluetooth()
        FreeViewPrefs.setUserAcceptedTerms(app, true)
        // A sensor stored beforehand, which the app must treat as different from the one it finds,
        // so the "Different sensor" dialog appears.
        FreeViewPrefs.setUserSensorMp(app, """{"name":"MP_J2_000001","address":"D4:CA:6E:00:00:01","type":"jm2"}""")

        val selector = launch()
        click(selector, "Log in with the sensor")
        val screen = follow(selector) as LoginSensorActivity
        val error = screen.findViewById<View>(R.id.constraintLayoutError)
        waitFor { error.takeIf { it.visibility == View.VISIBLE } } // the 7.5 s scan found nothing

        // The devices start only after the first scan has failed, so that scan cannot find them.
        val devices = SensorDevices.start()
        try {
            // The backend maps the found sensor's address to the first tester, so the login
            // resolves to that tester.
            backend.sensors[devices.gsr.address] = backend.testers[0]
            click(screen, "Try again")
            // The retry hides the error at once, before any result is known.
            assertEquals(View.GONE, error.visibility)
            val dialog = waitFor { ShadowDialog.getLatestDialog() }
            assertEquals("Different sensor", dialog.findViewById<TextView>(R.id.textViewTitle).text.toString())
            // Confirming the dialog lets the login go on with the found sensor. That sensor then
            // replaces the stored one in the prefs.
            dialog.findViewById<View>(R.id.textViewOk).performClick()

            waitFor { screen.isFinishing.takeIf { it } }
            assertTrue(follow(screen) is MainActivity)
            assertEquals(backend.testers[0], backend.tokens[app.getApiToken()])
            assertTrue(FreeViewPrefs.getUserSensorMp(app)!!.contains(devices.gsr.address))
        } finally {
            devices.stop()
        }
    }

    @Test
    fun withBluetoothOffTheSensorIsFoundOnceTheTesterTurnsItOn() {
        val backend = RepositoryTest.backend
        val app = phoneWithBluetooth()
        FreeViewPrefs.setUserAcceptedTerms(app, true)
        val devices = SensorDevices.start()
        val bluetooth = shadowOf(BluetoothAdapter.getDefaultAdapter())
        // Bluetooth is switched off before the screen is built, so the screen must ask for it at
        // setup.
        bluetooth.setEnabled(false)
        try {
            backend.sensors[devices.gsr.address] = backend.testers[0]
            val selector = launch()
            click(selector, "Log in with the sensor")
            val controller = Robolectric.buildActivity(LoginSensorActivity::class.java, shadowOf(selector).nextStartedActivity).setup()
            val screen = controller.get()
            // The enable request shows up as an activity started for a result.
            val enable = shadowOf(screen).nextStartedActivityForResult
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.action)
            controller.pause() // the system's dialog
            bluetooth.setEnabled(true)
            // The RESULT_OK is delivered while Bluetooth is already on, as after the tester
            // accepted the system dialog.
            shadowOf(screen).receiveResult(enable.intent, Activity.RESULT_OK, null)
            controller.resume()
            waitFor { screen.isFinishing.takeIf { it } }
            assertTrue(follow(screen) is MainActivity)
        } finally {
            devices.stop()
        }
    }

    @Test
    fun aStoppedScansTimerDoesNotEndTheNextScan() {
        // Worked timing: the first scan runs from 0 s to 2 s and the second starts at 2 s. The
        // check comes at 8.5 s, after the first scan's 7.5 s mark but before the second's at 9.5
        // s. If the stopped scan's timer still fired, the last reported state would be false.
        val manager = SensorManager(phoneWithBluetooth())
        val states = mutableListOf<Boolean>()
        manager.scanStateCallback = { states += it }
        val scope = CoroutineScope(Dispatchers.Main)
        manager.safeStartBleScan(scope)
        Thread.sleep(2000)
        manager.safeStopBleScan(scope)
        manager.safeStartBleScan(scope)
        Thread.sleep(6500) // past the first scan's 7.5 s, before the second's
        // Runs the main-thread tasks due by now before the state is read.
        ShadowLooper.idleMainLooper()
        assertEquals(true, states.last())
    }

    companion object {
        /** A phone with BLE, Bluetooth on and the scan permissions granted; no sensor manager left from before. */
        fun phoneWithBluetooth(): android.app.Application {
            val app = RuntimeEnvironment.getApplication()
            FreeViewPrefs.markOnBoardingDone(app)
            // The scan permissions are granted up front, so no permission request interrupts the
            // login screens.
            shadowOf(app).grantPermissions(*AppUtils.permissions)
            shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
            // Clearing the shared instance means the next screen builds a fresh manager on this
            // application.
            SensorManager.instance = null
            return app
        }

        /** That phone with a tester logged in: stored as home reads it, with a token the stand-in issued. */
        fun loggedInTester(backend: standin.StudyBackend): android.app.Application {
            val app = phoneWithBluetooth()
            FreeViewPrefs.setTesterJson(app, """{"id":"1001","username":"tester@example.org"}""")
            // Maps the token to the first tester, so API calls made with it act for that tester.
            backend.tokens["token-1001"] = backend.testers[0]
            FreeViewPrefs.setApiToken(app, "token-1001")
            return app
        }
    }
}
