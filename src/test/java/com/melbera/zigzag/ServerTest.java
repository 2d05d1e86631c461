package com.melbera.zigzag;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.AppHelper;
import app.util.AppPreferences;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

/**
 * Base of the job tests: the app's server stand-in runs in this process on a free port, and the
 * settings point the app at it as the start command does (remote config values, and the HTTP proxy
 * for the one full address the app names).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static final String VIDEO_KEY = "test-video-key";
    protected static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server != null) return;
        File data = Files.createTempDirectory("zigzag-server").toFile();
        server = LocalServer.start(0, data, VIDEO_KEY);
        for (Map.Entry<String, String> e : server.remoteConfigValues().entrySet()) {
            System.setProperty("remoteconfig." + e.getKey(), e.getValue());
        }
        server.useAsHttpProxy();
    }

    /** Runs the main looper until the condition holds: the server's answers arrive on it. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Calls the server stand-in directly (fields as a form), to set up or check what it holds. */
    protected static JSONObject api(String endpoint, String... namesAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl() + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * Logs in as the Google sign-in does (a new email makes a user named as the email before its @),
     * keeps the account the way the login dialog does and points the app at the server as the splash
     * does. Returns the profile key.
     */
    protected static String logIn(String email) throws Exception {
        JSONObject user = api("login", "email", email, "username", email.replaceAll("@.*", "")).getJSONObject("data");
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.putString("Pmonumber", user.getString("email"));
        prefs.putString("Pprofileurl", user.getString("profile_url"));
        prefs.putString("Pprofilekey", user.getString("profile_key"));
        prefs.putString("Pusername", user.getString("username"));
        prefs.putString("Plogin", "true");
        prefs.putString("Plikes", "[]");
        AppHelper.BASE_URL = server.apiUrl();
        AppHelper.mediaBaseUrl = AppHelper.videoBaseUrl = server.mediaUrl();
        return user.getString("profile_key");
    }
}
