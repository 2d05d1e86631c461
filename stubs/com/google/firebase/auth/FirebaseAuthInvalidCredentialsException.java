// A stand-in for com.google.firebase.auth.FirebaseAuthInvalidCredentialsException (firebase-auth,
// which no registry serves): the error of a phone sign-in with a wrong code.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String code, String message) {
        super(message);
    }
}
