// A stand-in for com.google.firebase.FirebaseException (firebase-common), the base of the
// Firebase errors that the phone sign-in callbacks hand on.
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
