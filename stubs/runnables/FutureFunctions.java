// Stands in for CameraX's functions over future results (CameraX is not served): VOID_RESULT
// drops a result, turning any future into a future of nothing.
package runnables;

import androidx.arch.core.util.Function;

public final class FutureFunctions {
    public static final Function<Object, Void> VOID_RESULT = input -> null;

    private FutureFunctions() {
    }
}
