/*
 * An end-to-end login test on the user-and-password screen. Onboarding and the terms are marked
 * done first, so the launched selector offers the credential login. The test checks the
 * empty-field toast, the password eye toggle, a rejected password that shows a dialog and reaches
 * the backend, and a correct one that opens MainActivity and saves the tester.
 */
package altefen.studies.jalvifen

import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.TextView
import altefen.studies.jalvifen.StartTest.Companion.click
import altefen.studies.jalvifen.StartTest.Companion.follow
import altefen.studies.jalvifen.StartTest.Companion.launch
import altefen.studies.jalvifen.ui.login.CredLoginActivity
import app.ml.store.FreeViewPrefs
import app.repository.RepositoryTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import altefen.studies.jalvifen.StartTest.Companion.waitFor
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CredLoginTest {

    @Test
    fun emptyFieldsAreRefusedTheEyeShowsThePasswordAWrongOneIsRefusedTheRightOneGoesHome() {
        // Repository builds its clients once per run, so this test uses the run's one stand-in.
        val backend = RepositoryTest.backend
        val app = RuntimeEnvironment.getApplication()
        // With onboarding done and the terms accepted, launching stays on the login selector.
        FreeViewPrefs.markOnBoardingDone(app)
        FreeViewPrefs.setUserAcceptedTerms(app, true)

        val selector = launch()
        click(selector, "Log in with user and password")
        // follow returns the activity the selector started after the click.
        val screen = follow(selector) as CredLoginActivity
        val username = screen.findViewById<EditText>(R.id.editTextTextUsername)
        val password = screen.findViewById<EditText>(R.id.editTextTextPassword)
        val logIn = screen.findViewById<TextView>(R.id.buttonLogIn)

        // Both fields are still empty here.
        logIn.performClick()
        // The count covers every toast so far: one click on empty fields shows two, and the latest
        // asks for the user.
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals("Enter your user.", ShadowToast.getTextOfLatestToast())

        screen.findViewById<android.view.View>(R.id.imageButtonEyePassword).performClick()
        // A null transformation shows the password as plain text; a second click masks it again.
        assertNull(password.transformationMethod)
        screen.findViewById<android.view.View>(R.id.imageButtonEyePassword).performClick()
        assertTrue(password.transformationMethod is PasswordTransformationMethod)

        username.setText("tester@example.org")
        password.setText("wrong")
        logIn.performClick()
        // The wrong password is answered asynchronously, so the test waits until a dialog is
        // available.
        val dialog = waitFor { ShadowDialog.getLatestDialog() }
        assertEquals("The username or password is not right.", dialog.findViewById<TextView>(R.id.textViewBody).text.toString())
        dialog.findViewById<TextView>(R.id.textViewDismiss).performClick()
        // Dismissing the error dialog has to leave the login button usable for a retry.
        assertTrue(!dialog.isShowing && logIn.isEnabled)
        // The backend records each call by operation name; the first recorded one must be the
        // login post.
        assertEquals("testersAuthLoginPost", waitFor { backend.events.firstOrNull() }["operation"])

        password.setText("tester")
        logIn.performClick()
        // The correct password starts MainActivity, and the stored tester JSON must now hold the
        // username.
        val home = waitFor { shadowOf(screen).peekNextStartedActivity() }
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertTrue(FreeViewPrefs.getTesterJson(screen)!!.contains("tester@example.org"))
    }

}
