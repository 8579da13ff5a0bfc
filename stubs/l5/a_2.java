// Stand-in for library code R8 merged into app.callbacks.ServiceCallback (datatransport Logging); only what it calls.
package l5;

/**
 * Logs nothing, unlike datatransport's Logging.
 */
public final class a_2 {
    public static void e(String format, Object arg) {
    }

    public static void c(String tag, String message, Throwable e) {
    }

    public static void a(String tag, String format, Object arg) {
    }
}
