/*
 * Remote call that GoogleApi runs with the connected auth client and the task source for a
 * federated operation. It binds the operation to the task and then sends one service request,
 * chosen by the operation's deprecated-API flag.
 */
package auth.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class FederatedOperationRunner implements RemoteCall {
    public final FederatedOperation operation;

    public FederatedOperationRunner(FederatedOperation operation) {
        this.operation = operation;
    }

    @Override
    public final void accept(Object client, Object taskSource) throws RemoteException {
        final FederatedOperation federatedOperation = this.operation;
        AuthClient authClient = (AuthClient) client;
        // Set before the service call, since onSuccess-style completion uses resultCallback and
        // must find it bound to this task source.
        federatedOperation.resultCallback = new TaskResultCallback<>(federatedOperation, (TaskCompletionSource) taskSource);
        if (federatedOperation.useDeprecatedApi) {
            // The deprecated path sends only field b of the request through the older
            // single-string method.
            authClient.getService().signInWithFederatedIdp(federatedOperation.request.b, federatedOperation.callbacks);
        } else {
            authClient.getService().reauthenticateWithIdp(federatedOperation.request, federatedOperation.callbacks);
        }
    }
}
