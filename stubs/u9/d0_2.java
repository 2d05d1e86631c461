// A stand-in for an internal class of firebase-auth (which no registry serves), under the name the
// copies in auth/internal use: the FirebaseUser implementation, whose user info (d) holds the uid
// (b). No job reaches it; it has only the members those files use.
package u9;

public class d0_2 {

    public UserInfo d;

    public static class UserInfo {

        public String b;
    }
}
