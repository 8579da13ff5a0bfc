package altefen.studies.jalvifen

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import altefen.studies.jalvifen.StartTest.Companion.follow
import altefen.studies.jalvifen.StartTest.Companion.launch
import altefen.studies.jalvifen.StartTest.Companion.waitFor
import altefen.studies.jalvifen.ui.menu.sensor.firmwareUpdate.SensorDfuService
import altefen.studies.jalvifen.ui.menu.sensor.firmwareUpdate.UpdateFirmwareActivity
import app.heartrate.BleDevice
import app.ml.store.FreeViewPrefs
import app.ml.store.setApiToken
import app.repository.Repository
import app.repository.RepositoryTest
import app.ui.navigation.AppUtils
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

@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateTest {

    @Test
    fun mySensorUpdatesItsFirmwareOverDfuAndTheBackendHoldsTheNewVersion() {
        val backend = RepositoryTest.backend
        val home = mySensor(battery = 80)
        val tester = backend.testers.first()
        val update = home.findViewById<View>(R.id.buttonUpdateSensor)
        waitFor { update.takeIf { it.isShown } }

        update.performClick()
        ShadowLooper.idleMainLooper()
        val opened = opened(home)!!
        val screen = Robolectric.buildActivity(UpdateFirmwareActivity::class.java, opened.intent).setup().get()
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertEquals("A new firmware is available for your sensor.", dialog.findViewById<TextView>(R.id.textViewBodyStart).text.toString())
        dialog.findViewById<View>(R.id.buttonUpdate).performClick()

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(SensorDfuService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(SensorDfuService::class.java, started).create().get()
        val sensor = DfuTarget(SENSOR)
        sensor.update(service, started)
        ShadowLooper.idleMainLooper()
        assertEquals("Update completed", dialog.findViewById<TextView>(R.id.textViewUpdateText).text.toString())
        assertEquals(100, dialog.findViewById<ProgressBar>(R.id.progressBar).progress)
        assertTrue(String(sensor.image!!).startsWith("JM2 application 2.0"))

        dialog.findViewById<View>(R.id.buttonClose).performClick()
        assertTrue(screen.isFinishing)
        shadowOf(home).receiveResult(opened.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        waitFor { tester.firmware.takeIf { it == "2.0" } }
        waitFor { update.takeIf { !it.isShown } }
    }

    @Test
    fun aBatteryUnderHalfIsRefusedWithItsMessage() {
        val home = mySensor(battery = 49)
        val update = home.findViewById<View>(R.id.buttonUpdateSensor)
        waitFor { update.takeIf { it.isShown } }
        update.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Battery too low", dialog.findViewById<TextView>(R.id.textViewTitle).text.toString())
        assertEquals(home.getString(R.string.body_battery_sensor_dfu), dialog.findViewById<TextView>(R.id.textViewBody).text.toString())
        assertNull(opened(home))
    }

    /** Home's "my sensor" tab for a logged-in tester whose registered sensor runs 1.0 while the backend offers 2.0. */
    private fun mySensor(battery: Int): Activity {
        val app = RuntimeEnvironment.getApplication()
        val backend = RepositoryTest.backend
        backend.tokens["firmware-test"] = backend.testers.first().apply { firmware = "1.0" }
        setApiToken(Repository.networkHolder.context, "firmware-test")
        FreeViewPrefs.markOnBoardingDone(app)
        FreeViewPrefs.setTesterJson(app, """{"id":"1001","username":"tester@example.org"}""")
        FreeViewPrefs.setUserSensorMp(app, BleDevice(null, 0, "MP_J2_0001", "jm2", SENSOR).apply { this.battery = battery }.toJson().toString())
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(*AppUtils.permissions)
        val home = follow(launch())
        home.findViewById<View>(R.id.navigation_sensor).performClick()
        ShadowLooper.idleMainLooper()
        return home
    }

    /** The update screen home opened for a result, if it did. */
    private fun opened(home: Activity) = generateSequence { shadowOf(home).nextStartedActivityForResult }
        .firstOrNull { it.intent.component?.className == UpdateFirmwareActivity::class.java.name }

    companion object {
        const val SENSOR = "AA:BB:CC:DD:EE:01"
    }
}
