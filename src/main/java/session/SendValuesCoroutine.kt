/*
 * A suspend function object that, run in a coroutine scope, writes one input packet through the
 * application's input repository; the scope and completion arguments are not used.
 */
package session

import altefen.studies.jalvifen.MyApplication
import app.inputcache.InputPacket
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Inserts one packet into the Room cache, as the pager does for sensor samples. */
class SendValuesCoroutine(
    private val fragment: SessionPagerFragment,
    private val packet: InputPacket,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * requireContext throws when the fragment is not attached, so this must run while the pager
     * fragment is still attached.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        (fragment.requireContext().applicationContext as MyApplication).inputRepository.insert(packet)
    }
}
