// A stand-in for a firebase-auth internal (which no registry serves) that the copies in
// auth/internal name but the first commit lacks: the GMS client of the auth service, which
// AuthClientFactory builds. No job reaches it.
package auth.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public class AuthClientImpl extends GmsClient<AuthService> implements AuthClient {

    public AuthClientImpl(Context context, Looper looper, ClientSettings settings, AuthOptions options,
                          ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 112, settings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    protected AuthService createServiceInterface(IBinder binder) {
        return new AuthServiceProxy(binder);
    }

    @Override
    protected String getServiceDescriptor() {
        return "com.google.firebase.auth.api.internal.IFirebaseAuthService";
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.firebase.auth.api.gms.service.START";
    }
}
