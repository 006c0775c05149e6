// Stand-in for Firebase Auth: common base of the sign-in errors of the local stand-in.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {

    public FirebaseAuthException(String message) {
        super(message);
    }
}
