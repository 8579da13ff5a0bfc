/*
 * Hosts a running session in portrait and keeps the screen on while it is shown. It colours the
 * navigation bar and places a SessionPagerFragment in content_frame_on_study, passing the session
 * id taken from the launching intent. Pressing back does nothing here.
 */
package altefen.studies.jalvifen.ui.session

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction

import common.BaseActivity

import altefen.studies.jalvifen.R

import session.SessionPagerFragment

class OnSessionActivity: BaseActivity() {

    lateinit var sessionId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_session)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        // getStringExtra may return null; toString turns that into the text "null" rather than
        // failing, so sessionId is never null.
        sessionId = intent.getStringExtra("session_id").toString()

        val bundle: Bundle = Bundle()
        bundle.putString("session_id", sessionId)
        val sessionPagerFragment = SessionPagerFragment()
        sessionPagerFragment.arguments = bundle

        // These arguments replace the bundle assigned just above; both carry the same "session_id"
        // value.
        val args = Bundle()
        args.putString("session_id", sessionId)
        sessionPagerFragment.arguments = args

        val mFragmentManager = this.supportFragmentManager
        val mFragmentTransaction: FragmentTransaction = mFragmentManager.beginTransaction()
        mFragmentTransaction.replace(R.id.content_frame_on_study, sessionPagerFragment)
        mFragmentTransaction.commit()


    }

    /**
     * Empty and without a call to super, so a back press does not finish this activity.
     */
    override fun onBackPressed() {
        
    }
}
