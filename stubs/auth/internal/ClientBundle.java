// A stand-in for a firebase-auth internal (which no registry serves) that the copies in
// auth/internal name but the first commit lacks: the remote and local clients with their module
// info. No job reaches it; it has only the constructor those files call.
package auth.internal;

public class ClientBundle<T> {

    public ClientBundle(T remoteClient, T localClient, ModuleInfo moduleInfo) {
    }
}
