@file:JvmName("MainLooperHandlers")

package app.dispatch.android

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Dispatcher bound to the main looper, or null when it could not be created.
 */
private val mainDispatcher: HandlerDispatcher? =
    runCatching { createMainHandler(Looper.getMainLooper()).asCoroutineDispatcher() }.getOrNull()

@Volatile
private var choreographer: Choreographer? = null

/**
 * Creates an asynchronous handler for [looper], or a plain one when the hidden constructor is missing.
 */
public fun createMainHandler(looper: Looper): Handler {
    // API 28 and up use the public static Handler.createAsync, looked up by reflection.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            .invoke(null, looper) as Handler
    } else {
        try {
            // The third argument true marks posted messages asynchronous, so sync barriers do not
            // hold them back.
            Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE)
                .newInstance(looper, null, true) as Handler
        } catch (_: NoSuchMethodException) {
            // Hidden constructor absent. Fall back to a plain handler.
            Handler(looper)
        }
    }
}
