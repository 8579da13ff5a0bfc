// Stand-in for Guava's AbstractMapBasedMultimap (its fields and helpers are package-private in
// com.google.common.collect): a map from keys to value collections with a running total of values.
package app.ml.store;

import java.util.Collection;
import java.util.Map;

/**
 * Accepts a filled map and sums its values, while Guava's constructor requires an empty one.
 */
public class Multimap {
    public final Map<Object, Collection<Object>> map;
    public int totalSize;

    public Multimap(Map<Object, Collection<Object>> map) {
        this.map = map;
        for (Collection<Object> values : map.values()) {
            totalSize += values.size();
        }
    }

    /** Lowers the total after values were removed through a view. */
    public static void decrement(Multimap multimap, int count) {
        multimap.totalSize -= count;
    }
}
