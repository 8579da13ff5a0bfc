/*
 * Drives the session pager from its ready pages to the screens they open, and checks that the
 * session moves on when the user comes back. A non-live session's AllSet page opens a web
 * dashboard on the session's stream URL. A live session's page opens a QR scanner that asks for
 * the camera, ignores frames without a code and returns the first code it reads. Refusing the
 * camera closes the scanner without a result. Every path that returns goes through
 * comeBackToTheNextPage, which replays the session screen's lifecycle and expects
 * PlaySessionFragment next.
 */
package altefen.studies.jalvifen

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import altefen.studies.jalvifen.SessionStartTest.Companion.click
import altefen.studies.jalvifen.SessionStartTest.Companion.current
import altefen.studies.jalvifen.SessionStartTest.Companion.open
import altefen.studies.jalvifen.ui.session.OnSessionActivity
import altefen.studies.jalvifen.ui.session.qrcode.OpenDashBoardQrActivity
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import session.DashboardWebActivity
import session.PlaySessionFragment
import session.SessionPagerFragment
import session.views.AllSetFragment
import session.views.LiveDashBoardFragment

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun allSetOpensTheSessionsDashboardAndComingBackMovesTheSessionOn() {
        // isLive false with hasPlayToStart true brings the pager to the AllSet page, as asserted
        // next.
        val (screen, pages) = open("""{"id":"1","stream_url":"https://studyhost.example/dashboard/1",
            "mobile_info":{"isLive":false,"mediaBroadCastType":"TV","hasPlayToStart":true}}""")
        assertTrue(current(pages) is AllSetFragment)
        click(pages, R.id.buttonAllSetStart)

        // The dashboard activity is found as the one the session screen started.
        val dashboard = StartTest.follow(screen.get()) as DashboardWebActivity
        // The web view is the first child of the activity's content frame, and it must have loaded
        // the session's stream_url.
        val page = dashboard.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://studyhost.example/dashboard/1", shadowOf(page).lastLoadedUrl)

        comeBackToTheNextPage(screen, pages, dashboard)
    }

    @Test
    fun theLivePageScansTheQrCodeTheCameraSees() {
        val (screen, pages) = open(LIVE)
        assertTrue(current(pages) is LiveDashBoardFragment)
        click(pages, R.id.textViewQrCode)
        val qr = StartTest.follow(screen.get()) as OpenDashBoardQrActivity

        // Opening the scanner shows the camera explanation first; the permission request only
        // follows a tap on its success button.
        val ask = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.body_permission_camera), ask.findViewById<TextView>(R.id.textViewBody).text.toString())
        ask.findViewById<View>(R.id.textViewSuccess).performClick()
        val request = shadowOf(qr).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Result 0 is PackageManager.PERMISSION_GRANTED, so the scanner carries on as if the user
        // allowed the camera.
        qr.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))

        val camera = ProcessCameraProvider.getInstance(app).get()
        // The first frame is a blank card with no code.
        camera.deliver(picture(null))
        // Twenty short idle rounds give the scanner time to handle the blank frame; it must still
        // be open afterwards.
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        assertFalse(qr.isFinishing)
        // The second frame holds a QR code; the scanner must finish with RESULT_OK and the decoded
        // text under "key".
        camera.deliver(picture("pair-4711"))
        // takeIf turns false into null, so this waits until the scanner is finishing.
        StartTest.waitFor { qr.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(qr).resultCode)
        assertEquals("pair-4711", shadowOf(qr).resultIntent.getStringExtra("key"))

        comeBackToTheNextPage(screen, pages, qr)
    }

    @Test
    fun refusingTheCameraClosesTheScannerWithoutACode() {
        val (screen, pages) = open(LIVE)
        click(pages, R.id.textViewQrCode)
        val qr = StartTest.follow(screen.get()) as OpenDashBoardQrActivity
        // Tapping the fail button of the camera explanation refuses the permission.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.textViewFail).performClick()
        assertTrue(qr.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(qr).resultCode)
        // No camera provider is obtained when the permission is refused.
        assertNull(qr.cameraProvider)
    }

    /** The opened screen is left: the session screen shows again, on its next page. */
    private fun comeBackToTheNextPage(screen: ActivityController<OnSessionActivity>, pages: SessionPagerFragment, opened: Activity) {
        // The session screen is paused and stopped as if the opened screen covered it. The opened
        // screen then finishes, and the session screen comes back through restart, start and
        // resume.
        screen.pause().stop()
        opened.finish()
        screen.restart().start().resume()
        // Pending main-thread work from resuming runs before the page is checked.
        ShadowLooper.idleMainLooper()
        assertFalse(screen.get().isFinishing)
        assertTrue(current(pages) is PlaySessionFragment)
    }

    /** What the camera sees: a white card, with the QR code of [text] when there is one. */
    private fun picture(text: String?): Bitmap {
        // Each pixel index i maps to x = i % size and y = i / size; at size 240, index 241 is
        // pixel (1, 1).
        val size = 240
        // QRCodeWriter scales the code to the full 240 by 240 area.
        val code = text?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, size, size) }
        // Code modules become opaque black, and everything else becomes -1, which is opaque white.
        val pixels = IntArray(size * size) { if (code != null && code[it % size, it / size]) 0xff000000.toInt() else -1 }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }

    companion object {
        /**
         * With isLive true, the pager shows the live dashboard page, as the QR tests assert.
         */
        const val LIVE = """{"id":"1","mobile_info":{"isLive":true,"mediaBroadCastName":"Channel 5","hasPlayToStart":true}}"""
    }
}
