/*
 * Declares a callback that receives a request, which may be null, and its response. DEFAULT is a
 * FirebaseSettingsLoader whose handler does nothing.
 */
package app.http

import okhttp3.Request
import okhttp3.Response

public interface ResponseHandler {

  companion object {
    @JvmField val DEFAULT = FirebaseSettingsLoader()
  }

  fun handleResponse(request: Request?, response: Response)

}
