// A stand-in for an internal class of firebase-auth (which no registry serves), under the name the
// copies in auth/internal use: the request of the service transaction 112: a user token with a
// verify-assertion request. No job reaches it; it has only the members those files use.
package i8;

public class f0_2 {

    public f0_2(String token, r1_2 request) {
    }
}
