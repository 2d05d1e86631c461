/*
 * Remote call for federated credential linking: it binds the operation to the task and sends the
 * current user's value from L() with the stored request through a service method chosen by the
 * deprecated-API flag.
 */
package auth.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LinkFederatedCredentialRunner implements RemoteCall {
    public final LinkFederatedCredentialOperation operation;

    public LinkFederatedCredentialRunner(LinkFederatedCredentialOperation linkFederatedCredentialOperation) {
        this.operation = linkFederatedCredentialOperation;
    }

    @Override
    public final void accept(Object client, Object taskSource) throws RemoteException {
        final LinkFederatedCredentialOperation linkFederatedCredentialOperation = this.operation;
        AuthClient authClient = (AuthClient) client;
        // Bound before either service call so the operation's completion goes to this task source.
        linkFederatedCredentialOperation.resultCallback = new TaskResultCallback<>(linkFederatedCredentialOperation, (TaskCompletionSource) taskSource);
        if (linkFederatedCredentialOperation.useDeprecatedApi) {
            // Deprecated path passes the user value and request as separate arguments to
            // linkWithPassword.
            authClient.getService().linkWithPassword(linkFederatedCredentialOperation.firebaseUser.L(), linkFederatedCredentialOperation.request, linkFederatedCredentialOperation.callbacks);
        } else {
            // Newer path packs the same two values into one i8.f0_2 request for
            // linkWithFederatedIdp; in both paths firebaseUser must be non-null.
            authClient.getService().linkWithFederatedIdp(new i8.f0_2(linkFederatedCredentialOperation.firebaseUser.L(), linkFederatedCredentialOperation.request), linkFederatedCredentialOperation.callbacks);
        }
    }
}
