/*
 * Runs on the thread SocketManager starts. An unconnected socket ends the run at once. forEachLine
 * blocks until the stream ends, and runCatching ends the loop quietly on an I/O error such as a
 * closed socket.
 */
package app.socket

import android.util.Log
import app.streaming.SessionStreamer
import java.net.Socket

/** Reads the replies of the session socket, one line each, until the socket closes, and hands them to its streamer's listeners. */
class SocketHandler(private val socket: Socket) : Runnable {
    override fun run() {
        if (!socket.isConnected) return
        runCatching {
            socket.getInputStream().bufferedReader().forEachLine {
                Log.d("SocketHandler", it)
                // The owner is looked up for each line, so once another streamer is current, later
                // lines are dropped.
                SessionStreamer.of(socket)?.received(it)
            }
        }
    }
}
