/*
 * Runs the app's start under Robolectric and prints what it shows. It builds the launcher splash
 * activity and advances the main looper until the splash starts another activity. It then builds
 * MainActivity from that intent and waits until the feed's adapter has items. Finally it lays the
 * feed out at 1080 by 1920 and prints the description and sound name of each child view.
 */
package com.melbera.zigzag;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbera.zigzag.Activity.MainActivity;
import com.melbera.zigzag.Activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start for build/start.sh (not one of the tests): the launcher activity, then the screen
 * it opens, against the server that the remoteconfig.* settings name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // At most 300 steps of 100 ms, so 30 seconds of simulated main-thread time, stopping as
        // soon as the splash has started something.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("the splash opened nothing: are the remoteconfig settings given?");
        System.out.println("splash opened " + next.getComponent().getShortClassName());
        // Built from the splash's own intent, so any extras the splash passed reach MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView feed = main.findViewById(R.id.allvideo);
        // Waits the same 30 seconds at most for the feed's adapter to be set and to hold at least
        // one item.
        for (int i = 0; i < 300 && (feed.getAdapter() == null || feed.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A RecyclerView creates no child views until it is measured and laid out; only the
        // children that fit in 1920 pixels are printed below.
        feed.measure(1080, 1920);
        feed.layout(0, 0, 1080, 1920);
        // The adapter's item count, which can be larger than the number of children printed.
        int count = feed.getAdapter() == null ? 0 : feed.getAdapter().getItemCount();
        System.out.println("the feed shows " + count + " videos");
        for (int i = 0; i < feed.getChildCount(); i++) {
            TextView description = feed.getChildAt(i).findViewById(R.id.description);
            TextView sound = feed.getChildAt(i).findViewById(R.id.soundName);
            System.out.println("  " + description.getText() + " | " + sound.getText());
        }
    }
}
