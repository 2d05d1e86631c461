// A stand-in for an internal class of firebase-auth (which no registry serves), under the name the
// copies in auth/internal use: the request of the service transaction 122. No job reaches it; it
// has only the members those files use.
package i8;

public class k0_2 {
}
