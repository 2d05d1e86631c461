/*
 * Operation that reauthenticates the current user with a credential and optional tenant data. The
 * request is built at construction, ReauthenticateRunner sends it, and onSuccess accepts the
 * response only if it belongs to the same user, otherwise failing the task with a status.
 */
package auth.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.AuthCredential;

import i8.r1_2;

public final class ReauthenticateWithCredentialOperation extends AuthOperation<Object, u9.r_2> {
    public final i8.m0_2 request;

    public ReauthenticateWithCredentialOperation(AuthCredential credential, String tenantData) {
        super(2);
        Preconditions.checkNotNull(credential, "credential cannot be null");
        // The tenant data goes into the conversion along with the credential; the credential must
        // already be checked non-null.
        r1_2 assertion = s8.a.H0(credential, tenantData);
        // Flag l is cleared on the converted value before it is wrapped, so the request always
        // carries false there.
        assertion.l = false;
        this.request = new i8.m0_2(assertion);
    }

    @Override
    public final String getName() {
        return "reauthenticateWithCredentialWithData";
    }

    @Override
    public final TaskApiCall<AuthClient, Object> buildCall() {
        boolean deprecatedApi = this.useDeprecatedApi;
        TaskApiCall.Builder<AuthClient, Object> builder = TaskApiCall.builder();
        builder.setAutoResolveMissingFeatures(false);
        // Feature i8.t0_2.b is required only on the newer API with the check not skipped.
        builder.setFeatures(!deprecatedApi && !this.skipFeatureCheck ? new Feature[]{i8.t0_2.b} : null);
        builder.run(new ReauthenticateRunner(this));
        return builder.build();
    }

    @Override
    public final void onSuccess() {
        u9.d0_2 user = AuthUtils.createUser(this.app, this.response);
        // Reauthentication must resolve to the signed-in user
        if (!this.firebaseUser.getUid().equalsIgnoreCase(user.d.b)) {
            Status status = new Status(17024);
            this.resultSet = true;
            // On mismatch the task fails with status 17024 and a null result; the listener is not
            // notified.
            this.resultCallback.a(null, status);
            return;
        }
        this.listener.b(this.token, user);
        u9.x_2 result = new u9.x_2(user);
        this.resultSet = true;
        // Success path: the listener gets the token and user first, then the task completes with a
        // null status.
        this.resultCallback.a(result, null);
    }
}
