/*
 * Operation that links an email credential to the current user. buildCall packages
 * LinkEmailCredentialRunner into a TaskApiCall, and once the service responds, onSuccess builds
 * the user, notifies the listener and completes the task.
 */
package auth.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.EmailAuthCredential;

public final class LinkEmailCredentialOperation extends AuthOperation<Object, u9.r_2> {
    public final EmailAuthCredential credential;

    public LinkEmailCredentialOperation(EmailAuthCredential credential) {
        // Passes 2 to the base operation; the same value is used by every operation in this
        // package.
        super(2);
        // Rejects a null credential at construction, before any call is built.
        Preconditions.checkNotNull(credential, "credential cannot be null");
        this.credential = credential;
    }

    @Override
    public final String getName() {
        return "linkEmailAuthCredential";
    }

    @Override
    public final TaskApiCall<AuthClient, Object> buildCall() {
        boolean deprecatedApi = this.useDeprecatedApi;
        TaskApiCall.Builder<AuthClient, Object> builder = TaskApiCall.builder();
        builder.setAutoResolveMissingFeatures(false);
        // Requires feature i8.t0_2.b only on the newer API and only when the check is not skipped;
        // null means no feature requirement. With auto-resolution off, a missing feature is not
        // fetched automatically.
        builder.setFeatures(!deprecatedApi && !this.skipFeatureCheck ? new Feature[]{i8.t0_2.b} : null);
        builder.run(new LinkEmailCredentialRunner(this));
        return builder.build();
    }

    @Override
    public final void onSuccess() {
        // The user is built from the app and the service response, so both must be set by the time
        // the call succeeds.
        u9.d0_2 user = AuthUtils.createUser(this.app, this.response);
        this.listener.b(this.token, user);
        u9.x_2 result = new u9.x_2(user);
        // resultSet is marked before the callback fires, and the callback gets the result with a
        // null status.
        this.resultSet = true;
        this.resultCallback.a(result, null);
    }
}
