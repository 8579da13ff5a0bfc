/*
 * Covers the History tab of MainActivity against the run's shared backend. A token obtained by
 * logging in through Repository lets the history group uploaded readings by session. A token the
 * backend never issued leaves only an error message. Packets cached in the Room database are
 * uploaded when the screen opens, and the sending dialog closes when the activity is recreated.
 */
package altefen.studies.jalvifen

import android.view.View
import android.widget.ListView
import altefen.studies.jalvifen.repository.backend.models.LoginRequest
import altefen.studies.jalvifen.models.AppDatabase
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.inputcache.InputPacket
import app.listeners.HistoryViewModel
import kotlinx.coroutines.runBlocking
import app.ml.store.FreeViewPrefs
import app.ml.store.setApiToken
import app.repository.Repository
import app.repository.RepositoryTest
import app.repository.Result
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import altefen.studies.jalvifen.StartTest.Companion.waitFor
import standin.StudyBackend

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Test
    fun historyShowsTheTestersUploadedSessions() {
        // Repository builds its clients once per run, so this test uses the run's one stand-in.
        val backend = RepositoryTest.backend
        // The cast fails the test unless the login result is Success.
        val jwt = (Repository.loginCredentials(LoginRequest("tester@example.org", "tester")).await() as Result.Success).value.jwt!!
        setApiToken(Repository.apiRepository.context, jwt)
        FreeViewPrefs.setTesterJson(RuntimeEnvironment.getApplication(), """{"id":"1001","username":"tester@example.org"}""")
        val packet = mapOf("timestampunix" to System.currentTimeMillis(), "measure" to mapOf("name" to "gsr"))
        // Two uploads for the same session 77 under this token appear as one row with two
        // readings.
        backend.uploads += listOf("77", "77").map { StudyBackend.Upload(backend.tokens[jwt]!!, it, packet) }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.listViewHistory)
        waitFor { list.adapter }
        assertEquals("Session 77: 2 readings", list.adapter.getItem(0))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.actionButton).visibility)
    }

    @Test
    fun aRefusedTokenShowsThatTheHistoryIsUnavailable() {
        RepositoryTest.backend
        // The backend never issued this token, so the history request is refused.
        setApiToken(Repository.apiRepository.context, "not-issued")
        FreeViewPrefs.setTesterJson(RuntimeEnvironment.getApplication(), """{"id":"1001","username":"tester@example.org"}""")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { activity.findViewById<ListView>(R.id.listViewHistory).adapter }
        // Only texts starting with "The" are compared, which isolates the error message from the
        // rest of the screen.
        assertEquals(listOf("The history could not be loaded."), StartTest.texts(activity).filter { it.startsWith("The") })
    }

    @Test
    fun historySendsTheCachedReadingsOfEachStudyAndClosesTheDialogWithItsScreen() {
        val backend = RepositoryTest.backend
        val jwt = (Repository.loginCredentials(LoginRequest("tester@example.org", "tester")).await() as Result.Success).value.jwt!!
        val app = RuntimeEnvironment.getApplication()
        listOf(Repository.apiRepository.context, app).forEach { setApiToken(it, jwt) } // the uploads read this screen's store
        FreeViewPrefs.setTesterJson(app, """{"id":"1001","username":"tester@example.org"}""")
        val cache = AppDatabase.getInstance(app).packetCache
        // One cached packet per session, 81 and 82.
        runBlocking { listOf("81", "82").forEach { cache.insert(InputPacket("p-$it", it, """{"n":1}""")) } }
        // The backend lives for the whole run, so only uploads after this count are checked.
        val before = backend.uploads.size

        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The history screen is the only child of the navigation host.
        val history = screen.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.single()
        val viewModel = ViewModelProvider(history)[HistoryViewModel::class.java]
        // Opening the screen with cached packets shows the sending dialog.
        val dialog = waitFor { viewModel.sendingDialog }
        // After recreation, the old dialog must no longer be showing, and the view model must have
        // dropped it.
        screen.recreate()
        assertEquals(listOf(false, null), listOf(dialog.isShowing, viewModel.sendingDialog))
        // The cache empties once every packet has been sent.
        waitFor { runBlocking { cache.count() }.takeIf { it == 0 } }
        assertEquals(setOf("81", "82"), backend.uploads.drop(before).map { it.sessionId }.toSet())
    }

    /**
     * Observes without an owner and waits until a value has arrived; LiveData hands over an
     * already set value at once.
     */
    private fun <T> LiveData<T>.await(): T {
        var value: T? = null
        observeForever { value = it }
        return waitFor { value }
    }

}
