package auth.internal;

import java.util.Objects;

public final class LinkEmailCredentialRunner implements q7.l_2 {
    public final LinkEmailCredentialOperation operation;

    public LinkEmailCredentialRunner(LinkEmailCredentialOperation linkEmailCredentialOperation) {
        this.operation = linkEmailCredentialOperation;
    }

    /**
     * The credential is changed in place. The operation's stored credential keeps these values
     * after this call.
     */
    @Override
    public final void a(Object client, Object taskSource) {
        final LinkEmailCredentialOperation linkEmailCredentialOperation = this.operation;
        AuthClient authClient = (AuthClient) client;
        linkEmailCredentialOperation.resultCallback = new TaskResultCallback<>(linkEmailCredentialOperation, (r8.i_2) taskSource);
        r9.c_2 credential = linkEmailCredentialOperation.credential;
        r9.o_2 user = linkEmailCredentialOperation.firebaseUser;
        // Fails fast before the credential's fields are written.
        Objects.requireNonNull(credential);
        credential.f = user.L();
        credential.g = true;
        // The request is built only after both fields are set, so it carries them on either path.
        i8.q0_2 request = new i8.q0_2(credential);
        if (linkEmailCredentialOperation.useDeprecatedApi) {
            authClient.getService().linkWithEmailCredential(request.b, linkEmailCredentialOperation.callbacks);
        } else {
            authClient.getService().reauthenticateWithEmailLink(request, linkEmailCredentialOperation.callbacks);
        }
    }
}
