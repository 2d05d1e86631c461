// A stand-in for an internal class of firebase-auth (which no registry serves), under the name the
// copies in auth/internal use: the request of the service transaction 103, which wraps a verify-
// assertion request. No job reaches it; it has only the members those files use.
package i8;

public class m0_2 {

    public final r1_2 b;

    public m0_2(r1_2 b) {
        this.b = b;
    }
}
