package altefen.studies.jalvifen

import android.widget.EditText
import android.widget.TextView
import altefen.studies.jalvifen.StartTest.Companion.click
import altefen.studies.jalvifen.StartTest.Companion.follow
import altefen.studies.jalvifen.StartTest.Companion.launch
import altefen.studies.jalvifen.ui.login.ForgotPasswordActivity
import app.ml.store.markOnBoardingDone
import app.ml.store.setUserAcceptedTerms
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.StudyBackend

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {

    @Test
    fun anEmptyOrMalformedAddressIsRefusedAGoodOneGetsTheResetMail() {
        val backend = StudyBackend().start().also { System.setProperty("backend.url", it.url) }
        RuntimeEnvironment.getApplication().run { markOnBoardingDone(); setUserAcceptedTerms(true) }
        val selector = launch()
        click(selector, "Log in with user and password")
        val login = follow(selector)
        click(login, "Forgot your password?")
        val forgot = follow(login)
        assertTrue(forgot is ForgotPasswordActivity)
        val email = forgot.findViewById<EditText>(R.id.editTextTextEmailAddress)

        fun send(text: String): String {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.textViewDismiss)?.performClick()
            email.setText(text)
            click(forgot, "Send")
            val end = System.currentTimeMillis() + 10_000
            while (ShadowDialog.getLatestDialog()?.isShowing != true && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(5)
            }
            return ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textViewBody).text.toString()
        }

        assertEquals("Enter the e-mail address of your account.", send(""))
        assertEquals("The request failed. Please try again later.", send("tester@example"))
        assertEquals(emptyList<String>(), backend.resetMails)
        assertEquals("An e-mail to reset the password was sent.", send("tester@example.org"))
        assertEquals(listOf("tester@example.org"), backend.resetMails)
    }

}
