/*
 * Checks the app's entry paths: the splash screen's choice of next screen, its wait while offline,
 * the no-internet screen that the application opens when the network is lost, push links, and an
 * empty remote configuration. Each test drives Robolectric's main looper by hand with idle or
 * idleFor so that posted and delayed work runs. It then reads started intents and the latest toast
 * to see what happened. Connectivity is faked through the shadow ConnectivityManager, and the
 * tests that go offline keep the original NetworkInfo so they can restore it. The last test
 * changes the remoteconfig.mainLink system property and AppHelper.BASE_URL, which other tests
 * share, and puts both back in finally.
 */
package com.melbera.zigzag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melbera.zigzag.Activity.MainActivity;
import com.melbera.zigzag.Activity.NoInternetActivity;
import com.melbera.zigzag.Activity.SplashActivity;
import com.melbera.zigzag.Utils.MyApplication;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SplashFeedJobTest extends ServerTest {

    @Test
    public void splashReadsRemoteConfigAndOpensTheFeedWhichLoadsVideosFromTheServer() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Polls until the remote config has filled BASE_URL, instead of sleeping a fixed time.
        waitFor("remote config", () -> !app.util.AppHelper.BASE_URL.isEmpty());
        // Advances the main looper's clock by 4 s, so work the splash posted with a delay has run
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Built from the splash's own intent, so the feed gets the same extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.allvideo);
        // Waits for the server's videos to arrive, then requires at least five of them.
        waitFor("feed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter().getItemCount() >= 5);
    }

    @Test
    public void offlineTheSplashWaitsAndOpensTheFeedOnceConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the test can go back online later.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is how the shadow reports being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 5 simulated seconds offline, the splash must have shown the check-connection toast
        // and started nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(splash.getString(R.string.checkInternetConnection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Two more seconds with the network back are enough for the splash to open the feed and
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void losingTheConnectionOpensTheNoInternetScreenWhoseRetryClosesItOnceConnected() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        android.net.Network network = connectivity.getActiveNetwork();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Every registered callback hears onLost, as on a real disconnect. The screen is started
        // by the application rather than an activity, so its intent is read from the application
        // shadow.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onLost(network);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(NoInternetActivity.class.getName(), shown.getComponent().getClassName());

        NoInternetActivity screen = Robolectric.buildActivity(NoInternetActivity.class, shown).setup().get();
        // Retry while still offline must leave the screen open.
        screen.retryButton.performClick();
        assertFalse(screen.isFinishing());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Both the network info and the onAvailable callbacks are restored before the second
        // retry, which must then close the screen.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onAvailable(network);
        screen.retryButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPushLinkOpensItsAddressInsteadOfTheFeed() {
        // A push of type "link" carries its address in "message".
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("type", "link").putExtra("message", "https://legal-notes.example/news");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        // The splash must view that address and finish instead of opening the feed.
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://legal-notes.example/news", view.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anEmptyRemoteConfigClosesTheSplash() {
        // Saved so that finally can restore it for later tests.
        String mainLink = System.getProperty("remoteconfig.mainLink");
        System.clearProperty("remoteconfig.mainLink");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // idle() runs only tasks that are due now; the clock does not move.
            shadowOf(Looper.getMainLooper()).idle();
            // With no main link, the splash must show the slow-internet toast and close itself.
            assertEquals(splash.getString(R.string.slowInternet), ShadowToast.getTextOfLatestToast());
            assertTrue(splash.isFinishing());
        } finally {
            // The property, the fetched config and BASE_URL are all reset, so the tests that
            // follow see the link again.
            System.setProperty("remoteconfig.mainLink", mainLink);
            FirebaseRemoteConfig.getInstance().fetchAndActivate();
            app.util.AppHelper.BASE_URL = mainLink;
        }
    }
}
