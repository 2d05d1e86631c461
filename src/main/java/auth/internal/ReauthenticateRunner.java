/*
 * Remote call for credential reauthentication: it binds the operation to the task and sends the
 * stored request, or only its field b on the deprecated path, to the service.
 */
package auth.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReauthenticateRunner implements RemoteCall {
    public final ReauthenticateWithCredentialOperation operation;

    public ReauthenticateRunner(ReauthenticateWithCredentialOperation reauthenticateWithCredentialOperation) {
        this.operation = reauthenticateWithCredentialOperation;
    }

    @Override
    public final void accept(Object client, Object taskSource) throws RemoteException {
        final ReauthenticateWithCredentialOperation reauthenticateWithCredentialOperation = this.operation;
        AuthClient authClient = (AuthClient) client;
        // Bound first, so that onSuccess, which calls resultCallback, finds it set for this task
        // source.
        reauthenticateWithCredentialOperation.resultCallback = new TaskResultCallback<>(reauthenticateWithCredentialOperation, (TaskCompletionSource) taskSource);
        if (reauthenticateWithCredentialOperation.useDeprecatedApi) {
            // The legacy method receives field b of the request rather than the request itself.
            authClient.getService().reauthenticateWithCredentialLegacy(reauthenticateWithCredentialOperation.request.b, reauthenticateWithCredentialOperation.callbacks);
        } else {
            authClient.getService().reauthenticateWithCredential(reauthenticateWithCredentialOperation.request, reauthenticateWithCredentialOperation.callbacks);
        }
    }
}
