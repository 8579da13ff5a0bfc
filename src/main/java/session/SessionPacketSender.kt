/*
 * Forwards each sync record, but only while the pager fragment is in state 3. It wraps the record
 * in a SessionRecord with a random id, the session and tester ids and the current time. The record
 * goes through the fragment's streamer when one exists. Its JSON is also wrapped in an
 * InputPacket, which SendValuesCoroutine handles on the fragment's lifecycle scope. Records that
 * arrive in any other state are dropped.
 */
package session

import android.util.Log
import app.inputcache.InputPacket
import app.inputcache.SessionRecord
import app.inputcache.SynchRecord
import java.util.UUID
import kotlinx.coroutines.launch
import app.util.FragmentHelper

class SessionPacketSender(private val fragment: SessionPagerFragment) :
    Function1<SynchRecord, Unit> {
    override fun invoke(synchRecord: SynchRecord) {
        if (fragment.currentState == 3) {
            val uuid = UUID.randomUUID().toString()
            // A null tester id is sent as 0, and a null testServer flag counts as false here and
            // below.
            val inputPacket = SessionRecord(
                id = uuid,
                sessionId = fragment.sessionId.toInt(),
                testerId = fragment.tester.id?.toInt() ?: 0,
                measure = null,
                synch = synchRecord,
                timestamp = System.currentTimeMillis(),
            )
            // The state is checked again right before sending, and nothing is sent when streamer
            // is null.
            fragment.streamer?.takeIf { fragment.currentState == 3 }
                ?.send(inputPacket, fragment.tester.testServer ?: false)

            // A second, separate UUID identifies the InputPacket, whose studyID is the session id.
            val packet =
                InputPacket(
                    id = UUID.randomUUID().toString(),
                    studyID = fragment.sessionId,
                    jData = inputPacket.toJson(
                        fragment.tester.testServer ?: false
                    ).toString()
                )


            Log.d("SessionPagerFragment", inputPacket.toJson(fragment.tester.testServer ?: false).toString())
            FragmentHelper.lifecycleScope(fragment).launch(
                block = SendValuesCoroutine(fragment, packet, null)
            )
        }
    }
}
