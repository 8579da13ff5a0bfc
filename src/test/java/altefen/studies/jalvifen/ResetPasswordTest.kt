/*
 * Changes a logged-in tester's password from the More tab, then checks the screen, the prefs and
 * the backend. The tester is logged in with a jwt from a real login against the backend, and the
 * current password is kept in the prefs. The type helper fills all three fields and reads the
 * button state: it must stay disabled for a wrong old password, a mismatched confirmation or a
 * short new password. After the change, the form is cleared and the prefs hold the new password.
 * The backend rejects the old password with 401 and accepts the new one.
 */
package altefen.studies.jalvifen

import altefen.studies.jalvifen.StartTest.Companion.waitFor
import android.view.View
import android.widget.EditText
import altefen.studies.jalvifen.repository.backend.models.LoginRequest
import app.ml.store.FreeViewPrefs
import app.repository.Repository
import app.repository.RepositoryTest
import app.repository.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ResetPasswordTest {

    @Test
    fun aTesterChangesThePasswordAndTheNextLoginNeedsTheNewOne() {
        val backend = RepositoryTest.backend
        val app = RuntimeEnvironment.getApplication()
        // login gives a String only on success, so this cast fails the test if the backend refused
        // the first login.
        FreeViewPrefs.setApiToken(app, login("tester") as String)
        FreeViewPrefs.setUserPass(app, "tester")
        FreeViewPrefs.markOnBoardingDone(app)
        FreeViewPrefs.setTesterJson(app, """{"id":"1001","username":"tester@example.org"}""")

        val home = StartTest.follow(StartTest.launch())
        home.findViewById<View>(R.id.navigation_more).performClick()
        ShadowLooper.idleMainLooper()
        StartTest.click(home, "Change password")
        ShadowLooper.idleMainLooper()
        val button = home.findViewById<View>(R.id.buttonResetPassword)
        // Every call sets all three fields, so no value is left over from an earlier call.
        fun type(old: String, new: String, confirm: String): Boolean {
            listOf(R.id.editTextOldPassword to old, R.id.editTextNewPassword to new, R.id.editTextNewConfirmPassword to confirm)
                .forEach { (id, text) -> home.findViewById<EditText>(id).setText(text) }
            return button.isEnabled
        }
        // The old password must equal the one stored in the prefs, "tester".
        assertFalse(type("wrong", "newpass12", "newpass12"))
        assertFalse(type("tester", "newpass12", "newpass13"))
        assertFalse(type("tester", "short", "short"))
        assertTrue(type("tester", "newpass12", "newpass12"))

        button.performClick()
        waitFor { home.findViewById<View>(R.id.successMessage).takeIf { it.isShown } }
        assertEquals("newpass12", backend.testers[0].password)
        assertTrue("Your password has been changed." in StartTest.texts(home))
        assertEquals(listOf("", "", ""), listOf(R.id.editTextOldPassword, R.id.editTextNewPassword, R.id.editTextNewConfirmPassword)
            .map { home.findViewById<EditText>(it).text.toString() })
        // Reads the preferences file directly by its name and key, so the raw stored value is
        // checked, not only the helper's view of it.
        assertEquals("newpass12", app.getSharedPreferences("freeViewSharedPreferences", 0).getString("user_pass", null))
        assertEquals(401, (login("tester") as Result.Error).code)
        assertTrue(login("newpass12") is String)
    }

    /** The jwt the backend issues for the tester with [password], or the error result. */
    private fun login(password: String): Any {
        // An observer is attached so that the LiveData is active while waitFor polls its value.
        val answer = Repository.loginCredentials(LoginRequest("tester@example.org", password)).apply { observeForever {} }
        // A success is reduced to its jwt. Any other result is returned whole, so the caller can
        // read an error's code.
        return waitFor { answer.value }.let { if (it is Result.Success) it.value.jwt!! else it }
    }

}
