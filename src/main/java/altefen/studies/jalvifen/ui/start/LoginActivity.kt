package altefen.studies.jalvifen.ui.start

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import altefen.studies.jalvifen.R

/**
 * The login-method selector: credentials, NFC tag, BLE sensor, and the terms.
 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
