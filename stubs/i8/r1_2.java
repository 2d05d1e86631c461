// A stand-in for an internal class of firebase-auth (which no registry serves), under the name the
// copies in auth/internal use: the verify-assertion request made from a credential. No job reaches
// it; it has only the members those files use.
package i8;

public class r1_2 {

    public boolean l;
}
