/*
 * Routes messages from OkHttp's logging interceptor to OkHttp's Platform logger for the current
 * runtime.
 */
package logging

import okhttp3.internal.platform.Platform
import okhttp3.logging.HttpLoggingInterceptor

class MessageLogger: HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Platform.get().log(message)
    }
}
