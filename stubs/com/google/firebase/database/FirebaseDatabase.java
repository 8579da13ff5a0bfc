// Stands in for Firebase Realtime Database (com.google.firebase:firebase-database, not served):
// the members the app calls, over one tree of nested maps kept in memory per Firebase app name.
// Values are written with setValue (lists stay lists, other objects become maps of their getters, as
// the real client stores them); value listeners on a path fire (on the main thread) when
// they are added and whenever something at, above or below their path changes.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Data lives only in this process, so each tree starts empty on every launch; getInstance() also
 * works before FirebaseApp is initialized, where Firebase throws.
 */
public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    final Map<String, Object> root = new HashMap<>();
    final Map<ValueEventListener, DatabaseReference> listeners = new HashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        return byName(FirebaseApp.DEFAULT_APP_NAME);
    }

    public static synchronized FirebaseDatabase getInstance(FirebaseApp app) {
        return byName(app.getName());
    }

    private static FirebaseDatabase byName(String name) {
        FirebaseDatabase database = INSTANCES.get(name);
        if (database == null) {
            database = new FirebaseDatabase();
            INSTANCES.put(name, database);
        }
        return database;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
