// Stands in for a CameraX lambda R8 merged into one class (CameraX is not served): completes a
// future's completer with no value once what it waited for is done.
package runnables;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CompleterRunnable implements Runnable {
    private final CallbackToFutureAdapter.Completer<Void> completer;

    public CompleterRunnable(CallbackToFutureAdapter.Completer<Void> completer, int kind) {
        this.completer = completer;
    }

    @Override
    public void run() {
        completer.set(null);
    }
}
