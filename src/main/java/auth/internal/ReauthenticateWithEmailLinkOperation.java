/*
 * Operation that reauthenticates the current user through an email link credential. The credential
 * is wrapped into a request at construction, ReauthenticateWithEmailLinkRunner sends it, and
 * onSuccess checks that the response belongs to the signed-in user before completing the task.
 */
package auth.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.EmailAuthCredential;

public final class ReauthenticateWithEmailLinkOperation extends AuthOperation<Object, u9.r_2> {
    public final i8.q0_2 request;

    public ReauthenticateWithEmailLinkOperation(EmailAuthCredential credential) {
        super(2);
        // Only null is checked here, even though the message also mentions empty.
        Preconditions.checkNotNull(credential, "credential cannot be null or empty");
        // Wrapped once; the runner reuses this request.
        this.request = new i8.q0_2(credential);
    }

    @Override
    public final String getName() {
        return "reauthenticateWithEmailLinkWithData";
    }

    @Override
    public final TaskApiCall<AuthClient, Object> buildCall() {
        boolean deprecatedApi = this.useDeprecatedApi;
        TaskApiCall.Builder<AuthClient, Object> builder = TaskApiCall.builder();
        builder.setAutoResolveMissingFeatures(false);
        // No feature is required when the deprecated API is in use or the check is skipped.
        builder.setFeatures(!deprecatedApi && !this.skipFeatureCheck ? new Feature[]{i8.t0_2.b} : null);
        builder.run(new ReauthenticateWithEmailLinkRunner(this));
        return builder.build();
    }

    @Override
    public final void onSuccess() {
        u9.d0_2 user = AuthUtils.createUser(this.app, this.response);
        // Reauthentication must resolve to the signed-in user
        if (!this.firebaseUser.getUid().equalsIgnoreCase(user.d.b)) {
            Status status = new Status(17024);
            this.resultSet = true;
            // A mismatch fails the task with status 17024 and a null result, skipping the
            // listener.
            this.resultCallback.a(null, status);
            return;
        }
        this.listener.b(this.token, user);
        u9.x_2 result = new u9.x_2(user);
        this.resultSet = true;
        // resultSet is marked before the task completes with the result and a null status.
        this.resultCallback.a(result, null);
    }
}
