package session

import app.inputcache.MeasureData
import k4.CoroutineLauncher
import app.util.FragmentHelper
import sf.AppDispatchers

class SessionStartCallback(private val fragment: SessionPagerFragment) :
    Function1<Int, Unit> {
    override fun invoke(hrValue: Int) {
        // Samples are kept only while the pager is in state 3; in any other state the value is
        // dropped.
        if (fragment.currentState == 3) {
            fragment.recordSample(MeasureData("ars", null, arrayOf(hrValue)))
            CoroutineLauncher.launch(
                FragmentHelper.lifecycleScope(fragment),
                AppDispatchers.io,
                block = SessionDaoLoadCoroutine(fragment, null)
            )
        }
    }
}
