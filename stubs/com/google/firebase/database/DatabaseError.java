// Stand-in for Firebase Realtime Database: why a read was cancelled (store unreadable or
// node missing); getDetails says which.
package com.google.firebase.database;

public class DatabaseError {

    private final String details;

    DatabaseError(String details) {
        this.details = details;
    }

    public String getDetails() {
        return details;
    }

    public DatabaseException toException() {
        return new DatabaseException(details);
    }
}
