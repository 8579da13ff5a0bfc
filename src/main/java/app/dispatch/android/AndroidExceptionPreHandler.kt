package app.dispatch.android

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Passes uncaught exceptions to the thread's uncaught exception "pre handler" if available.
 * Only API levels 26 and 27 are handled; on other levels nothing is done.
 */
class AndroidExceptionPreHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * Starts as this to mean "not looked up yet". After the first lookup it holds the Method or
     * null, so a failed lookup is cached too.
     */
    @Volatile
    private var _preHandler: Any? = this

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val uncaughtExceptionPreHandler: Thread.UncaughtExceptionHandler?

        if (Build.VERSION.SDK_INT in 26..27) {
            val current = _preHandler
            // Any other value, null included, is reused as is.
            uncaughtExceptionPreHandler = ((if (current !== this) current as Method? else try {
                // Looked up once; only a public static method is used.
                Thread::class.java
                    .getDeclaredMethod("getUncaughtExceptionPreHandler")
                    .takeIf { Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers) }
            } catch (e: Throwable) {
                null
            }.also { _preHandler = it })?.invoke(null) as? Thread.UncaughtExceptionHandler)
        } else {
            uncaughtExceptionPreHandler = null
        }

        // A null handler, or any API level outside 26 and 27, passes nothing on.
        uncaughtExceptionPreHandler?.uncaughtException(Thread.currentThread(), exception)
    }
}
