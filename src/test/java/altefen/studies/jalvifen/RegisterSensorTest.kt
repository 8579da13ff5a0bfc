/*
 * Registers a sensor for a logged-in tester from the sensor tab. Add sensor is pressed while
 * Bluetooth is off. The app must navigate to the register screen and ask the system to enable
 * Bluetooth. Bluetooth is turned on across a pause and resume, and the GSR device listed is picked
 * once its firmware versions are read. Registering must make the backend map the sensor's address
 * to the first tester and copy its firmware. The app must then return to the sensor tab, list the
 * sensor there and keep it in the prefs.
 */
package altefen.studies.jalvifen

import android.bluetooth.BluetoothAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import altefen.studies.jalvifen.StartTest.Companion.click
import altefen.studies.jalvifen.StartTest.Companion.launch
import altefen.studies.jalvifen.StartTest.Companion.texts
import altefen.studies.jalvifen.StartTest.Companion.waitFor
import altefen.studies.jalvifen.ui.menu.sensor.RegisterSensorFragment
import app.ml.store.FreeViewPrefs
import app.repository.RepositoryTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.SensorDevices

@RunWith(RobolectricTestRunner::class)
class RegisterSensorTest {

    @Test
    fun addSensorListsTheFoundSensorAndRegistersThePickedOneAtTheBackend() {
        val backend = RepositoryTest.backend
        val app = SensorLoginTest.loggedInTester(backend)
        val devices = SensorDevices.start()
        try {
            // The start screen of a logged-in tester asks for MainActivity, which is built here
            // from that recorded intent.
            val screen = Robolectric.buildActivity(MainActivity::class.java, shadowOf(launch()).nextStartedActivity).setup()
            val home = screen.get()
            home.findViewById<View>(R.id.navigation_sensor).performClick()
            ShadowLooper.idleMainLooper()
            click(home, "Add sensor")
            val bluetooth = shadowOf(BluetoothAdapter.getDefaultAdapter())
            bluetooth.setEnabled(false) // off again by the time the screen opens
            ShadowLooper.idleMainLooper()
            assertEquals(R.id.registerSensorFragment, home.navController.currentDestination!!.id)
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(home).nextStartedActivityForResult.intent.action)
            screen.pause() // the system's dialog, where the tester turns Bluetooth on
            bluetooth.setEnabled(true)
            screen.resume()

            val list = home.findViewById<RecyclerView>(R.id.recyclerViewFoundSensor)
            // The lambda gives null until the list has bound a row at position 0, the first found
            // sensor.
            waitFor { list.findViewHolderForAdapterPosition(0) }
            val register = home.findViewById<View>(R.id.buttonRegisterSensor)
            // Register stays disabled until a row is picked.
            assertFalse(register.isEnabled)
            assertEquals(listOf(devices.gsr.name), texts(home).filter { it.startsWith("MP_J2") }) // the strap is not listed
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            assertTrue(register.isEnabled)
            // The nav host is the primary navigation fragment. Its child manager holds the current
            // destination, the register screen, at index 0.
            val fragment = home.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0] as RegisterSensorFragment
            waitFor { fragment.foundSensors[0].firmware.ifEmpty { null } } // the versions are read once connected

            register.performClick()
            // The lambda gives null until the backend has recorded the registration under the
            // sensor's address.
            waitFor { backend.sensors[devices.gsr.address] }
            assertEquals(devices.gsr.firmware, backend.testers[0].firmware)
            waitFor { home.navController.currentDestination!!.id.takeIf { it == R.id.navigation_sensor } }
            ShadowLooper.idleMainLooper()
            // Once back on the sensor tab, the registered sensor's name must be among the texts
            // shown.
            assertTrue(texts(home).contains(devices.gsr.name))
            assertTrue(FreeViewPrefs.getUserSensorMp(app)!!.contains(devices.gsr.address))
        } finally {
            devices.stop()
        }
    }
}
