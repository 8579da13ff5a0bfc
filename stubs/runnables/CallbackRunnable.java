// Stands in for a library lambda R8 merged into one class (not served in that form): tells a
// result listener the message a check failed with.
package runnables;

import results.ResultHandler;

public final class CallbackRunnable implements Runnable {
    private final ResultHandler.Listener listener;
    private final String message;

    public CallbackRunnable(ResultHandler.Listener listener, String message, int kind) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        listener.onError(message);
    }
}
