// Stand-in for Firebase Realtime Database: a slash-separated path into the "database" object
// of the local JSON store (system property comptalec.store).
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Delivers the node once, later, on the main thread: onDataChange (its value null when the
     * node is missing), or onCancelled when the store can't be read. The store is read at
     * delivery time.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    /** A removed listener gets nothing more, even a delivery already scheduled. */
    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }
}
