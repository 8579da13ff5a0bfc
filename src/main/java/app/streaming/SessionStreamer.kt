/*
 * Writes JSON lines to a socket and passes reply lines to listeners. getInstance opens the socket
 * and its output stream; send and emit queue lines on the single writer thread. SocketHandler, on
 * its own thread, finds the current streamer with of and calls received, so listeners run on that
 * reading thread. setInstance decides which streamer both of and getInstance's reuse check see.
 */
package app.streaming

import android.content.Context
import app.adapters.MoshiConverters
import app.inputcache.SessionRecord
import java.io.OutputStream
import org.json.JSONArray
import org.json.JSONObject
import java.net.Socket
import java.net.URI
import java.util.concurrent.Executors
import kotlin.concurrent.thread

/**
 * Streams the session's records and state messages, one JSON line each, over the session socket.
 * The socket is opened to the `stream.url` setting (tcp://host:port); writes run on one background
 * thread in the order they are sent.
 */
class SessionStreamer private constructor() {
    var socket: Socket? = null
    var stream: OutputStream? = null
    /**
     * received iterates over a copy, so a listener may add or remove listeners while a line is
     * being dispatched.
     */
    val listeners: MutableList<(String) -> Unit> = ArrayList()
    /**
     * One thread keeps lines in the order they were sent and keeps socket writes off the caller's
     * thread; on Android's main thread those writes would throw NetworkOnMainThreadException.
     */
    private val writer = Executors.newSingleThreadExecutor()

    fun send(record: SessionRecord, testServer: Boolean) = write(record.toJson(testServer).toString())

    /** A state message such as {"startState": {...}} or {"fullQuest": {...}}. */
    fun emit(message: Map<String, Any?>) = write(MoshiConverters.moshi.adapter(Any::class.java).toJson(plain(message)))

    /** org.json values (as in Questionnaire.toMap) as plain maps and lists, which Moshi writes. */
    private fun plain(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { plain(value.opt(it)) }
        is JSONArray -> (0 until value.length()).map { plain(value.opt(it)) }
        is Map<*, *> -> value.entries.associate { it.key.toString() to plain(it.value) }
        // JSONObject.NULL marks a JSON null inside org.json values. Mapping it to null gives Moshi
        // a real null instead of the marker object. For example, {"startState":
        // {"step":2,"ids":[1,2]}} as org.json values becomes nested plain maps and lists and is
        // written as the same JSON line.
        JSONObject.NULL -> null
        else -> value
    }

    private fun write(line: String) {
        val out = stream ?: return
        // The stream is captured when the line is queued. A failed write or flush is swallowed,
        // and only that line is lost; the '\n' ending lets the reader split the replies and
        // records by line.
        writer.execute { runCatching { out.write((line + "\n").toByteArray()); out.flush() } }
    }

    /** Hands a reply line of the socket to the listeners. */
    fun received(line: String) = listeners.toList().forEach { it(line) }

    companion object {
        @Volatile private var instance: SessionStreamer? = null

        /**
         * Reuses the current streamer only while its socket exists and is not closed. Otherwise it
         * builds a new one, which it does not store, and blocks the caller until the connect
         * attempt ends.
         */
        fun getInstance(context: Context): SessionStreamer = instance?.takeIf { it.socket?.isClosed == false } ?: SessionStreamer().apply {
            // The socket is opened off the main thread; a failed connection leaves it unopened.
            val address = URI(System.getProperty("stream.url") ?: "tcp://sessions.api.studyhost.example:9000")
            // The connect runs on a helper thread that is joined at once, which keeps it off the
            // main thread yet keeps getInstance synchronous. A URL without a port gives port -1,
            // the Socket constructor throws, and an unconnected Socket() is kept instead.
            thread { socket = runCatching { Socket(address.host, address.port) }.getOrElse { Socket() } }.join()
            stream = socket?.takeIf { it.isConnected }?.getOutputStream()
        }

        fun setInstance(streamer: SessionStreamer) {
            instance = streamer
        }

        /** The streamer that owns [socket], if it is the current one. */
        fun of(socket: Socket): SessionStreamer? = instance?.takeIf { it.socket === socket }
    }
}
