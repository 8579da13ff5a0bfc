package common

import androidx.appcompat.app.AppCompatActivity

/** Base of the session screens. */
open class BaseActivity : AppCompatActivity()
