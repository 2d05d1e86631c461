// A stand-in for a firebase-auth internal (which no registry serves) that the copies in
// auth/internal name but the first commit lacks: what makes the signed-in user from a response. No
// job reaches it, and it makes none.
package auth.internal;

import com.google.firebase.FirebaseApp;

import u9.d0_2;

public final class AuthUtils {

    public static d0_2 createUser(FirebaseApp app, Object response) {
        return null;
    }
}
