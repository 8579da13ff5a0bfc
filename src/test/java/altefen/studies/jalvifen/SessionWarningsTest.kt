package altefen.studies.jalvifen

import android.net.ConnectivityManager
import android.net.Network
import android.os.Parcel
import android.os.Vibrator
import altefen.studies.jalvifen.SessionStartTest.Companion.open
import altefen.studies.jalvifen.SessionStartTest.Companion.shown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SessionWarningsTest {

    @Test
    fun allSetForAComputerAndTheSessionVibratesWhenTheNetworkOrTheDataStop() {
        val (screen, pages) = open("""{"id":"1","mobile_info":{"isLive":false,"mediaBroadCastType":"PC","hasPlayToStart":true}}""")
        assertEquals(listOf("All set to watch on your computer", "Open on your computer: the study website", "I am already logged in", "Scan QR code"), shown(pages))
        val vibrator = shadowOf(screen.get().getSystemService(Vibrator::class.java))

        shadowOf(screen.get().getSystemService(ConnectivityManager::class.java)).networkCallbacks.single().onLost(Network.CREATOR.createFromParcel(Parcel.obtain().apply { writeInt(1); setDataPosition(0) }))
        assertTrue(vibrator.isVibrating)
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS)
        assertFalse(vibrator.isVibrating)
        ShadowLooper.idleMainLooper(1050, TimeUnit.MILLISECONDS) // a minute without sensor data: a 200 ms vibration
        assertTrue(vibrator.isVibrating)
    }
}
