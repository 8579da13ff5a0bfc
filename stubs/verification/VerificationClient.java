// Stands in for a library verification client R8 merged into app/capture/CallbackDispatcher (not
// served in that form): only its callback type is used.
package verification;

public final class VerificationClient {
    private VerificationClient() {
    }

    public interface Callback {
    }
}
