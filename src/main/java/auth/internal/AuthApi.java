package auth.internal;

public final class AuthApi {
    public static final p7.a.g_2<AuthClient> clientKey = new p7.a.g_2<>();
    public static final p7.a.a_2<AuthClient, AuthOptions> apiFactory = new AuthClientFactory();
    /**
     * The factory and key are declared above, so static initialization sets them before this line
     * uses them.
     */
    public static final p7.a<AuthOptions> api = new p7.a<>("InternalFirebaseAuth.FIREBASE_AUTH_API", AuthApi.apiFactory, AuthApi.clientKey);
}
