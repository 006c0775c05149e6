// Stand-in for Firebase Realtime Database: why a read was cancelled (the store can't be
// read); getDetails says why.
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
