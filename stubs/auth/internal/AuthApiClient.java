// A stand-in for a firebase-auth internal (which no registry serves) that the copies in
// auth/internal name but the first commit lacks: the GoogleApi of the auth API, one per module. No
// job reaches it.
package auth.internal;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;

public class AuthApiClient<O extends Api.ApiOptions> extends GoogleApi<O> {

    @SuppressWarnings("unchecked")
    public AuthApiClient(Context context, Api<O> api, BaseAuthOptions options, StatusExceptionMapper mapper) {
        super(context, api, (O) options, mapper);
    }
}
