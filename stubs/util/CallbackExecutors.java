// Stands in for CameraX's executors (CameraX is not served): the default one runs a task at once
// on the calling thread.
package util;

import java.util.concurrent.Executor;

public final class CallbackExecutors {
    private CallbackExecutors() {
    }

    public static Executor defaultExecutor() {
        return Runnable::run;
    }
}
