// Stand-in for Firebase's network error: raised by the local Firebase Auth stand-in when
// the JSON store (system property comptalec.store) cannot be read, i.e. "the service can't be reached".
package com.google.firebase;

public class FirebaseNetworkException extends FirebaseException {

    public FirebaseNetworkException(String message) {
        super(message);
    }
}
