/*
 * Exposes an already open BufferedSource as a response body. It returns the media type and length
 * exactly as passed in, without checking that length against what the source holds.
 */
package app.http

import okio.BufferedSource
import okhttp3.MediaType
import okhttp3.ResponseBody

public class SourceResponseBody(val source: BufferedSource,
                                val contentType: MediaType,
                                val contentLength: Long):
  ResponseBody() {
  override fun contentType() = contentType
  override fun contentLength() = contentLength
  override fun source() = source
}
