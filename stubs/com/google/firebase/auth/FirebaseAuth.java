// A stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth, which no registry serves).
// Phone sign-in only: a credential succeeds when its code equals the Java system property
// phoneauth.code, and any other code (every code, when the property is unset) fails with
// FirebaseAuthInvalidCredentialsException. The Task comes from play-services-tasks.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String acceptedCode = System.getProperty("phoneauth.code");
        PhoneAuthCredential phoneCredential = (PhoneAuthCredential) credential;
        if (acceptedCode != null && acceptedCode.equals(phoneCredential.smsCode)) {
            return Tasks.forResult(new AuthResult() {
            });
        }
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                "The sms verification code used to create the phone auth credential is invalid."));
    }
}
