/*
 * Operation that links any auth credential to the current user. The credential is converted into a
 * request at construction, LinkFederatedCredentialRunner sends it through the service, and
 * onSuccess builds the user, notifies the listener and completes the task with it.
 */
package auth.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.AuthCredential;

import i8.r1_2;

public final class LinkFederatedCredentialOperation extends AuthOperation<Object, u9.r_2> {
    public final r1_2 request;

    public LinkFederatedCredentialOperation(AuthCredential credential) {
        super(2);
        // Checked before s8.a.H0 runs, so a null credential fails with this message.
        Preconditions.checkNotNull(credential, "credential cannot be null");
        // Converted once here with null as the second argument; the runner reuses this request for
        // either service path.
        this.request = s8.a.H0(credential, null);
    }

    @Override
    public final String getName() {
        return "linkFederatedCredential";
    }

    @Override
    public final TaskApiCall<AuthClient, Object> buildCall() {
        boolean deprecatedApi = this.useDeprecatedApi;
        TaskApiCall.Builder<AuthClient, Object> builder = TaskApiCall.builder();
        builder.setAutoResolveMissingFeatures(false);
        // Feature i8.t0_2.b is required only when neither the deprecated API nor skipFeatureCheck
        // is in force; otherwise no requirement is set.
        builder.setFeatures(!deprecatedApi && !this.skipFeatureCheck ? new Feature[]{i8.t0_2.b} : null);
        builder.run(new LinkFederatedCredentialRunner(this));
        return builder.build();
    }

    @Override
    public final void onSuccess() {
        u9.d0_2 user = AuthUtils.createUser(this.app, this.response);
        this.listener.b(this.token, user);
        u9.x_2 result = new u9.x_2(user);
        // Marked before the callback, which receives the result and a null status.
        this.resultSet = true;
        this.resultCallback.a(result, null);
    }
}
