/*
 * Static wiring that GoogleApi uses to build and look up the auth client for this Api.
 */
package auth.internal;

import com.google.android.gms.common.api.Api;

public final class AuthApi {
    public static final Api.ClientKey<AuthClient> clientKey = new Api.ClientKey<>();
    public static final Api.AbstractClientBuilder<AuthClient, AuthOptions> apiFactory = new AuthClientFactory();
    /**
     * Declared after clientKey and apiFactory because static fields initialize in text order;
     * placed above them, it would capture nulls.
     */
    public static final Api<AuthOptions> api = new Api<>("InternalFirebaseAuth.FIREBASE_AUTH_API", AuthApi.apiFactory, AuthApi.clientKey);
}
