// Stands in for the Firebase datatransport event store (not served here), R8-merged into
// app/capture/CallbackDispatcher: it counts the log events dropped per source and reason.
package persistence;

import java.util.HashMap;
import java.util.Map;

import events.DroppedEvent;

public class EventStore {
    private final Map<String, Long> dropped = new HashMap<>();

    public synchronized void recordDroppedEvent(long count, DroppedEvent.Reason reason, String source) {
        String key = source + "/" + reason;
        Long before = dropped.get(key);
        dropped.put(key, (before == null ? 0 : before) + count);
    }

    /** A step over the store's rows, such as the cursor of a query. */
    public interface Transform {
        Object apply(Object input);
    }
}
