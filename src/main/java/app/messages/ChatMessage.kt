/*
 * toMap writes the properties under their own names, which are the keys ChatFragment reads back:
 * timestamp for order, text, and fromSupport for side.
 */
package app.messages

/** One chat message as written under /messages/{chatId}/{id}; fromSupport is false for the tester's own. */
class ChatMessage(val id: String, val timestamp: Long, val text: String, val fromSupport: Boolean, val sender: String) {
    fun toMap(): Map<String, Any?> =
        mapOf("id" to id, "timestamp" to timestamp, "text" to text, "fromSupport" to fromSupport, "sender" to sender)
}
