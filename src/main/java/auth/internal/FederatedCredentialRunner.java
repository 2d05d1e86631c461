package auth.internal;

public final class FederatedCredentialRunner implements q7.l_2 {
    public final EmailPasswordOperation operation;

    public FederatedCredentialRunner(EmailPasswordOperation operation) {
        this.operation = operation;
    }

    /**
     * The deprecated path passes the credential fields and the user value as separate strings. The
     * other path wraps the same three values in one request.
     */
    @Override
    public final void a(Object client, Object taskSource) {
        final EmailPasswordOperation emailPasswordOperation = this.operation;
        AuthClient authClient = (AuthClient) client;
        emailPasswordOperation.resultCallback = new TaskResultCallback<>(emailPasswordOperation, (r8.i_2) taskSource);
        if (emailPasswordOperation.useDeprecatedApi) {
            authClient.getService().signInWithIdpToken(emailPasswordOperation.credential.b, emailPasswordOperation.credential.d, emailPasswordOperation.firebaseUser.L(), emailPasswordOperation.callbacks);
        } else {
            authClient.getService().linkWithPhoneCredential(new i8.d0_2(emailPasswordOperation.credential.b, emailPasswordOperation.credential.d, emailPasswordOperation.firebaseUser.L()), emailPasswordOperation.callbacks);
        }
    }
}
