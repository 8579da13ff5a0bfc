package app.streaming

import android.content.Context
import app.inputcache.SessionRecord
import java.io.OutputStream
import java.net.Socket

/** Streams the session's records, one JSON line each, over the session socket once it is open. */
class SessionStreamer private constructor() {
    /** Made with the streamer; it streams once something connects it to the session's stream host. */
    var socket: Socket? = Socket()
    var stream: OutputStream? = null
    val listeners: MutableList<(String) -> Unit> = ArrayList()

    fun send(record: SessionRecord, testServer: Boolean) {
        stream?.write((record.toJson(testServer).toString() + "\n").toByteArray())
    }

    companion object {
        @Volatile private var instance: SessionStreamer? = null

        fun getInstance(context: Context): SessionStreamer = instance ?: SessionStreamer()

        fun setInstance(streamer: SessionStreamer) {
            instance = streamer
        }
    }
}
