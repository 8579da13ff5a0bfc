/*
 * Drives the NFC login from the start screen on a phone whose NFC hardware is present but switched
 * off. The off dialog must send the tester to the NFC settings. The test then turns NFC on and
 * hands the GSR sensor's tag to the screen as a new intent. The login must end on MainActivity,
 * with a token that the backend resolves to the tester who owns the sensor, and with the sensor's
 * address kept as the login code. The sensor devices are stopped in finally, so a failed assertion
 * leaves none running for later tests.
 */
package altefen.studies.jalvifen

import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.provider.Settings
import android.view.View
import android.widget.TextView
import altefen.studies.jalvifen.StartTest.Companion.click
import altefen.studies.jalvifen.StartTest.Companion.follow
import altefen.studies.jalvifen.StartTest.Companion.launch
import altefen.studies.jalvifen.StartTest.Companion.waitFor
import altefen.studies.jalvifen.ui.login.NfcLoginActivity
import app.ml.store.FreeViewPrefs
import app.ml.store.getApiToken
import app.repository.RepositoryTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.SensorDevices

@RunWith(RobolectricTestRunner::class)
class NfcLoginTest {

    @Test
    fun nfcOffAsksToTurnItOnThenTheSensorsTagConnectsAndLogsIn() {
        val backend = RepositoryTest.backend
        val app = SensorLoginTest.phoneWithBluetooth()
        FreeViewPrefs.setUserAcceptedTerms(app, true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(false)
        val devices = SensorDevices.start()
        try {
            // The backend maps this sensor's address to the first tester, so the login reached
            // through the tag resolves to that tester.
            backend.sensors[devices.gsr.address] = backend.testers[0]
            shadowOf(devices.gsr.device).setName(null) // never scanned: the tag gives the address alone
            val selector = launch()
            click(selector, "Log in with the sensor's NFC tag")
            // Robolectric only records the started intent, so the activity is built from it by
            // hand. The controller is kept so that the tag can arrive later through newIntent.
            val controller = Robolectric.buildActivity(NfcLoginActivity::class.java, shadowOf(selector).nextStartedActivity).setup()
            val screen = controller.get()

            val dialog = ShadowDialog.getLatestDialog()
            assertEquals(app.getString(R.string.nfc_off_title), dialog.findViewById<TextView>(R.id.textViewTitle).text.toString())
            dialog.findViewById<View>(R.id.textViewSuccess).performClick()
            assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(screen).nextStartedActivity.action)

            shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
            controller.newIntent(devices.gsr.tapTag(screen))
            // takeIf turns false into null, so the lambda gives a value only once the login has
            // finished the screen.
            waitFor { screen.isFinishing.takeIf { it } }
            assertTrue(follow(screen) is MainActivity)
            assertEquals(backend.testers[0], backend.tokens[app.getApiToken()])
            assertEquals(devices.gsr.address, FreeViewPrefs.getSensorCodeLogin(app))
            waitFor { devices.gsr.acquiring.takeIf { it } }
            repeat(10) { Thread.sleep(50); ShadowLooper.idleMainLooper() } // GSR samples arrive
        } finally {
            devices.stop()
        }
    }
}
