// Stands in for the Firebase datatransport type (not served here) that names why a stored log
// event was dropped; see persistence.EventStore.
package events;

public final class DroppedEvent {
    private DroppedEvent() {
    }

    public enum Reason {
        MESSAGE_TOO_OLD
    }
}
