// A stand-in for com.google.firebase.FirebaseApp (firebase-common, not in the build): only the
// type, which the operations in auth/internal hold. No job reaches it.
package com.google.firebase;

public class FirebaseApp {
}
