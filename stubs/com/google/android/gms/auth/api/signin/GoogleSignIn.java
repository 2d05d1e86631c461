// A stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (play-services-auth, whose
// sign-in service can't be had here). The account comes from the result intent delivered for the
// sign-in request, from its String extras "email", "displayName" (missing reads null, as for an
// account without one) and "photoUrl"; an intent without "email" (or none) is a cancelled sign-in
// (ApiException, status 12501). A signed-in account is remembered for getLastSignedInAccount
// while the process lives; none is remembered before.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("email") == null) {
            return Tasks.forException(new ApiException(new Status(12501)));
        }
        String displayName = data.getStringExtra("displayName");
        String photoUrl = data.getStringExtra("photoUrl");
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra("email"),
                displayName, photoUrl == null ? null : Uri.parse(photoUrl));
        synchronized (GoogleSignIn.class) {
            lastSignedInAccount = account;
        }
        return Tasks.forResult(account);
    }
}
