/*
 * Operation that links a phone credential to the current user. buildCall wraps
 * LinkPhoneCredentialRunner in a TaskApiCall, and when the service succeeds, onSuccess builds the
 * user from the response, notifies the listener and completes the task.
 */
package auth.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.PhoneAuthCredential;

public final class LinkPhoneCredentialOperation extends AuthOperation<Object, u9.r_2> {
    public final PhoneAuthCredential credential;

    public LinkPhoneCredentialOperation(PhoneAuthCredential credential) {
        super(2);
        // A null credential fails here, at construction, rather than when the call runs.
        Preconditions.checkNotNull(credential, "credential cannot be null");
        // Kept as given; the runner sends it directly or inside an i8.h0_2 request.
        this.credential = credential;
    }

    @Override
    public final String getName() {
        return "linkPhoneAuthCredential";
    }

    @Override
    public final TaskApiCall<AuthClient, Object> buildCall() {
        boolean deprecatedApi = this.useDeprecatedApi;
        TaskApiCall.Builder<AuthClient, Object> builder = TaskApiCall.builder();
        builder.setAutoResolveMissingFeatures(false);
        // The feature requirement applies only on the newer API with the check not skipped;
        // otherwise null means none.
        builder.setFeatures(!deprecatedApi && !this.skipFeatureCheck ? new Feature[]{i8.t0_2.b} : null);
        builder.run(new LinkPhoneCredentialRunner(this));
        return builder.build();
    }

    @Override
    public final void onSuccess() {
        u9.d0_2 user = AuthUtils.createUser(this.app, this.response);
        this.listener.b(this.token, user);
        u9.x_2 result = new u9.x_2(user);
        // resultSet is set before the callback, which gets the result with a null status.
        this.resultSet = true;
        this.resultCallback.a(result, null);
    }
}
