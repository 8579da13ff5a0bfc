package altefen.studies.jalvifen

import android.app.Activity
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import altefen.studies.jalvifen.ui.start.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun appStartsOnTheLoginSelectorWithItsFourEntries() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApplication)
        assertEquals(app, MyApplication.appContext)
        val activity = launch()
        assertTrue(activity is LoginActivity)
        assertEquals(
            listOf("Log in with user and password", "Log in with the sensor's NFC tag", "Log in with the sensor", "Terms and conditions"),
            texts(activity)
        )
    }

    companion object {
        /** Starts the manifest's launcher activity as Android does. */
        fun launch(): Activity {
            val app = RuntimeEnvironment.getApplication()
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            return Robolectric.buildActivity(type, intent).setup().get()
        }

        /** The texts the screen shows, in layout order. */
        fun texts(activity: Activity): List<String> {
            val out = mutableListOf<String>()
            fun walk(view: android.view.View) {
                if (view.visibility != android.view.View.VISIBLE) return
                if (view is TextView && view.text.isNotEmpty()) out += view.text.toString()
                if (view is android.view.ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            walk(activity.findViewById(android.R.id.content))
            return out
        }
    }
}
