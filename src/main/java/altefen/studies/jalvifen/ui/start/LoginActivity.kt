/*
 * Decides at start which screen comes first. Only when neither onboarding nor a stored tester
 * applies does it show the four login entry points, whose clicks go to listener objects given this
 * activity and a code. A result with request code 2 and RESULT_OK then opens the login screen
 * matching the stored login type.
 */
package altefen.studies.jalvifen.ui.start

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import altefen.studies.jalvifen.MainActivity
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.repository.backend.models.Tester
import altefen.studies.jalvifen.ui.login.CredLoginActivity
import altefen.studies.jalvifen.ui.login.LoginSensorActivity
import altefen.studies.jalvifen.ui.login.NfcLoginActivity
import app.chat.TaggedClickListener
import app.listeners.ActionClickListener
import app.login.LoginClickListener
import app.login.NavClickListener
import app.ml.store.FreeViewPrefs
import app.ml.store.getUserLoginType
import app.ml.store.isOnBoardingDone
import app.util.FragmentHelper

/**
 * The launcher and login-method selector: a first start shows the onboarding pager, a stored
 * tester goes straight home; otherwise credentials, NFC tag, BLE sensor, and the terms.
 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: the onboarding check comes first, so a stored tester still sees the
        // onboarding until it is marked done.
        val next = when {
            !isOnBoardingDone() -> OnBoardingUserActivity::class.java
            // With no tester JSON stored, the let yields null and the check fails, so the selector
            // is shown.
            FreeViewPrefs.getTesterJson(this)?.let { FragmentHelper.parseTester(Tester(), it) } != null -> MainActivity::class.java
            else -> null
        }
        if (next != null) {
            startActivity(Intent(this, next))
            // Finishing removes this launcher from the back stack, so Back from the next screen
            // leaves the app instead of returning here. return skips setting up the selector's
            // layout.
            finish()
            return
        }
        setContentView(R.layout.activity_login)
        findViewById<android.view.View>(R.id.buttonLoginCredentials).setOnClickListener(ActionClickListener(this, 2))
        findViewById<android.view.View>(R.id.buttonLoginNfc).setOnClickListener(NavClickListener(this, 6))
        findViewById<android.view.View>(R.id.buttonLoginSensor).setOnClickListener(TaggedClickListener(this, 4))
        findViewById<android.view.View>(R.id.textViewTerms).setOnClickListener(LoginClickListener(this, 7))
    }

    /** Once the terms are accepted, the login the user chose opens. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a result that isn't RESULT_OK such as a cancel, ends here
        // without opening anything.
        if (requestCode != 2 || resultCode != Activity.RESULT_OK) return
        // A login type that is unset or unknown returns without starting a screen.
        val screen = when (getUserLoginType()) {
            "cred" -> CredLoginActivity::class.java
            "nfc" -> NfcLoginActivity::class.java
            "sensor" -> LoginSensorActivity::class.java
            else -> return
        }
        // This activity is not finished here, so it stays beneath the login screen.
        startActivity(Intent(this, screen))
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
