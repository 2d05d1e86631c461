package auth.internal;

import com.google.android.gms.common.api.Status;

public final class ReauthenticateWithEmailLinkOperation extends AuthOperation<Object, u9.r_2> {
    public final i8.q0_2 request;

    public ReauthenticateWithEmailLinkOperation(r9.c_2 credential) {
        super(2);
        // Only null is checked here, despite the message's mention of empty.
        b7.a.l(credential, "credential cannot be null or empty");
        this.request = new i8.q0_2(credential);
    }

    @Override
    public final String getName() {
        return "reauthenticateWithEmailLinkWithData";
    }

    @Override
    public final q7.o_2<AuthClient, Object> buildCall() {
        boolean deprecatedApi = this.useDeprecatedApi;
        q7.o_2.a builder = q7.o_2.a();
        builder.b = false;
        // The feature requirement is attached only when neither useDeprecatedApi nor
        // skipFeatureCheck is set.
        builder.c = !deprecatedApi && !this.skipFeatureCheck ? new o7.d_2[]{i8.t0_2.b} : null;
        builder.a_4 = new ReauthenticateWithEmailLinkRunner(this);
        return builder.a();
    }

    @Override
    public final void onSuccess() {
        u9.d0_2 user = AuthUtils.createUser(this.app, this.response);
        // Reauthentication must resolve to the signed-in user
        if (!this.firebaseUser.C().equalsIgnoreCase(user.d.b)) {
            Status status = new Status(17024);
            this.resultSet = true;
            this.resultCallback.a(null, status);
            return;
        }
        this.listener.b(this.token, user);
        u9.x_2 result = new u9.x_2(user);
        this.resultSet = true;
        this.resultCallback.a(result, null);
    }
}
