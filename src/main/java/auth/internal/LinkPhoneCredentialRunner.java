/*
 * Remote call for phone credential linking: after binding the operation to the task, it sends the
 * current user's value from L() and the credential through a service method chosen by the
 * deprecated-API flag.
 */
package auth.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LinkPhoneCredentialRunner implements RemoteCall {
    public final LinkPhoneCredentialOperation operation;

    public LinkPhoneCredentialRunner(LinkPhoneCredentialOperation linkPhoneCredentialOperation) {
        this.operation = linkPhoneCredentialOperation;
    }

    @Override
    public final void accept(Object client, Object taskSource) throws RemoteException {
        final LinkPhoneCredentialOperation linkPhoneCredentialOperation = this.operation;
        AuthClient authClient = (AuthClient) client;
        // Bound before the service call so completing the operation reaches this task source.
        linkPhoneCredentialOperation.resultCallback = new TaskResultCallback<>(linkPhoneCredentialOperation, (TaskCompletionSource) taskSource);
        if (linkPhoneCredentialOperation.useDeprecatedApi) {
            // Deprecated path passes the user value and credential separately; firebaseUser must
            // be non-null on both paths.
            authClient.getService().linkPhoneCredential(linkPhoneCredentialOperation.firebaseUser.L(), linkPhoneCredentialOperation.credential, linkPhoneCredentialOperation.callbacks);
        } else {
            // Newer path wraps the same two values in an i8.h0_2 request.
            authClient.getService().linkWithPhoneNumber(new i8.h0_2(linkPhoneCredentialOperation.firebaseUser.L(), linkPhoneCredentialOperation.credential), linkPhoneCredentialOperation.callbacks);
        }
    }
}
