// Stands in for a library exception R8 merged into app/capture/CallbackDispatcher (not served in
// that form): a feature the device does not offer.
package feature;

public class FeatureException extends Exception {
    public FeatureException(String message) {
        super(message);
    }
}
