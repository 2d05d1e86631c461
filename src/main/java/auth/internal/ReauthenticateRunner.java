package auth.internal;

public final class ReauthenticateRunner implements q7.l_2 {
    public final ReauthenticateWithCredentialOperation operation;

    public ReauthenticateRunner(ReauthenticateWithCredentialOperation reauthenticateWithCredentialOperation) {
        this.operation = reauthenticateWithCredentialOperation;
    }

    /**
     * The callback is set before either call. The deprecated path sends only the inner assertion
     * of the request, the other sends the whole request.
     */
    @Override
    public final void a(Object client, Object taskSource) {
        final ReauthenticateWithCredentialOperation reauthenticateWithCredentialOperation = this.operation;
        AuthClient authClient = (AuthClient) client;
        reauthenticateWithCredentialOperation.resultCallback = new TaskResultCallback<>(reauthenticateWithCredentialOperation, (r8.i_2) taskSource);
        if (reauthenticateWithCredentialOperation.useDeprecatedApi) {
            authClient.getService().reauthenticateWithCredentialLegacy(reauthenticateWithCredentialOperation.request.b, reauthenticateWithCredentialOperation.callbacks);
        } else {
            authClient.getService().reauthenticateWithCredential(reauthenticateWithCredentialOperation.request, reauthenticateWithCredentialOperation.callbacks);
        }
    }
}
