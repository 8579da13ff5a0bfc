// Stands in for CameraX's ListFuture (CameraX is not served): one future for the results of
// several, done when all of them are (see FutureChains.collect).
package futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public final class ListFuture implements ListenableFuture<List<Object>> {
    private final ListenableFuture<List<Object>> all;

    ListFuture(List<ListenableFuture<?>> futures) {
        all = CallbackToFutureAdapter.getFuture(completer -> {
            AtomicInteger left = new AtomicInteger(futures.size());
            if (futures.isEmpty()) {
                completer.set(new ArrayList<>());
            }
            for (ListenableFuture<?> future : futures) {
                future.addListener(() -> {
                    // Waits for all even after a failure; CameraX fails at the first.
                    if (left.decrementAndGet() > 0) {
                        return;
                    }
                    List<Object> results = new ArrayList<>();
                    try {
                        for (ListenableFuture<?> each : futures) {
                            results.add(each.get());
                        }
                        completer.set(results);
                    } catch (ExecutionException | InterruptedException | RuntimeException e) {
                        // Sets the ExecutionException, not its cause as CameraX does.
                        completer.setException(e);
                    }
                }, Runnable::run);
            }
            return "ListFuture";
        });
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        all.addListener(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Input futures keep running; CameraX's ListFuture cancels them.
        return all.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return all.isCancelled();
    }

    @Override
    public boolean isDone() {
        return all.isDone();
    }

    @Override
    public List<Object> get() throws ExecutionException, InterruptedException {
        return all.get();
    }

    @Override
    public List<Object> get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        return all.get(timeout, unit);
    }
}
