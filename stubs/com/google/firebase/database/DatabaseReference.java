// Stands in for firebase-database's DatabaseReference (not served): a path into the in-memory
// tree of FirebaseDatabase (see there).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Firebase: setValue on the root reference stores the value under an empty key instead of
 * replacing the tree; an empty map or list stays instead of reading back as null; numbers come
 * back as written, an Integer rather than a Long; objects are read through public getters only;
 * and keys with ., #, $, [ or ] pass without an error. A listener is kept for one reference only,
 * so adding it on a second path moves it, and removeEventListener on any reference drops it.
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String childPath) {
        String clean = childPath.replaceAll("^/+|/+$", "");
        return new DatabaseReference(database, path.isEmpty() ? clean : path + "/" + clean);
    }

    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        List<Map.Entry<ValueEventListener, DatabaseReference>> toFire = new ArrayList<>();
        synchronized (database) {
            String[] keys = path.split("/");
            Map<String, Object> node = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = node.get(keys[i]);
                if (!(next instanceof Map)) {
                    next = new HashMap<String, Object>();
                    node.put(keys[i], next);
                }
                node = (Map<String, Object>) next;
            }
            if (value == null) {
                node.remove(keys[keys.length - 1]);
            } else {
                node.put(keys[keys.length - 1], copy(value));
            }
            for (Map.Entry<ValueEventListener, DatabaseReference> e : database.listeners.entrySet()) {
                String other = e.getValue().path;
                if (other.isEmpty() || other.equals(path) || path.startsWith(other + "/") || other.startsWith(path + "/")) {
                    toFire.add(e);
                }
            }
        }
        for (Map.Entry<ValueEventListener, DatabaseReference> e : toFire) {
            e.getValue().fire(e.getKey());
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        fire(listener);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.listeners.put(listener, this);
        }
        fire(listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.listeners.remove(listener);
        }
    }

    private void fire(ValueEventListener listener) {
        // The snapshot is taken now: each event carries the tree as it was at that change.
        DataSnapshot snapshot = new DataSnapshot(read());
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    private Object read() {
        synchronized (database) {
            return copy(path.isEmpty() ? database.root : DataSnapshot.at(database.root, path));
        }
    }

    /** Plain values stay, lists and maps are copied, other objects become maps of their getters. */
    static Object copy(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object each : (Collection<?>) value) {
                out.add(copy(each));
            }
            return out;
        }
        Map<String, Object> out = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put(String.valueOf(e.getKey()), copy(e.getValue()));
            }
            return out;
        }
        for (Method getter : value.getClass().getMethods()) {
            String name = getter.getName();
            int start = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (start == 0 || name.length() == start || getter.getParameterCount() > 0
                    || Modifier.isStatic(getter.getModifiers()) || getter.getDeclaringClass() == Object.class) {
                continue;
            }
            try {
                Object property = getter.invoke(value);
                if (property != null) {
                    out.put(Character.toLowerCase(name.charAt(start)) + name.substring(start + 1), copy(property));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot read " + name + " of " + value.getClass().getName(), e);
            }
        }
        return out;
    }
}
