/*
 * Base for Binder callback stubs, bound to the auth callbacks interface descriptor.
 */
package auth.internal;

import ipc.RemoteStub;

public abstract class AuthCallbacksStub extends RemoteStub implements AuthCallbacks {
    public AuthCallbacksStub() {
        // Binder matches this descriptor against the token the other side writes, so it must stay
        // exactly as the service expects.
        super("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
    }
}
