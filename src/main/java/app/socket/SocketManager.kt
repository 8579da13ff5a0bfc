/*
 * Each connect starts a new thread, so a socket should get one handler only, or two threads would
 * read the same stream.
 */
package app.socket

/** Runs a socket's handler on its own thread. */
object SocketManager {
    fun connect(handler: SocketHandler) {
        Thread(handler).start()
    }
}
