package session

import app.inputcache.MeasureData
import kotlinx.coroutines.launch
import app.util.FragmentHelper
import kotlinx.coroutines.Dispatchers

class SessionStartCallback(private val fragment: SessionPagerFragment) :
    Function1<Int, Unit> {
    override fun invoke(hrValue: Int) {
        // Samples are kept only while the pager is in state 3; in any other state the value is
        // dropped.
        if (fragment.currentState == 3) {
            fragment.recordSample(MeasureData("ars", null, arrayOf(hrValue)))
            FragmentHelper.lifecycleScope(fragment).launch(
                Dispatchers.IO,
                block = { SessionDaoLoadCoroutine(fragment)() }
            )
        }
    }
}
