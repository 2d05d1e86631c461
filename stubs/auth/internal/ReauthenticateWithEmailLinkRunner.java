// A stand-in for a firebase-auth internal (which no registry serves) that the copies in
// auth/internal name but the first commit lacks: the service call of
// ReauthenticateWithEmailLinkOperation. No job reaches it, and it calls nothing.
package auth.internal;

import com.google.android.gms.common.api.internal.RemoteCall;

public class ReauthenticateWithEmailLinkRunner implements RemoteCall {

    public ReauthenticateWithEmailLinkRunner(ReauthenticateWithEmailLinkOperation operation) {
    }

    @Override
    public void accept(Object client, Object taskSource) {
    }
}
