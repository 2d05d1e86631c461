// A stand-in for a firebase-auth internal (which no registry serves) that the copies in
// auth/internal name but the first commit lacks: the base of the link and reauthenticate
// operations. No job reaches it; it has only the members those files use.
package auth.internal;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseUser;

public abstract class AuthOperation<A, B> {

    public boolean useDeprecatedApi;

    public boolean skipFeatureCheck;

    public boolean resultSet;

    public TaskResultCallback<A> resultCallback;

    public AuthCallbacks callbacks;

    public FirebaseUser firebaseUser;

    public FirebaseApp app;

    public Object response;

    public Object token;

    public B listener;

    public AuthOperation(int type) {
    }

    public abstract String getName();

    public abstract TaskApiCall<AuthClient, A> buildCall();

    public abstract void onSuccess();
}
