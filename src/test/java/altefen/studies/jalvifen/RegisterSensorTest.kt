package altefen.studies.jalvifen

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import altefen.studies.jalvifen.StartTest.Companion.click
import altefen.studies.jalvifen.StartTest.Companion.follow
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
import org.robolectric.RobolectricTestRunner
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
            val home = follow(launch()) as MainActivity
            home.findViewById<View>(R.id.navigation_sensor).performClick()
            ShadowLooper.idleMainLooper()
            click(home, "Add sensor")
            ShadowLooper.idleMainLooper()
            assertEquals(R.id.registerSensorFragment, home.navController.currentDestination!!.id)

            val list = home.findViewById<RecyclerView>(R.id.recyclerViewFoundSensor)
            waitFor { list.findViewHolderForAdapterPosition(0) }
            val register = home.findViewById<View>(R.id.buttonRegisterSensor)
            assertFalse(register.isEnabled)
            assertEquals(listOf(devices.gsr.name), texts(home).filter { it.startsWith("MP_J2") }) // the strap is not listed
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            assertTrue(register.isEnabled)
            val fragment = home.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0] as RegisterSensorFragment
            waitFor { fragment.foundSensors[0].firmware.ifEmpty { null } } // the versions are read once connected

            register.performClick()
            waitFor { backend.sensors[devices.gsr.address] }
            assertEquals(devices.gsr.firmware, backend.testers[0].firmware)
            waitFor { home.navController.currentDestination!!.id.takeIf { it == R.id.navigation_sensor } }
            ShadowLooper.idleMainLooper()
            assertTrue(texts(home).contains(devices.gsr.name))
            assertTrue(FreeViewPrefs.getUserSensorMp(app)!!.contains(devices.gsr.address))
        } finally {
            devices.stop()
        }
    }
}
