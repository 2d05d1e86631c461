// A stand-in for an internal class of firebase-auth (which no registry serves), under the name the
// copies in auth/internal use: the request of the service transaction 111, of three strings. No job
// reaches it; it has only the members those files use.
package i8;

public class d0_2 {

    public d0_2(String first, String second, String third) {
    }
}
