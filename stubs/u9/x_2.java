// A stand-in for an internal class of firebase-auth (which no registry serves), under the name the
// copies in auth/internal use: the AuthResult implementation, made from a user. No job reaches it;
// it has only the members those files use.
package u9;

import com.google.firebase.auth.AuthResult;

public class x_2 implements AuthResult {

    public x_2(d0_2 user) {
    }
}
