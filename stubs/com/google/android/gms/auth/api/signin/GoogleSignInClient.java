// A stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (play-services-auth,
// whose sign-in service can't be had here). Its sign-in intent names the sign-in action in the
// app's own package; the caller (a test or a try) answers it with the result intent that
// GoogleSignIn.getSignedInAccountFromIntent reads.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName());
    }
}
