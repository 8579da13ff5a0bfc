// Stands in for a library result callback R8 merged into app/capture/CallbackDispatcher (not
// served in that form): told a check's result, or the message it failed with.
package results;

public final class ResultHandler {
    private ResultHandler() {
    }

    public interface Listener {
        void onResult(Object result);

        void onError(String message);
    }
}
