/*
 * Walks the terms screen that comes before the credentials login. The selector opens TermsActivity
 * for a result. The privacy link opens a browser view, and Reject cancels with nothing stored.
 * Accept works only after the body has been scrolled to its end; it then stores the acceptance and
 * returns OK. Each result is handed back to the selector by hand, and the selector starts the
 * credentials login only on OK.
 */
package altefen.studies.jalvifen

import android.app.Activity
import android.content.Intent
import android.widget.ScrollView
import altefen.studies.jalvifen.StartTest.Companion.click
import altefen.studies.jalvifen.StartTest.Companion.follow
import altefen.studies.jalvifen.StartTest.Companion.launch
import altefen.studies.jalvifen.ui.login.CredLoginActivity
import altefen.studies.jalvifen.ui.login.TermsActivity
import app.ml.store.FreeViewPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class TermsTest {

    @Test
    fun theTermsMustBeReadToTheEndBeforeAcceptingOpensTheCredentialsLogin() {
        val app = RuntimeEnvironment.getApplication()
        // Marking onboarding done makes launch land on the selector.
        FreeViewPrefs.markOnBoardingDone(app)
        val selector = launch()

        // Privacy link and reject: nothing accepted, the selector opens no login.
        var terms = openTerms(selector)
        click(terms, "Privacy policy")
        val view = shadowOf(terms).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The link's data is the privacy_policy string resource.
        assertEquals(app.getString(R.string.privacy_policy), view.dataString)
        click(terms, "Reject")
        assertEquals(Activity.RESULT_CANCELED, shadowOf(terms).resultCode)
        assertTrue(terms.isFinishing)
        assertFalse(FreeViewPrefs.isUserAcceptedTerms(app))
        // Robolectric does not deliver activity results by itself, so the cancel is passed to the
        // selector here; afterwards the selector must start nothing.
        shadowOf(selector).receiveResult(Intent(selector, TermsActivity::class.java), Activity.RESULT_CANCELED, Intent())
        assertNull(shadowOf(selector).nextStartedActivity)

        // Accept works only once the body has been scrolled to its end.
        terms = openTerms(selector)
        click(terms, "Accept")
        // Before scrolling, Accept only raises the read_all_terms toast and leaves the screen
        // open.
        assertEquals(app.getString(R.string.read_all_terms), ShadowToast.getTextOfLatestToast())
        assertFalse(terms.isFinishing)
        val scroll = terms.findViewById<ScrollView>(R.id.scrollViewText)
        // Scrolling by the child's full height reaches the bottom of the text.
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        // dispatchOnScrollChanged is hidden API, so it is called by reflection so that scroll
        // listeners on the tree observer see the new position.
        ReflectionHelpers.callInstanceMethod<Unit>(scroll.viewTreeObserver, "dispatchOnScrollChanged")
        val accept = terms.findViewById<android.view.View>(R.id.buttonAccept)
        // The filled oval background shows the button has become active.
        assertEquals(R.drawable.button_oval_fill, shadowOf(accept.background).createdFromResId)
        click(terms, "Accept")
        assertEquals(Activity.RESULT_OK, shadowOf(terms).resultCode)
        assertTrue(terms.isFinishing)
        assertTrue(FreeViewPrefs.isUserAcceptedTerms(app))
        shadowOf(selector).receiveResult(Intent(selector, TermsActivity::class.java), Activity.RESULT_OK, Intent())
        assertTrue(follow(selector) is CredLoginActivity)
    }

    /** Taps the credentials login on the selector; the terms open for result 2. */
    private fun openTerms(selector: Activity): Activity {
        click(selector, "Log in with user and password")
        // The selector opens the terms for a result with request code 2.
        assertEquals(2, shadowOf(selector).nextStartedActivityForResult.requestCode)
        return follow(selector).also { assertTrue(it is TermsActivity) }
    }
}
