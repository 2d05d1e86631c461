/*
 * Client-side Binder proxy for the auth service. Each method fills a fresh Parcel headed by the
 * interface token, writes leading strings, then the request or credential, then the callbacks
 * object, and sends it under a fixed transaction code through transactAndCheck. The service has to
 * read fields in that same order, so the write order of each method is part of its contract. The
 * methods return nothing: the reply parcel is only checked for an exception, which is rethrown
 * unchecked.
 */
package auth.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.PhoneAuthCredential;

import i8.l1_2;
import i8.r1_2;

public final class AuthServiceProxy implements AuthService, IInterface {
    /**
     * Interface token written at the head of every request; set once in the constructor.
     */
    public final String descriptor;
    public final IBinder remote;

    /**
     * Wraps the given binder; every transaction is sent to it, and asBinder hands it back.
     */
    public AuthServiceProxy(IBinder remote) {
        this.remote = remote;
        this.descriptor = "com.google.firebase.auth.api.internal.IFirebaseAuthService";
    }

    /**
     * Opens each request; the token must be the first thing in the parcel so the receiving stub
     * can check which interface the call targets.
     */
    public final Parcel obtainRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    @Override
    public final void getRecaptchaConfig(l1_2 request, AuthCallbacks callbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        i8.i0_2.c(obtainRequestParcel, request);
        i8.i0_2.b(obtainRequestParcel, callbacks);
        // Each method has its own code (22 here); changing a code makes the service treat the
        // parcel as a different call.
        transactAndCheck(22, obtainRequestParcel);
    }

    @Override
    public final void fetchSignInMethods(i8.s0_2 request, AuthCallbacks callbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        i8.i0_2.c(obtainRequestParcel, request);
        i8.i0_2.b(obtainRequestParcel, callbacks);
        // Same layout as the other request-plus-callbacks methods: token, request, callbacks, then
        // code 123.
        transactAndCheck(123, obtainRequestParcel);
    }

    @Override
    public final void reauthenticateWithCredential(i8.m0_2 request, AuthCallbacks callbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        i8.i0_2.c(obtainRequestParcel, request);
        i8.i0_2.b(obtainRequestParcel, callbacks);
        transactAndCheck(103, obtainRequestParcel);
    }

    @Override
    public final void reauthenticateWithCredentialLegacy(r1_2 request, AuthCallbacks callbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        i8.i0_2.c(obtainRequestParcel, request);
        i8.i0_2.b(obtainRequestParcel, callbacks);
        transactAndCheck(3, obtainRequestParcel);
    }

    @Override
    public final void reauthenticateWithEmailLink(i8.q0_2 request, AuthCallbacks callbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        i8.i0_2.c(obtainRequestParcel, request);
        i8.i0_2.b(obtainRequestParcel, callbacks);
        transactAndCheck(129, obtainRequestParcel);
    }

    @Override
    public final void reauthenticateWithIdp(i8.b0_2 request, AuthCallbacks callbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        i8.i0_2.c(obtainRequestParcel, request);
        i8.i0_2.b(obtainRequestParcel, callbacks);
        transactAndCheck(101, obtainRequestParcel);
    }

    @Override
    public final void reauthenticateWithPhone(PhoneAuthCredential credential, AuthCallbacks callbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        i8.i0_2.c(obtainRequestParcel, credential);
        i8.i0_2.b(obtainRequestParcel, callbacks);
        // The credential goes where other methods place a request object, so the parcel layout
        // matches theirs.
        transactAndCheck(23, obtainRequestParcel);
    }

    @Override
    public final void linkPhoneCredential(String uid, PhoneAuthCredential credential, AuthCallbacks callbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        // The uid string is written before the credential; swapping the writes would misalign
        // every field the service reads. Example: token, uid, credential, callbacks, sent as code
        // 24.
        obtainRequestParcel.writeString(uid);
        i8.i0_2.c(obtainRequestParcel, credential);
        i8.i0_2.b(obtainRequestParcel, callbacks);
        transactAndCheck(24, obtainRequestParcel);
    }

