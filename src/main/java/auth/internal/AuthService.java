/*
 * Remote auth operations as seen by the client; AuthServiceProxy turns each call into one Binder
 * transaction. Every method is void and takes an AuthCallbacks as its last argument, so nothing is
 * returned directly to the caller. The deprecated methods take bare credentials or strings, while
 * the others take one request object, and runners choose between the two forms by the operation's
 * useDeprecatedApi flag.
 */
package auth.internal;

import android.os.IInterface;

import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.PhoneAuthCredential;

import i8.l1_2;
import i8.r1_2;

public interface AuthService extends IInterface {
    @Deprecated
    void getRecaptchaConfig(l1_2 request, AuthCallbacks callbacks);

    void fetchSignInMethods(i8.s0_2 request, AuthCallbacks callbacks);

    void reauthenticateWithCredential(i8.m0_2 request, AuthCallbacks callbacks);

    @Deprecated
    void reauthenticateWithCredentialLegacy(r1_2 request, AuthCallbacks callbacks);

    void reauthenticateWithEmailLink(i8.q0_2 request, AuthCallbacks callbacks);

    void reauthenticateWithIdp(i8.b0_2 request, AuthCallbacks callbacks);

    @Deprecated
    void reauthenticateWithPhone(PhoneAuthCredential credential, AuthCallbacks callbacks);

    @Deprecated
    void linkPhoneCredential(String uid, PhoneAuthCredential credential, AuthCallbacks callbacks);

    @Deprecated
    void linkWithEmailCredential(EmailAuthCredential credential, AuthCallbacks callbacks);

    void linkWithFederatedIdp(i8.f0_2 request, AuthCallbacks callbacks);

    @Deprecated
    void linkWithPassword(String uid, r1_2 request, AuthCallbacks callbacks);

    void linkWithPhoneCredential(i8.d0_2 request, AuthCallbacks callbacks);

    void linkWithPhoneNumber(i8.h0_2 request, AuthCallbacks callbacks);

    @Deprecated
    void sendSignInLink(String email, String code, AuthCallbacks callbacks);

    /**
     * Takes a single token string; the proxy writes no request object for this call.
     */
    @Deprecated
    void signInWithFederatedIdp(String token, AuthCallbacks callbacks);

    @Deprecated
    void signInWithIdpToken(String email, String password, String uid, AuthCallbacks callbacks);

    void updateProfile(i8.o0_2 request, AuthCallbacks callbacks);

    void verifyPhoneNumber(i8.k0_2 request, AuthCallbacks callbacks);
}
