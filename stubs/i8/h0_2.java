// A stand-in for an internal class of firebase-auth (which no registry serves), under the name the
// copies in auth/internal use: the request of the service transaction 124: a user token with a
// phone credential. No job reaches it; it has only the members those files use.
package i8;

import com.google.firebase.auth.PhoneAuthCredential;

public class h0_2 {

    public h0_2(String token, PhoneAuthCredential credential) {
    }
}
