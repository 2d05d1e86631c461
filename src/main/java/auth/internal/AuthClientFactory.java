package auth.internal;

import android.content.Context;
import android.os.Looper;

public final class AuthClientFactory extends p7.a.a_2 {
    @Override
    public final p7.a.f_2 b(Context context, Looper looper, r7.c_2 settings, Object options, q7.e_2 connectionCallbacks, q7.k_2 connectionFailedListener) {
        return new AuthClientImpl(context, looper, settings, (AuthOptions) options, connectionCallbacks, connectionFailedListener);
    }
}
