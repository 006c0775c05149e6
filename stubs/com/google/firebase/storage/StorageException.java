// Stand-in for Firebase Storage: an upload failed (source unreadable or bucket folder unwritable).
package com.google.firebase.storage;

public class StorageException extends Exception {

    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
