// Stands in for datatransport's SQLiteEventStore (its row Function type is package-private there),
// R8-merged into app/capture/CallbackDispatcher: it counts the log events dropped per source and reason.
package persistence;

import java.util.HashMap;
import java.util.Map;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

public class EventStore {
    private final Map<String, Long> dropped = new HashMap<>();

    public synchronized void recordLogEventDropped(long count, LogEventDropped.Reason reason, String source) {
        String key = source + "/" + reason;
        Long before = dropped.get(key);
        dropped.put(key, (before == null ? 0 : before) + count);
    }

    /** A step over the store's rows, such as the cursor of a query. */
    public interface Transform {
        Object apply(Object input);
    }
}
