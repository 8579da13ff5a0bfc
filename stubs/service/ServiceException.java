// Stands in for a library exception R8 merged into app/capture/CallbackDispatcher (not served in
// that form): a service that could not be reached.
package service;

public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
