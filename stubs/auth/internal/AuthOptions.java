// A stand-in for a firebase-auth internal (which no registry serves) that the copies in
// auth/internal name but the first commit lacks: the options of the auth API, cloned for each
// client. No job reaches it.
package auth.internal;

import com.google.android.gms.common.api.Api;

public class AuthOptions extends BaseAuthOptions implements Api.ApiOptions, Cloneable {

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
