/*
 * Checks the Sensor tab for a stored sensor registered to the tester. It first shows the stored
 * name, firmware and battery with no connection, then connects to check for an update. A refresh
 * afterwards reads the device and shows its current battery and firmware. The new battery is also
 * written back to the stored sensor.
 */
package altefen.studies.jalvifen

import android.view.View
import altefen.studies.jalvifen.StartTest.Companion.follow
import altefen.studies.jalvifen.StartTest.Companion.launch
import altefen.studies.jalvifen.StartTest.Companion.texts
import altefen.studies.jalvifen.StartTest.Companion.waitFor
import altefen.studies.jalvifen.ui.menu.SensorFragment
import app.ml.store.FreeViewPrefs
import app.repository.RepositoryTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.SensorDevices

@RunWith(RobolectricTestRunner::class)
class MySensorTest {

    @Test
    fun theSensorTabChecksForAnUpdateAndRefreshShowsConnectionBatteryAndFirmware() {
        val backend = RepositoryTest.backend
        val app = SensorLoginTest.loggedInTester(backend)
        val devices = SensorDevices.start()
        try {
            val gsr = devices.gsr
            // The stored sensor still says firmware 1.0.5 and battery 40%, which the tab shows
            // before any reading.
            FreeViewPrefs.setUserSensorMp(app, """{"name":"${gsr.name}","address":"${gsr.address}","type":"jm2","firmware":"1.0.5","battery":40}""")
            // The backend links the sensor's address to the tester.
            backend.sensors[gsr.address] = backend.testers[0]
            backend.testers[0].firmware = "1.0.5"
            gsr.batteryAtStart = 77
            gsr.hardware = null // no hardware revision to read

            val home = follow(launch()) as MainActivity
            home.findViewById<View>(R.id.navigation_sensor).performClick()
            ShadowLooper.idleMainLooper()
            // These values come from the stored sensor, not from the device.
            assertTrue(texts(home).containsAll(listOf(gsr.name, "Not connected", "Firmware 1.0.5", "Battery 40%")))
            // The tab's fragment is the first child of the primary navigation fragment.
            val tab = home.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0] as SensorFragment
            waitFor { tab.sensors[0].connected.takeIf { it } } // the backend's release is newer than 1.0.5

            // The device's firmware changes after the first connection, so only a fresh read can
            // show 2.0.
            gsr.firmware = "2.0"
            home.findViewById<View>(R.id.refreshButton).performClick()
            waitFor { texts(home).takeIf { it.contains("Firmware 2.0") } } // read after the battery
            assertTrue(texts(home).containsAll(listOf("Connected", "Battery 77%")))
            // Refreshing also stores the battery that was read.
            assertTrue(FreeViewPrefs.getUserSensorMp(app)!!.contains("\"battery\":77"))
        } finally {
            devices.stop()
        }
    }
}
