// Stands in for CameraX's Logger (CameraX is not served), merged by R8 into the app's capture
// pipeline: a warning to the Android log.
package app.capture;

import android.util.Log;

final class Logger {
    private Logger() {
    }

    static void log(String tag, String message) {
        // Logs unconditionally; CameraX's Logger first checks its minimum level or Log.isLoggable
        // for the tag.
        Log.w(tag, message);
    }
}
