// Stands in for firebase-database's DatabaseError (not served); the in-memory tree of
// FirebaseDatabase never cancels a listener, so nothing creates one.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
