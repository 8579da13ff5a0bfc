/*
 * Checks the start flow from the launcher and holds the helpers the other tests use to drive
 * screens. launch resolves the launcher intent, start builds and fully sets up an activity from an
 * explicit intent, and follow starts whatever a screen launched last. click finds a shown text by
 * a depth-first walk, texts lists visible non-empty texts in layout order, and waitFor idles the
 * main looper until a value appears. The test shows onboarding only on the first start, the
 * selector on later starts, and MainActivity once a tester is stored.
 */
package altefen.studies.jalvifen

import android.app.Activity
import android.widget.TextView
import altefen.studies.jalvifen.ui.start.LoginActivity
import altefen.studies.jalvifen.ui.start.OnBoardingUserActivity
import app.ml.store.FreeViewPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstStartShowsTheOnboardingThenTheSelectorLaterStartsSkipItAndATesterGoesHome() {
        app.repository.RepositoryTest.backend // home asks the stand-in, not the code's hosts
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApplication)
        assertEquals(app, MyApplication.appContext)

        val onboarding = follow(launch())
        assertTrue(onboarding is OnBoardingUserActivity)
        // takeLast skips the page's body text and checks only the two buttons that end the layout.
        assertEquals(listOf("Skip", "Next"), texts(onboarding).takeLast(2))
        click(onboarding, "Skip")
        val selector = follow(onboarding)
        assertTrue(selector is LoginActivity)
        assertEquals(SELECTOR, texts(selector))

        // After Skip, a fresh launch shows the selector itself instead of starting another screen.
        assertEquals(SELECTOR, texts(launch()))

        FreeViewPrefs.setTesterJson(app, """{"id":"1001","username":"tester@example.org"}""")
        assertTrue(follow(launch()) is MainActivity)
    }

    companion object {
        val SELECTOR = listOf("Log in with user and password", "Log in with the sensor's NFC tag", "Log in with the sensor", "Terms and conditions")

        /** Starts the manifest's launcher activity as Android does. */
        fun launch(): Activity {
            val app = RuntimeEnvironment.getApplication()
            // The manifest must declare a launcher activity, or !! throws.
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            return start(intent)
        }

        fun start(intent: android.content.Intent): Activity {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            // setup runs create, start, resume and visible, so the returned screen is laid out.
            return Robolectric.buildActivity(type, intent).setup().get()
        }

        /** Opens the screen [activity] started last. */
        fun follow(activity: Activity): Activity = start(shadowOf(activity).nextStartedActivity)

        fun click(activity: Activity, text: String) {
            fun find(view: android.view.View): android.view.View? = when {
                // isShown needs the view and all its ancestors to be visible, so hidden views with
                // the same text are skipped.
                view is TextView && view.text.toString() == text && view.isShown -> view
                view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
                else -> null
            }
            // The first match in depth-first order is clicked; !! throws if no shown view carries
            // the text.
            find(activity.window.decorView)!!.performClick()
        }

        /** Runs the main looper until [get] gives a value: backend answers arrive asynchronously. */
        fun <T> waitFor(get: () -> T?): T {
            // Polling uses the real clock for at most 10 s, sleeping 5 ms between idles so
            // background threads can finish.
            val end = System.currentTimeMillis() + 10_000
            while (get() == null && System.currentTimeMillis() < end) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper()
                Thread.sleep(5)
            }
            // get runs once more here, and !! throws if it still gives null after the deadline.
            return get()!!
        }

        /** The texts the screen shows, in layout order. */
        fun texts(activity: Activity): List<String> = texts(activity.findViewById<android.view.View>(android.R.id.content))

        /** The texts shown under [root], in layout order. */
        fun texts(root: android.view.View): List<String> {
            val out = mutableListOf<String>()
            fun walk(view: android.view.View) {
                // A view that is not visible hides its whole subtree, and empty texts are dropped.
                if (view.visibility != android.view.View.VISIBLE) return
                if (view is TextView && view.text.isNotEmpty()) out += view.text.toString()
                if (view is android.view.ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            walk(root)
            return out
        }
    }
}
