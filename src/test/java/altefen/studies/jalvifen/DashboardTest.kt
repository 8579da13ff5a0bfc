package altefen.studies.jalvifen

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebView
import android.widget.TextView
import altefen.studies.jalvifen.ui.session.OnSessionActivity
import altefen.studies.jalvifen.ui.session.qrcode.OpenDashBoardQrActivity
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ml.store.FreeViewPrefs
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
        val (screen, dashboard) = tap(live = false, R.id.buttonAllSetStart)
        assertTrue(dashboard is DashboardWebActivity)
        assertTrue(pager(screen).listFragments[0] is AllSetFragment)
        val page = dashboard.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://studyhost.example/dashboard/1", shadowOf(page).lastLoadedUrl)

        comeBack(screen, dashboard)
        assertFalse(screen.get().isFinishing)
        assertEquals(1, pager(screen).viewPager!!.currentItem)
        assertTrue(pager(screen).listFragments[1] is PlaySessionFragment)
    }

    @Test
    fun theLivePageScansTheQrCodeTheCameraSees() {
        val (screen, qr) = tap(live = true, R.id.textViewQrCode)
        assertTrue(pager(screen).listFragments[0] is LiveDashBoardFragment)
        qr as OpenDashBoardQrActivity

        val ask = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.body_permission_camera), ask.findViewById<TextView>(R.id.textViewBody).text.toString())
        ask.findViewById<android.view.View>(R.id.textViewSuccess).performClick()
        val request = shadowOf(qr).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        qr.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))

        val camera = ProcessCameraProvider.getInstance(app).get()
        camera.deliver(picture(null))
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        assertFalse(qr.isFinishing)
        camera.deliver(picture("pair-4711"))
        StartTest.waitFor { qr.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(qr).resultCode)
        assertEquals("pair-4711", shadowOf(qr).resultIntent.getStringExtra("key"))

        comeBack(screen, qr)
        assertFalse(screen.get().isFinishing)
        assertEquals(1, pager(screen).viewPager!!.currentItem)
    }

    @Test
    fun refusingTheCameraClosesTheScannerWithoutACode() {
        val qr = tap(live = true, R.id.textViewQrCode).second as OpenDashBoardQrActivity
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.textViewFail).performClick()
        assertTrue(qr.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(qr).resultCode)
        assertEquals(null, qr.cameraProvider)
    }

    /** Taps the view [id] on the session's first page; gives the session screen and the screen the tap opened. */
    private fun tap(live: Boolean, id: Int): Pair<ActivityController<OnSessionActivity>, Activity> {
        val screen = openSession(live)
        pager(screen).listFragments[0].requireView().findViewById<android.view.View>(id).performClick()
        return screen to StartTest.follow(screen.get())
    }

    /** The session screen as the sensor onboarding's Done opens it; [live] makes the bundled session a live one. */
    private fun openSession(live: Boolean): ActivityController<OnSessionActivity> {
        FreeViewPrefs.setTesterJson(app, """{"id":"1001","username":"tester@example.org"}""")
        val intent = Intent(app, OnSessionActivity::class.java).putExtra("session_id", "0")
        val screen = Robolectric.buildActivity(OnSessionActivity::class.java, intent)
        // The session is read in the pager's onViewCreated; the pages are built once /session answers, after it.
        screen.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: android.view.View, state: android.os.Bundle?) {
                if (f is SessionPagerFragment) f.session!!.mobileInfo!!.isLive = live
            }
        }, false)
        screen.setup()
        ShadowLooper.idleMainLooper()
        return screen
    }

    private fun pager(screen: ActivityController<OnSessionActivity>) =
        screen.get().supportFragmentManager.fragments.filterIsInstance<SessionPagerFragment>().single()

    /** The opened screen is left and the session screen shows again. */
    private fun comeBack(screen: ActivityController<OnSessionActivity>, opened: Activity) {
        screen.pause().stop()
        opened.finish()
        screen.restart().start().resume()
        ShadowLooper.idleMainLooper()
    }

    /** What the camera sees: a white card, with the QR code of [text] when there is one. */
    private fun picture(text: String?): Bitmap {
        val size = 240
        val code = text?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, size, size) }
        val pixels = IntArray(size * size) { if (code != null && code[it % size, it / size]) 0xff000000.toInt() else -1 }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
