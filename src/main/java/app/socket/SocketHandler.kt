package app.socket

import android.util.Log
import java.net.Socket

/** Reads the replies of the session socket, one line each, until the socket closes. */
class SocketHandler(private val socket: Socket) : Runnable {
    override fun run() {
        if (!socket.isConnected) return
        socket.getInputStream().bufferedReader().forEachLine { Log.d("SocketHandler", it) }
    }
}
