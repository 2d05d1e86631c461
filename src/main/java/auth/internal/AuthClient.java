/*
 * Auth client whose connected service proxy carries every remote auth call.
 */
package auth.internal;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Api;

public interface AuthClient extends Api.Client {
    /**
     * Throws DeadObjectException when the service connection is gone, so callers cannot assume a
     * usable proxy.
     */
    AuthService getService() throws DeadObjectException;
}
