package auth.internal;

public abstract class AuthCallbacksStub extends i8.a implements AuthCallbacks {
    /**
     * This descriptor must match the interface name the remote side checks on callback
     * transactions.
     */
    public AuthCallbacksStub() {
        super("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
    }
}
