// A stand-in for an internal class of firebase-auth (which no registry serves), under the name the
// copies in auth/internal use: the request of the service transaction 129, which wraps an email
// credential. No job reaches it; it has only the members those files use.
package i8;

import com.google.firebase.auth.EmailAuthCredential;

public class q0_2 {

    public final EmailAuthCredential b;

    public q0_2(EmailAuthCredential b) {
        this.b = b;
    }
}
