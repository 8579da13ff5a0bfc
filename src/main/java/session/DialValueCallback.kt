/*
 * Takes a dial value for a SessionPagerFragment. In the pager state checked below, it records the
 * value as an "ars" MeasureData sample and then runs SessionDaoLoadCoroutine for the fragment on
 * the IO dispatcher.
 */
package session

import app.inputcache.MeasureData
import kotlinx.coroutines.launch
import app.util.FragmentHelper
import kotlinx.coroutines.Dispatchers

class DialValueCallback(private val fragment: SessionPagerFragment) :
    Function1<Int, Unit> {
    override fun invoke(value: Int) {
        // Samples are kept only while the pager is in state 3; in any other state the value is
        // dropped.
        if (fragment.currentState == 3) {
            fragment.recordSample(MeasureData("ars", null, arrayOf(value)))
            // Runs in the fragment's lifecycleScope, so the work is cancelled if the fragment is
            // destroyed first; there is one launch per recorded value.
            FragmentHelper.lifecycleScope(fragment).launch(
                Dispatchers.IO,
                block = { SessionDaoLoadCoroutine(fragment)() }
            )
        }
    }
}
