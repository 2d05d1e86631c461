package com.melbera.zigzag;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
