package altefen.studies.jalvifen.network

import android.Manifest
import android.view.View
import androidx.viewpager.widget.ViewPager
import altefen.studies.jalvifen.MainActivity
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.ui.session.OnSessionActivity
import altefen.studies.jalvifen.StartTest
import app.capture.CallbackDispatcher
import app.ml.store.FreeViewPrefs
import app.repository.RepositoryTest
import app.ui.navigation.DatabaseProvider
import com.google.android.gms.tasks.Tasks
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import session.SessionPagerFragment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RealtimeDatabaseTest {

    @Test
    fun theTokenTaskOfHomeWritesUnderFcdAndTheSessionScreenReadsSession() {
        RepositoryTest.backend
        val app = RuntimeEnvironment.getApplication()
        FreeViewPrefs.markOnBoardingDone(app)
        FreeViewPrefs.setTesterJson(app, """{"id":"1001","username":"tester@example.org","panels":[{"domain":"health","country":"ES"}]}""")
        FreeViewPrefs.setFirebaseToken(app, "fcm-1")
        FreeViewPrefs.setUserDeviceId(app, "device-1")
        val home = StartTest.follow(StartTest.launch()) as MainActivity
        val fcd = FirebaseDatabase.getInstance(DatabaseProvider.databaseApp(app)).getReference().child("fcd/1001")
        val seen = mutableListOf<Any?>()
        fcd.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { seen += snapshot.getValue() }
            override fun onCancelled(error: DatabaseError) {}
        })

        // As the messaging token task completes on home, with the token the service stored.
        CallbackDispatcher(home, 0).onComplete(Tasks.forResult("fcm-1"))
        ShadowLooper.idleMainLooper()
        assertEquals(mapOf(
            "panels" to listOf(mapOf("domain" to "health", "country" to "ES")),
            "userLanguage" to "en", "username" to "1001", "ids-OPV" to mapOf("device-1" to "fcm-1")), seen.last())
        // One event when added (nothing there yet), then one per write, each with the tree as it was.
        assertEquals(listOf(null, "userLanguage"), listOf(seen[0], (seen[2] as Map<*, *>).keys.single { it != "panels" }))
        assertEquals(5, seen.size)

        // The session screen, opened from home's action button and the sensor pages' Done, reads /session.
        FirebaseDatabase.getInstance().getReference().child("session").setValue(mapOf("type" to "discrete", "anchor" to "Like/Dislike"))
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        home.findViewById<View>(R.id.actionButton).performClick()
        ShadowLooper.idleMainLooper()
        home.findViewById<ViewPager>(R.id.pagerViewOnBoardingSensor).currentItem = 5
        StartTest.click(home, "Done")
        val session = StartTest.follow(home) as OnSessionActivity
        ShadowLooper.idleMainLooper()
        val info = (session.supportFragmentManager.fragments.single() as SessionPagerFragment).session!!.mobileInfo!!
        assertEquals(listOf("discrete", "Like/Dislike"), listOf(info.type, info.anchor))
    }
}
