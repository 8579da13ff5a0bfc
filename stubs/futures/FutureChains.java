// Stands in for CameraX's Futures helpers (CameraX is not served): collect several futures into
// one, map a future's result, and hand out a view of a future that cannot cancel it.
package futures;

import androidx.arch.core.util.Function;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class FutureChains {
    private FutureChains() {
    }

    @SuppressWarnings("unchecked")
    public static ListenableFuture<List<Object>> collect(List<?> futures) {
        return new ListFuture((List<ListenableFuture<?>>) futures);
    }

    @SuppressWarnings("unchecked")
    public static ListenableFuture<Object> transform(ListenableFuture<?> future, Function function, Executor executor) {
        // Cancelling the result does not cancel future here, unlike CameraX's transform.
        return relay(future, function, executor, "transform");
    }

    @SuppressWarnings("unchecked")
    public static <V> ListenableFuture<V> nonCancelling(ListenableFuture<V> future) {
        return (ListenableFuture<V>) relay(future, value -> value, Runnable::run, "nonCancelling");
    }

    /** A future completed with function's result of future's value (or its failure), told on executor. */
    private static ListenableFuture<Object> relay(ListenableFuture<?> future, Function<Object, Object> function,
            Executor executor, String tag) {
        return CallbackToFutureAdapter.getFuture(completer -> {
            future.addListener(() -> {
                try {
                    completer.set(function.apply(future.get()));
                } catch (ExecutionException | InterruptedException | RuntimeException e) {
                    // Sets a failed input's ExecutionException itself, so get wraps it twice;
                    // CameraX passes on its cause.
                    completer.setException(e);
                }
            }, executor);
            return tag;
        });
    }
}
