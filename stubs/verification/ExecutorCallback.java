// Stands in for a library callback R8 merged into app/capture/CallbackDispatcher (not served in
// that form): a result listener with the executor its failures are reported on.
package verification;

import java.util.concurrent.Executor;

import results.ResultHandler;

public final class ExecutorCallback implements VerificationClient.Callback {
    public final Executor executor;
    public final ResultHandler.Listener listener;

    public ExecutorCallback(Executor executor, ResultHandler.Listener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void onResult(Object result) {
        listener.onResult(result);
    }
}
