package auth.internal;

import i8.r1_2;

public final class LinkFederatedCredentialOperation extends AuthOperation<Object, u9.r_2> {
    public final r1_2 request;

    public LinkFederatedCredentialOperation(r9.b_2 credential) {
        super(2);
        b7.a.l(credential, "credential cannot be null");
        this.request = s8.a.H0(credential, null);
    }

    @Override
    public final String getName() {
        return "linkFederatedCredential";
    }

    /**
     * The feature requirement is attached only on the non-deprecated path and only when
     * skipFeatureCheck is off. Otherwise no features are required.
     */
    @Override
    public final q7.o_2<AuthClient, Object> buildCall() {
        boolean deprecatedApi = this.useDeprecatedApi;
        q7.o_2.a builder = q7.o_2.a();
        builder.b = false;
        builder.c = !deprecatedApi && !this.skipFeatureCheck ? new o7.d_2[]{i8.t0_2.b} : null;
        builder.a_4 = new LinkFederatedCredentialRunner(this);
        return builder.a();
    }

    /**
     * resultSet is set before the callback fires, and the listener sees the new user before the
     * task completes.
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
