package auth.internal;

public final class LinkFederatedCredentialRunner implements q7.l_2 {
    public final LinkFederatedCredentialOperation operation;

    public LinkFederatedCredentialRunner(LinkFederatedCredentialOperation linkFederatedCredentialOperation) {
        this.operation = linkFederatedCredentialOperation;
    }

    /**
     * Both paths send the current user's value with the same request. The deprecated path passes
     * them as separate arguments, the other wraps them in one object.
     */
    @Override
    public final void a(Object client, Object taskSource) {
        final LinkFederatedCredentialOperation linkFederatedCredentialOperation = this.operation;
        AuthClient authClient = (AuthClient) client;
        linkFederatedCredentialOperation.resultCallback = new TaskResultCallback<>(linkFederatedCredentialOperation, (r8.i_2) taskSource);
        if (linkFederatedCredentialOperation.useDeprecatedApi) {
            authClient.getService().linkWithPassword(linkFederatedCredentialOperation.firebaseUser.L(), linkFederatedCredentialOperation.request, linkFederatedCredentialOperation.callbacks);
        } else {
            authClient.getService().linkWithFederatedIdp(new i8.f0_2(linkFederatedCredentialOperation.firebaseUser.L(), linkFederatedCredentialOperation.request), linkFederatedCredentialOperation.callbacks);
        }
    }
}
