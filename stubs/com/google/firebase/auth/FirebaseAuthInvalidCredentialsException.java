// Stand-in for Firebase Auth: sign-in failed because the password is wrong.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
