/*
 * Starts a StudyBackend, publishes its address, launches the app under Robolectric and follows
 * hand-offs until a screen stays open. It then prints that screen's texts.
 */
package altefen.studies.jalvifen

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Not a test: the README's start command. Launches the app under Robolectric and prints its first screen. */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        // The address is set as the backend.url system property before anything is launched.
        val backend = standin.StudyBackend().start().also { System.setProperty("backend.url", it.url) }
        println("Stand-in study backend on " + backend.url)
        var activity = StartTest.launch()
        // The launcher hands over to onboarding or home when those come first.
        while (activity.isFinishing) activity = StartTest.follow(activity)
        println("Started " + activity.javaClass.name + ", showing:")
        StartTest.texts(activity).forEach { println("  " + it) }
    }
}
