// Stand-in for Firebase Storage: a small local replacement. A bucket "gs://name" is the
// folder <comptalec.bucket>/name, where comptalec.bucket is a system property.
package com.google.firebase.storage;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** Accepts "gs://bucket" or "gs://bucket/some/path". */
    public StorageReference getReferenceFromUrl(String url) {
        if (url == null || !url.startsWith("gs://") || url.length() == "gs://".length()) {
            throw new IllegalArgumentException("Not a gs:// storage URL: " + url);
        }
        String rest = url.substring("gs://".length());
        int slash = rest.indexOf('/');
        if (slash < 0) {
            return new StorageReference(rest, "");
        }
        return new StorageReference(rest.substring(0, slash), "").child(rest.substring(slash + 1));
    }
}
