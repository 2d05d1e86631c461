// A stand-in for a firebase-auth internal (which no registry serves) that the copies in
// auth/internal name but the first commit lacks: the base of the API options. No job reaches it; it
// has only the member those files use.
package auth.internal;

public class BaseAuthOptions {

    public boolean useLocalModule;
}
