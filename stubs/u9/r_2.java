// A stand-in for an internal class of firebase-auth (which no registry serves), under the name the
// copies in auth/internal use: the listener told of a new token and user (b). No job reaches it; it
// has only the members those files use.
package u9;

public interface r_2 {

    void b(Object token, d0_2 user);
}
