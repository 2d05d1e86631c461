// A stand-in for com.google.firebase.auth.EmailAuthCredential (firebase-auth, which no registry
// serves). Its fields are the SDK's internal ones under the names the copies in auth/internal use:
// b the email, d the password, f the linked user's token, g whether it is for linking. No job
// reaches it.
package com.google.firebase.auth;

public class EmailAuthCredential extends AuthCredential {

    public String b;

    public String d;

    public String f;

    public boolean g;
}
