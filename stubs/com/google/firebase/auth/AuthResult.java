// A stand-in for com.google.firebase.auth.AuthResult (firebase-auth, which no registry serves):
// the result of a sign-in Task.
package com.google.firebase.auth;

public interface AuthResult {
}
