package app.util

import android.util.Log

object FragmentHelper {
    @JvmStatic
    fun log(message: String) {
        Log.d("FragmentHelper", message)
    }
}
