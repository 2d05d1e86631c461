/*
 * A remote call that, when run against the auth client, attaches a result callback built on the
 * given task source to the operation. It then sends the operation's credential and user values to
 * the client's service by one of two calls.
 */
package auth.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class EmailPasswordRunner implements RemoteCall {
    public final EmailPasswordOperation operation;

    public EmailPasswordRunner(EmailPasswordOperation operation) {
        this.operation = operation;
    }

    /**
     * The deprecated path passes the credential fields and the user value as separate strings. The
     * other path wraps the same three values in one request.
     */
    @Override
    public final void accept(Object client, Object taskSource) throws RemoteException {
        final EmailPasswordOperation emailPasswordOperation = this.operation;
        AuthClient authClient = (AuthClient) client;
        // Set before either service call, so the task source is attached before the service is
        // asked to do anything.
        emailPasswordOperation.resultCallback = new TaskResultCallback<>(emailPasswordOperation, (TaskCompletionSource) taskSource);
        // The flag only chooses the service method; both calls receive the same three values and
        // the same callbacks object.
        if (emailPasswordOperation.useDeprecatedApi) {
            authClient.getService().signInWithIdpToken(emailPasswordOperation.credential.b, emailPasswordOperation.credential.d, emailPasswordOperation.firebaseUser.L(), emailPasswordOperation.callbacks);
        } else {
            authClient.getService().linkWithPhoneCredential(new i8.d0_2(emailPasswordOperation.credential.b, emailPasswordOperation.credential.d, emailPasswordOperation.firebaseUser.L()), emailPasswordOperation.callbacks);
        }
    }
}