    @Override
    public final void linkWithEmailCredential(EmailAuthCredential credential, AuthCallbacks callbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        i8.i0_2.c(obtainRequestParcel, credential);
        i8.i0_2.b(obtainRequestParcel, callbacks);
        transactAndCheck(29, obtainRequestParcel);
    }

    @Override
    public final void linkWithFederatedIdp(i8.f0_2 request, AuthCallbacks callbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        i8.i0_2.c(obtainRequestParcel, request);
        i8.i0_2.b(obtainRequestParcel, callbacks);
        transactAndCheck(112, obtainRequestParcel);
    }

    @Override
    public final void linkWithPassword(String uid, r1_2 request, AuthCallbacks callbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        // As in linkPhoneCredential, the uid leads and the request follows, sent as code 12.
        obtainRequestParcel.writeString(uid);
        i8.i0_2.c(obtainRequestParcel, request);
        i8.i0_2.b(obtainRequestParcel, callbacks);
        transactAndCheck(12, obtainRequestParcel);
    }

    @Override
    public final void linkWithPhoneCredential(i8.d0_2 request, AuthCallbacks callbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        i8.i0_2.c(obtainRequestParcel, request);
        i8.i0_2.b(obtainRequestParcel, callbacks);
        transactAndCheck(111, obtainRequestParcel);
    }

    @Override
    public final void linkWithPhoneNumber(i8.h0_2 request, AuthCallbacks callbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        i8.i0_2.c(obtainRequestParcel, request);
        i8.i0_2.b(obtainRequestParcel, callbacks);
        transactAndCheck(124, obtainRequestParcel);
    }

    @Override
    public final void sendSignInLink(String email, String code, AuthCallbacks callbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        // Only strings precede the callbacks here: email first, then code, under transaction 8.
        obtainRequestParcel.writeString(email);
        obtainRequestParcel.writeString(code);
        i8.i0_2.b(obtainRequestParcel, callbacks);
        transactAndCheck(8, obtainRequestParcel);
    }

    @Override
    public final void signInWithFederatedIdp(String token, AuthCallbacks callbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        obtainRequestParcel.writeString(token);
        i8.i0_2.b(obtainRequestParcel, callbacks);
        transactAndCheck(1, obtainRequestParcel);
    }

    @Override
    public final void signInWithIdpToken(String email, String password, String uid, AuthCallbacks callbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        // Three strings in the order email, password, uid, then the callbacks, under code 11.
        obtainRequestParcel.writeString(email);
        obtainRequestParcel.writeString(password);
        obtainRequestParcel.writeString(uid);
        i8.i0_2.b(obtainRequestParcel, callbacks);
        transactAndCheck(11, obtainRequestParcel);
    }

    @Override
    public final void updateProfile(i8.o0_2 request, AuthCallbacks callbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        i8.i0_2.c(obtainRequestParcel, request);
        i8.i0_2.b(obtainRequestParcel, callbacks);
        transactAndCheck(108, obtainRequestParcel);
    }

    @Override
    public final void verifyPhoneNumber(i8.k0_2 request, AuthCallbacks callbacks) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        i8.i0_2.c(obtainRequestParcel, request);
        i8.i0_2.b(obtainRequestParcel, callbacks);
        transactAndCheck(122, obtainRequestParcel);
    }

    @Override
    public IBinder asBinder() {
        // Returns the wrapped binder, so the proxy's identity is that of the remote object.
        return this.remote;
    }

    /**
     * Sends a synchronous transaction (flags 0, so the caller blocks until the reply arrives),
     * then readException throws if the service wrote an exception into the reply. The finally
     * block recycles both the request and the reply parcel whether or not the call fails, so
     * callers must not use the request parcel afterwards.
     */
    public final void transactAndCheck(int code, Parcel parcel) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                this.remote.transact(code, parcel, obtain, 0);
                obtain.readException();
            } finally {
                parcel.recycle();
                obtain.recycle();
            }
        } catch (Throwable th) {
            // Any throwable, including a RemoteException from transact, propagates unchanged
            // without being declared; the throw here is never reached because sneakyThrow always
            // throws.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
