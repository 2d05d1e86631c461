// A stand-in for a firebase-auth internal (which no registry serves) that the copies in
// auth/internal name but the first commit lacks: the cached module versions, -1 until resolved. No
// job reaches it.
package auth.internal;

public final class ModuleVersions {

    public static int remoteVersion = -1;

    public static int localVersion = -1;
}
