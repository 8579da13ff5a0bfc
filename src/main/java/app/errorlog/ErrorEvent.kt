/*
 * log builds a new ApiLogger from these fields and MyApplication.appContext on each call, and
 * throws NullPointerException if that context is still null.
 */
package app.errorlog

import altefen.studies.jalvifen.MyApplication
import app.logging.ApiLogger

/** An ApiLogger record for code that holds no Context. */
class ErrorEvent(val code: Int, val collection: String, val operation: String, val message: String?, val sessionId: String?) {
    fun log() = ApiLogger(code, collection, operation, message, sessionId, MyApplication.appContext!!).log()
}
