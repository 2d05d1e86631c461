/*
 * Remote call for email credential linking: it binds the operation to the task, stamps the current
 * user onto the credential, wraps it in a request and sends it through one of two service methods
 * chosen by the deprecated-API flag.
 */
package auth.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.FirebaseUser;

import java.util.Objects;

public final class LinkEmailCredentialRunner implements RemoteCall {
    public final LinkEmailCredentialOperation operation;

    public LinkEmailCredentialRunner(LinkEmailCredentialOperation linkEmailCredentialOperation) {
        this.operation = linkEmailCredentialOperation;
    }

    @Override
    public final void accept(Object client, Object taskSource) throws RemoteException {
        final LinkEmailCredentialOperation linkEmailCredentialOperation = this.operation;
        AuthClient authClient = (AuthClient) client;
        // Bound before the service call so completion of the operation can reach this task source.
        linkEmailCredentialOperation.resultCallback = new TaskResultCallback<>(linkEmailCredentialOperation, (TaskCompletionSource) taskSource);
        EmailAuthCredential credential = linkEmailCredentialOperation.credential;
        // firebaseUser is dereferenced below, so it must be set on the operation before the call
        // runs; null throws NullPointerException.
        FirebaseUser user = linkEmailCredentialOperation.firebaseUser;
        Objects.requireNonNull(credential);
        // Mutates the caller's credential object in place, since the operation stores the same
        // instance it was given; the user value and flag g stay on it after the call.
        credential.f = user.L();
        credential.g = true;
        // The request is built after the mutation so it wraps the updated credential.
        i8.q0_2 request = new i8.q0_2(credential);
        if (linkEmailCredentialOperation.useDeprecatedApi) {
            // Deprecated path sends only field b of the request; otherwise the whole request goes
            // to reauthenticateWithEmailLink.
            authClient.getService().linkWithEmailCredential(request.b, linkEmailCredentialOperation.callbacks);
        } else {
            authClient.getService().reauthenticateWithEmailLink(request, linkEmailCredentialOperation.callbacks);
        }
    }
}
