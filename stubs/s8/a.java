// A stand-in for an internal class of firebase-auth (which no registry serves), under the name the
// copies in auth/internal use: the static helper (merged by R8) whose H0 makes a verify-assertion
// request from a credential. No job reaches it; it has only the members those files use.
package s8;

import com.google.firebase.auth.AuthCredential;

import i8.r1_2;

public final class a {

    public static r1_2 H0(AuthCredential credential, String tenantData) {
        return new r1_2();
    }
}
