// A stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions (play-services-auth,
// whose sign-in service can't be had here): the options the sign-in client is built with. The
// stand-in's sign-in always gives the email, so the options hold nothing.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    GoogleSignInOptions() {
    }

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
