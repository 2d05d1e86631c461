// A stand-in for com.google.firebase.auth.AuthCredential (firebase-auth, which no registry
// serves): the credential that FirebaseAuth.signInWithCredential takes.
package com.google.firebase.auth;

public abstract class AuthCredential {
}
