/*
 * Sends a slice of a byte array as an HTTP request body, reporting the slice length and the given
 * media type.
 */
package app.http

import okio.BufferedSink
import okhttp3.MediaType
import okhttp3.RequestBody

class ByteArrayBody(
  val content: ByteArray, val contentType: MediaType, val length: Int, val offset: Int):
  RequestBody() {

  override fun contentType() = contentType
  override fun contentLength() = length.toLong()
  override fun writeTo(sink: BufferedSink) {
    // Writes length bytes starting at offset, so offset plus length must stay within content.
    sink.write(content, offset, length)
  }
}
