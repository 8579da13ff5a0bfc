/*
 * Walks a logged-in tester through a sensor firmware update over DFU against devices started by
 * SensorDevices. The stored sensor reports 40% battery while the device itself starts at 77%, so
 * the first update tap is refused and only a refresh makes the update possible. The update screen
 * is then built from the recorded intent, its dialog starts SensorDfuService, and DfuTarget
 * performs the update on that service. Closing hands the result back to home, after which the
 * backend must hold the new firmware and the update button must disappear.
 */
package altefen.studies.jalvifen

import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import altefen.studies.jalvifen.StartTest.Companion.follow
import altefen.studies.jalvifen.StartTest.Companion.launch
import altefen.studies.jalvifen.StartTest.Companion.texts
import altefen.studies.jalvifen.StartTest.Companion.waitFor
import altefen.studies.jalvifen.ui.menu.sensor.firmwareUpdate.SensorDfuService
import altefen.studies.jalvifen.ui.menu.sensor.firmwareUpdate.UpdateFirmwareActivity
import app.ml.store.FreeViewPrefs
import app.repository.RepositoryTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.DfuTarget
import standin.SensorDevices

@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateTest {

    @Test
    fun mySensorRefusesALowBatteryThenUpdatesOverDfuAndTheBackendHoldsTheNewRelease() {
        val backend = RepositoryTest.backend
        // loggedInTester prepares an application with a tester logged in against this backend.
        val app = SensorLoginTest.loggedInTester(backend)
        val devices = SensorDevices.start()
        try {
            val gsr = devices.gsr
            gsr.firmware = "1.0.5"
            // The device reports 77% when read, unlike the 40% stored below.
            gsr.batteryAtStart = 77
            backend.testers[0].firmware = "1.0.5"
            // The stored sensor carries 40% battery, the value the first update tap is checked
            // against.
            FreeViewPrefs.setUserSensorMp(app, """{"name":"${gsr.name}","address":"${gsr.address}","type":"jm2","firmware":"1.0.5","battery":40}""")

            val home = follow(launch())
            home.findViewById<View>(R.id.navigation_sensor).performClick()
            ShadowLooper.idleMainLooper()
            val update = home.findViewById<View>(R.id.buttonUpdateSensor)
            waitFor { update.takeIf { it.isShown } } // the backend's release 2.0 is newer

            update.performClick() // battery 40% as last read
            // The update is refused from the stored 40%, so no update screen may have been
            // started.
            val refused = ShadowDialog.getLatestDialog()
            assertEquals("Battery too low", refused.findViewById<TextView>(R.id.textViewTitle).text.toString())
            assertEquals(app.getString(R.string.body_battery_sensor_dfu), refused.findViewById<TextView>(R.id.textViewBody).text.toString())
            assertNull(opened(home))

            home.findViewById<View>(R.id.refreshButton).performClick()
            // Refreshing reads the device, so the battery shown becomes 77%.
            waitFor { texts(home).takeIf { it.contains("Battery 77%") } }
            home.findViewById<View>(R.id.buttonUpdateSensor).performClick()
            ShadowLooper.idleMainLooper()
            // opened consumes the recorded starts, so this finds only what the second tap started.
            val opened = opened(home)!!
            // Robolectric only records started activities, so the test builds the update screen
            // from the recorded intent.
            val screen = Robolectric.buildActivity(UpdateFirmwareActivity::class.java, opened.intent).setup().get()
            // The refused dialog may still be the latest one, so the wait skips it.
            val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it != refused } }
            assertEquals("A new firmware is available for your sensor.", dialog.findViewById<TextView>(R.id.textViewBodyStart).text.toString())
            dialog.findViewById<View>(R.id.buttonUpdate).performClick()

            // The first service started that is not the messaging library's bind.
            val started = generateSequence { shadowOf(app).nextStartedService }.first { it.action != "com.google.firebase.MESSAGING_EVENT" }
            assertEquals(SensorDfuService::class.java.name, started.component!!.className)
            // Like activities, started services are only recorded, so the service is built from
            // its intent.
            val service = Robolectric.buildService(SensorDfuService::class.java, started).create().get()
            DfuTarget(gsr).update(service, started)
            ShadowLooper.idleMainLooper()
            // After the update, the dialog must show completion at 100 and the device must report
            // 2.0.
            assertEquals("Update completed", dialog.findViewById<TextView>(R.id.textViewUpdateText).text.toString())
            assertEquals(100, dialog.findViewById<ProgressBar>(R.id.progressBar).progress)
            assertEquals("2.0", gsr.firmware)

            dialog.findViewById<View>(R.id.buttonClose).performClick()
            // Close finishes the update screen, and its result code and intent are passed to home
            // by hand.
            assertTrue(screen.isFinishing)
            shadowOf(home).receiveResult(opened.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
            // Home reports the new firmware to the backend asynchronously, so the test waits for
            // the tester record to change.
            waitFor { backend.testers[0].firmware.takeIf { it == "2.0" } }
            waitFor { home.findViewById<View>(R.id.buttonUpdateSensor).takeIf { !it.isShown } }
            home.findViewById<View>(R.id.refreshButton).performClick()
            waitFor { texts(home).takeIf { it.contains("Firmware 2.0") } }
        } finally {
            // The devices are stopped even when an assertion fails.
            devices.stop()
        }
    }

    /** The update screen home opened for a result, if it did. */
    private fun opened(home: Activity) = generateSequence { shadowOf(home).nextStartedActivityForResult }
        .firstOrNull { it.intent.component?.className == UpdateFirmwareActivity::class.java.name }
}
