package auth.internal;

/**
 * Client type the operation runners cast to, to reach the service.
 */
public interface AuthClient extends p7.a.f_2 {
    AuthService getService();
}
