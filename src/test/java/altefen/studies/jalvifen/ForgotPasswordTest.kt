/*
 * Checks the forgot-password screen reached from the selector and the login screen. An empty
 * address and a malformed one each show an error dialog without any reset mail; a well-formed
 * address makes the backend record exactly one reset mail.
 */
package altefen.studies.jalvifen

import android.widget.EditText
import android.widget.TextView
import altefen.studies.jalvifen.StartTest.Companion.click
import altefen.studies.jalvifen.StartTest.Companion.follow
import altefen.studies.jalvifen.StartTest.Companion.launch
import altefen.studies.jalvifen.StartTest.Companion.waitFor
import altefen.studies.jalvifen.ui.login.ForgotPasswordActivity
import app.ml.store.markOnBoardingDone
import app.ml.store.setUserAcceptedTerms
import app.repository.RepositoryTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {

    @Test
    fun anEmptyOrMalformedAddressIsRefusedAGoodOneGetsTheResetMail() {
        val backend = RepositoryTest.backend
        // Marking onboarding done and the terms accepted keeps the launch on the login selector.
        RuntimeEnvironment.getApplication().run { markOnBoardingDone(); setUserAcceptedTerms(true) }
        val selector = launch()
        click(selector, "Log in with user and password")
        val login = follow(selector)
        click(login, "Forgot your password?")
        val forgot = follow(login)
        assertTrue(forgot is ForgotPasswordActivity)
        val email = forgot.findViewById<EditText>(R.id.editTextTextEmailAddress)

        // Sends one address and returns the body of the dialog that answers it.
        fun send(text: String): String {
            // Closing the previous answer first means the showing dialog found below belongs to
            // this send.
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.textViewDismiss)?.performClick()
            email.setText(text)
            click(forgot, "Send")
            return waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }.findViewById<TextView>(R.id.textViewBody).text.toString()
        }

        assertEquals("Enter the e-mail address of your account.", send(""))
        // The malformed address gets the generic failure text.
        assertEquals("The request failed. Please try again later.", send("tester@example"))
        // No reset mail has been recorded for either bad address.
        assertEquals(emptyList<String>(), backend.resetMails)
        assertEquals("An e-mail to reset the password was sent.", send("tester@example.org"))
        assertEquals(listOf("tester@example.org"), backend.resetMails)
    }

}
