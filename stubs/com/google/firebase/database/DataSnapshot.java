// Stands in for firebase-database's DataSnapshot (not served): a copy of one node of the
// in-memory tree of FirebaseDatabase (see there).
package com.google.firebase.database;

import java.util.Map;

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
        Object node = value;
        for (String k : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        }
        return new DataSnapshot(node);
    }
}
