package altefen.studies.jalvifen.ui.menu

import android.view.View
import altefen.studies.jalvifen.MainActivity
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.StartTest
import app.ml.store.FreeViewPrefs
import app.repository.RepositoryTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HistoryMoreTest {

    @Test
    fun historysMoreButtonOpensTheMorePage() {
        RepositoryTest.backend
        val app = RuntimeEnvironment.getApplication()
        FreeViewPrefs.markOnBoardingDone(app)
        FreeViewPrefs.setTesterJson(app, """{"id":"1001","username":"tester@example.org"}""")
        val home = StartTest.follow(StartTest.launch()) as MainActivity
        assertEquals(R.id.navigation_history, home.navController.currentDestination!!.id)

        home.findViewById<View>(R.id.imageButtonMore).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.navigation_more, home.navController.currentDestination!!.id)
        assertTrue(StartTest.texts(home).containsAll(listOf("v1.0", "Chat with support")))
    }
}
