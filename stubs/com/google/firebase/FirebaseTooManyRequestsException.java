// A stand-in for com.google.firebase.FirebaseTooManyRequestsException (firebase-common): the
// error Firebase gives when a device sent too many requests. The phone sign-in stand-in never
// raises it; the app only tests for it.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {

    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
