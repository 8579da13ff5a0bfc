// Stands in for firebase-database's DataSnapshot (not served): a copy of one node of the
// in-memory tree of FirebaseDatabase (see there).
package com.google.firebase.database;

import java.util.Map;

/**
 * A list's items cannot be reached by index here, unlike in Firebase.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    @androidx.annotation.Nullable
    public Object getValue() {
        return value;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(at(value, path));
    }

    /** What lies at path ("a/b") below node, or null. */
    static Object at(Object node, String path) {
        for (String k : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        }
        return node;
    }
}
