/*
 * Packs the failure fields into a map and passes it to eventApi.log inside Repository.wrap, on a
 * GlobalScope IO coroutine, so the call returns at once.
 */
package app.logging

import android.content.Context
import app.repository.Repository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A failed backend call, as the app reports it: sent to the backend's event log in the background,
 * without waiting and without throwing. log, send and postLoggerApi are the names callers use.
 */
class ApiLogger(
    val code: Int,
    val collection: String,
    val operation: String,
    val message: String?,
    val sessionId: String? = null,
    val context: Context
) {
    /** The form Java callers use, ending in the default-argument mask of the Kotlin constructor. */
    constructor(code: Int, collection: String, operation: String, message: String?, sessionId: String?, context: Context, mask: Int) :
        this(code, collection, operation, message, sessionId, context)

    fun log() {
        // The keys are fixed; a null message or sessionId is kept as a null map value.
        val record = mapOf("code" to code, "collection" to collection, "operation" to operation, "message" to message, "sessionId" to sessionId)
        // GlobalScope ties the send to no lifecycle, so it goes on after the caller is gone.
        GlobalScope.launch(Dispatchers.IO) { Repository.wrap { Repository.apiRepository.eventApi.log(record) } }
    }

    /**
     * send and postLoggerApi just call log, so calling two of them sends two records.
     */
    fun send() = log()

    fun postLoggerApi() = log()
}
