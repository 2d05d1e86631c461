// A stand-in for a firebase-auth internal (which no registry serves) that the copies in
// auth/internal name but the first commit lacks: the IFirebaseAuthCallbacks binder interface. No
// job reaches it.
package auth.internal;

import android.os.IInterface;

public interface AuthCallbacks extends IInterface {
}
