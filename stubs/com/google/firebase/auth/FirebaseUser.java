// A stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth, which no registry serves).
// L() is the SDK's internal accessor of the user's token, under the name the copies in
// auth/internal use. No job reaches it.
package com.google.firebase.auth;

public abstract class FirebaseUser {

    public abstract String getUid();

    public abstract String L();
}
