/*
 * Runs a whole sensor session against simulated Bluetooth devices and the backend. It logs a
 * tester in by token, opens the session screen through SessionStartTest.open, and checks the
 * vibration warnings for a lost network and for a minute without sensor data. It then walks the
 * permission dialog to the heart-rate page, confirms the strap was registered, presses play, and
 * polls the packet cache and the backend's streamed list until every sensor has reported. Last it
 * drops skin conductance for the electrode warning and ends the session for the battery dialogs;
 * finally stops the devices even when an assertion fails.
 */
package altefen.studies.jalvifen

import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.os.Parcel
import android.os.SystemClock
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import altefen.studies.jalvifen.SessionStartTest.Companion.click
import altefen.studies.jalvifen.SessionStartTest.Companion.current
import altefen.studies.jalvifen.SessionStartTest.Companion.open
import altefen.studies.jalvifen.SessionStartTest.Companion.shown
import altefen.studies.jalvifen.StartTest.Companion.waitFor
import altefen.studies.jalvifen.models.AppDatabase
import app.ble.onboarding.BleConnectFragment
import app.ble.onboarding.HrSensorFragment
import app.heartrate.SensorManager
import app.ml.store.FreeViewPrefs
import app.ml.store.setApiToken
import app.repository.RepositoryTest
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import app.ui.navigation.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import session.PlaySessionFragment
import session.SessionFragment
import standin.SensorDevices
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SessionWarningsTest {

    @Test
    fun theSensorsConnectAfterThePermissionsRecordAndTheSessionWarnsOfNetworkDataConductanceAndBattery() {
        val app = RuntimeEnvironment.getApplication()
        val backend = RepositoryTest.backend
        // The backend answers "session-token" as the first tester, and storing the same token
        // makes the app's requests act as that tester.
        backend.tokens["session-token"] = backend.testers[0]
        setApiToken(app, "session-token")
        // Emptied so the packets counted later come only from this run.
        AppDatabase.getInstance(app).clearAllTables()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        // Clearing the shared instance keeps a manager left over from an earlier test out of this
        // run.
        SensorManager.instance = null
        val devices = SensorDevices.start()
        try {
            val gsr = devices.gsr
            // These battery levels of 20 and 25 are what the end of the session reports as low.
            gsr.batteryAtStart = 20
            devices.strap.batteryAtStart = 25
            // 0x19 is binary 11001, which sets bits 0, 3 and 4.
            devices.strap.flags = 0x19 // a 16-bit rate, then the energy expended, then the RR interval
            FreeViewPrefs.setUserSensorMp(app, """{"name":"${gsr.name}","address":"${gsr.address}","type":"jm2"}""")
            val (screen, pages) = open("""{"id":"1","mobile_info":{"isLive":false,"mediaBroadCastType":"PC","hasBiometrics":true,"needhr":true,"hasPlayToStart":true}}""")
            assertEquals(listOf("All set to watch on your computer", "Open on your computer: the study website", "I am already logged in", "Scan QR code"), shown(pages))

            val vibrator = shadowOf(screen.get().getSystemService(Vibrator::class.java))
            // single requires that the screen registered exactly one network callback.
            val network = shadowOf(screen.get().getSystemService(ConnectivityManager::class.java)).networkCallbacks.single()
            // Network has no public constructor, so one is read from a parcel that holds a network
            // id of 1.
            network.onLost(Network.CREATOR.createFromParcel(Parcel.obtain().apply { writeInt(1); setDataPosition(0) }))
            assertTrue(vibrator.isVibrating)
            // The network warning vibrates and has stopped 59 s later; another 1.05 s brings the
            // clock to 60.05 s, past a minute without sensor data, and it vibrates again.
            ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS)
            assertFalse(vibrator.isVibrating)
            ShadowLooper.idleMainLooper(1050, TimeUnit.MILLISECONDS) // a minute without sensor data
            assertTrue(vibrator.isVibrating)

            click(pages, R.id.buttonAllSetStart)
            screen.pause().resume() // back from the dashboard
            assertTrue(current(pages) is BleConnectFragment)
            assertEquals("The app needs Bluetooth and location access to find your sensor.", dialogBody())
            // Confirming the explanation dialog triggers the permission request read next.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.textViewSuccess).performClick()
            val request = shadowOf(screen.get()).lastRequestedPermission
            assertEquals(AppUtils.permissions.toList(), request.requestedPermissions.toList())
            shadowOf(app).grantPermissions(*AppUtils.permissions)
            // An all-zero result array grants every permission, since PERMISSION_GRANTED is 0.
            screen.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
            val hrPage = waitFor { current(pages) as? HrSensorFragment } // the sensor's first data
            // Detaching and attaching destroys and recreates the page's view, so the next line
            // checks the rebuilt pager.
            pages.childFragmentManager.beginTransaction().detach(hrPage).commitNow()
            pages.childFragmentManager.beginTransaction().attach(hrPage).commitNow()
            assertEquals(2, hrPage.binding.viewPagerCoospo.adapter!!.count) // a rebuilt view keeps its two pages
            waitFor { current(pages) as? PlaySessionFragment } // the strap's first beat
            // Polls until the backend's first tester holds a devices map with an "hr" entry.
            val hr = waitFor { (backend.testers[0].devices as? Map<*, *>)?.get("hr") as? Map<*, *> }
            assertEquals(devices.strap.address, hr["mac"])

            // Only streams after this count are checked, so traffic sent before play cannot
            // satisfy the wait below.
            val streamedBefore = backend.streamed.size
            current(pages).requireView().findViewById<View>(R.id.buttonHitToStart)
                .dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            ShadowLooper.idleMainLooper()
            assertTrue(current(pages) is SessionFragment)
            assertEquals(3, pages.currentState)
            val sensors = listOf("gsr", "acc", "hr_bpm_${devices.strap.name}") // the session's id is "0" once the study's dial is read
            // Polls the cached packets of study "0" until their measure names include all three
            // sensors.
            waitFor { runBlocking { AppDatabase.getInstance(app).packetCache.getPacketsByStudy("0") }
                .map { JSONObject(it.jsonData).getJSONObject("measure").getString("name") }.takeIf { it.containsAll(sensors) } }
            fun measures(name: String) = runBlocking { AppDatabase.getInstance(app).packetCache.getPacketsByStudy("0") }
                .map { JSONObject(it.jsonData).getJSONObject("measure") }.filter { it.getString("name") == name }.map { it.getJSONArray("values") }
            val acc = measures("acc").first()
            // Two axes summing to 256 while z is 192 shows x and y swinging in opposite directions
            // about 128.
            assertEquals(listOf(256, 192), listOf(acc.getInt(0) + acc.getInt(1), acc.getInt(2))) // x and y sway about 128, z is 192
            val ibi = waitFor { measures("hr_ibi_${devices.strap.name}").takeIf { it.isNotEmpty() } }
            // 61440 is 60 × 1024, so 61440/70 ≈ 877 and 61440/66 ≈ 930 bound each interval to a
            // rate of about 66 to 70 bpm; a length of 1 means one interval per value array.
            assertTrue(ibi.all { it.length() == 1 && it.getInt(0) in 877..930 }) // 61440 / bpm, the energy left out
            // The list is copied while holding its own lock, so an append during the read cannot
            // disturb it.
            waitFor { synchronized(backend.streamed) { backend.streamed.drop(streamedBefore).map { (it["measure"] as? Map<*, *>)?.get("name") } }.takeIf { it.containsAll(sensors) } }
            gsr.skinConductance = 20 // the electrodes come off
            // The conductance dialog is told apart from other dialogs by its buttonContinue view,
            // and the wait also needs it showing.
            val conductance = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.buttonContinue) != null } }
            val box = conductance.findViewById<View>(R.id.buttonContinue).parent as android.view.ViewGroup
            // The warning text is the first child of the layout that holds the continue button.
            assertEquals("The sensor reads too little. Check that the electrodes touch your skin.", (box.getChildAt(0) as TextView).text.toString())
            assertTrue(vibrator.isVibrating)
            conductance.findViewById<View>(R.id.buttonContinue).performClick()

            click(pages, R.id.textViewTimeSession) // end the session: the batteries are low
            // Every dialog still showing is read, since both battery warnings stay open together.
            val titles = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.findViewById<TextView>(R.id.textViewTitle)?.text?.toString() }
            assertTrue(titles.containsAll(listOf("Sensor battery low", "Heart-rate sensor")))
        } finally {
            devices.stop()
        }
    }

    /**
     * Reads the body text of the latest dialog; it throws if there is no dialog.
     */
    private fun dialogBody() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textViewBody).text.toString()
}
