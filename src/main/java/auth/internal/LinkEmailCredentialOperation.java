package auth.internal;

public final class LinkEmailCredentialOperation extends AuthOperation<Object, u9.r_2> {
    public final r9.c_2 credential;

    public LinkEmailCredentialOperation(r9.c_2 credential) {
        super(2);
        b7.a.l(credential, "credential cannot be null");
        this.credential = credential;
    }

    @Override
    public final String getName() {
        return "linkEmailAuthCredential";
    }

    /**
     * No features are required on the deprecated path or when skipFeatureCheck is set.
     */
    @Override
    public final q7.o_2<AuthClient, Object> buildCall() {
        boolean deprecatedApi = this.useDeprecatedApi;
        q7.o_2.a builder = q7.o_2.a();
        builder.b = false;
        builder.c = !deprecatedApi && !this.skipFeatureCheck ? new o7.d_2[]{i8.t0_2.b} : null;
        builder.a_4 = new LinkEmailCredentialRunner(this);
        return builder.a();
    }

    /**
     * The listener gets the new user first; then resultSet is marked and the task completes with
     * the result.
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
