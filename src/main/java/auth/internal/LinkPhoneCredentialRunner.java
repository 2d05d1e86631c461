package auth.internal;

public final class LinkPhoneCredentialRunner implements q7.l_2 {
    public final LinkPhoneCredentialOperation operation;

    public LinkPhoneCredentialRunner(LinkPhoneCredentialOperation linkPhoneCredentialOperation) {
        this.operation = linkPhoneCredentialOperation;
    }

    /**
     * The callback is installed first. Both paths send the user's value and the stored credential,
     * wrapped together only on the non-deprecated path.
     */
    @Override
    public final void a(Object client, Object taskSource) {
        final LinkPhoneCredentialOperation linkPhoneCredentialOperation = this.operation;
        AuthClient authClient = (AuthClient) client;
        linkPhoneCredentialOperation.resultCallback = new TaskResultCallback<>(linkPhoneCredentialOperation, (r8.i_2) taskSource);
        if (linkPhoneCredentialOperation.useDeprecatedApi) {
            authClient.getService().linkPhoneCredential(linkPhoneCredentialOperation.firebaseUser.L(), linkPhoneCredentialOperation.credential, linkPhoneCredentialOperation.callbacks);
        } else {
            authClient.getService().linkWithPhoneNumber(new i8.h0_2(linkPhoneCredentialOperation.firebaseUser.L(), linkPhoneCredentialOperation.credential), linkPhoneCredentialOperation.callbacks);
        }
    }
}
