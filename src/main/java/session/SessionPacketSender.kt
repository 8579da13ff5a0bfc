package session

import android.util.Log
import app.inputcache.InputPacket
import app.inputcache.SessionRecord
import app.inputcache.SynchRecord
import java.util.UUID
import k4.CoroutineLauncher
import app.util.FragmentHelper

class SessionPacketSender(private val fragment: SessionPagerFragment) :
    Function1<SynchRecord, Unit> {
    override fun invoke(synchRecord: SynchRecord) {
        // Synch records are sent only while recording in state 3.
        if (fragment.currentState == 3) {
            val uuid = UUID.randomUUID().toString()
            // A null tester id is sent as 0, and a null testServer flag counts as false.
            val inputPacket = SessionRecord(
                uuid = uuid,
                sessionDefId = fragment.sessionId.toInt(),
                tester = fragment.tester.id?.toInt() ?: 0,
                data = null,
                synch = synchRecord,
                time = System.currentTimeMillis(),
            )
            // State is checked again before streaming; without a streamer nothing is streamed, but
            // the packet is still queued below.
            fragment.streamer?.takeIf { fragment.currentState == 3 }
                ?.send(inputPacket, fragment.tester.testServer ?: false)

            val packet =
                InputPacket(
                    uuid = UUID.randomUUID().toString(),
                    definitionId = fragment.sessionId,
                    data = inputPacket.toJSON(
                        fragment.tester.testServer ?: false
                    ).toString()
                )


            Log.d("SessionPagerFragment", inputPacket.toJSON(fragment.tester.testServer ?: false).toString())
            CoroutineLauncher.launch(
                FragmentHelper.lifecycleScope(fragment),
                block = SendValuesCoroutine(fragment, packet, null)
            )
        }
    }
}
