/*
 * Logs socket replies, skipping any message that contains the exact text "ok":true, so only other
 * replies are logged.
 */
package session

import android.util.Log

/**
 * Logger for socket responses
 */
object SocketResponseLogger : (String) -> Unit {

    override fun invoke(message: String) {

        if (!message.contains("\"ok\":true")) {
            val message2 = "Measures Socket: Response: " + message
            Log.d("SessionPagerFragment", message2)
        }
    }
}
