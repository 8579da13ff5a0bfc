/*
 * Defines a request body by its media type, its byte length, which defaults to -1, and how it
 * writes its bytes to a sink.
 */
package app.http

import okio.BufferedSink
import okhttp3.MediaType

abstract  class RequestBody {

  abstract fun contentType(): MediaType?

  open fun contentLength(): Long = -1L

  abstract fun writeTo(sink: BufferedSink)
}
