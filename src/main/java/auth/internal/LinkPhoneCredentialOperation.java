package auth.internal;

public final class LinkPhoneCredentialOperation extends AuthOperation<Object, u9.r_2> {
    public final r9.w_2 credential;

    public LinkPhoneCredentialOperation(r9.w_2 credential) {
        super(2);
        b7.a.l(credential, "credential cannot be null");
        this.credential = credential;
    }

    @Override
    public final String getName() {
        return "linkPhoneAuthCredential";
    }

    /**
     * The feature requirement is attached only when neither useDeprecatedApi nor skipFeatureCheck
     * is set.
     */
    @Override
    public final q7.o_2<AuthClient, Object> buildCall() {
        boolean deprecatedApi = this.useDeprecatedApi;
        q7.o_2.a builder = q7.o_2.a();
        builder.b = false;
        builder.c = !deprecatedApi && !this.skipFeatureCheck ? new o7.d_2[]{i8.t0_2.b} : null;
        builder.a_4 = new LinkPhoneCredentialRunner(this);
        return builder.a();
    }

    /**
     * The listener is notified before resultSet is marked and the task is completed with the new
     * user.
     */
    @Override
    public final void onSuccess() {
        u9.d0_2 user = AuthUtils.createUser(this.app, this.response);
        this.listener.b(this.token, user);
        u9.x_2 result = new u9.x_2(user);
        this.resultSet = true;
        this.resultCallback.a(result, null);
    }
}
