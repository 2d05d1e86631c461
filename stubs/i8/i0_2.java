// A stand-in for an internal class of firebase-auth (which no registry serves), under the name the
// copies in auth/internal use: the helper that writes a request (c) and the callbacks (b) into a
// transaction parcel. The stand-in writes nothing. No job reaches it; it has only the members those
// files use.
package i8;

import android.os.IInterface;
import android.os.Parcel;

public final class i0_2 {

    public static void b(Parcel parcel, IInterface callbacks) {
    }

    public static void c(Parcel parcel, Object request) {
    }
}
