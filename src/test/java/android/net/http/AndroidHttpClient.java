package android.net.http;

/**
 * Test-only stand-in: android-all 35 no longer holds this class, which Volley's Volley class
 * names for old SDK levels. It is never called on SDK 35.
 */
public final class AndroidHttpClient {
    private AndroidHttpClient() {
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        throw new UnsupportedOperationException("not on this SDK");
    }
}
