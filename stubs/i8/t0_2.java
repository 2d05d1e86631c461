// A stand-in for an internal class of firebase-auth (which no registry serves), under the name the
// copies in auth/internal use: the holder of the Feature (b) that the non-deprecated service calls
// require. No job reaches it; it has only the members those files use.
package i8;

import com.google.android.gms.common.Feature;

public final class t0_2 {

    public static Feature b;
}
