/*
 * Runs when a remote config task reports success. It copies four remote string values into static
 * AppHelper URLs and the splash activity, and stops with a toast if any is empty. Otherwise it
 * saves one value through the activity's connection helper and schedules the move onward. The
 * scheduled step is a SplashRedirectRunnable that keeps a reference back to this callback to reach
 * the splash activity.
 */
package app.feed;

import android.os.Handler;
import android.widget.Toast;

import com.melbera.zigzag.Activity.SplashActivity;
import com.melbera.zigzag.R;

import app.util.AppHelper;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class SplashConfigCallback implements OnSuccessListener<Boolean> {
    public final SplashActivity splashActivity;
    public final FirebaseRemoteConfig remoteConfig;

    public SplashConfigCallback(SplashActivity splashActivity, FirebaseRemoteConfig remoteConfig) {
        this.splashActivity = splashActivity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onSuccess(Boolean activated) {

        // Each key maps to one field: "mainLink" to BASE_URL, "videoMainLink" to videoBaseUrl,
        // "mainmediaLink" to mediaBaseUrl, and "video_key" to minimumVersion, which is also copied
        // into the static SplashActivity.secretKey.
        AppHelper.BASE_URL = remoteConfig.getString("mainLink");
        AppHelper.videoBaseUrl = remoteConfig.getString("videoMainLink");
        AppHelper.mediaBaseUrl = remoteConfig.getString("mainmediaLink");
        splashActivity.minimumVersion = remoteConfig.getString("video_key");
        SplashActivity.secretKey = splashActivity.minimumVersion;

        // An empty value finishes the activity after a toast, and the steps below don't run.
        if (AppHelper.BASE_URL.equals("") || AppHelper.videoBaseUrl.equals("") || AppHelper.mediaBaseUrl.equals("") || splashActivity.minimumVersion.equals("")) {

            Toast.makeText(splashActivity.activity, R.string.slowInternet, Toast.LENGTH_SHORT).show();
            splashActivity.finish();
            return;
        }

        // Only reached when all four values are non-empty. The "video_key" value is stored under
        // the same key through the activity's connection helper.
        splashActivity.connectionHelper.putString("video_key", splashActivity.minimumVersion);

        // Implement a Runnable to be scheduled
        // which redirects intents to the next activity
        final Handler handler = new Handler();
        // The Handler is created on the thread running this callback and is handed to the redirect
        // runnable, which reuses it for its later retry posts.
        Runnable redirect = new SplashRedirectRunnable(this, handler);
        final String secretkeydecry = SplashActivity.secretKey;
        // The redirect runs 3000 ms after this callback, so the splash screen stays up for at
        // least three seconds.
        handler.postDelayed(redirect, 3000);
    }
}
