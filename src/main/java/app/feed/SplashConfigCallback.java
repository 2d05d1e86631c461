package app.feed;

import android.os.Handler;
import android.widget.Toast;

import com.melbera.zigzag.Activity.SplashActivity;
import com.melbera.zigzag.R;

import app.util.AppHelper;

/**
 * Receives the remote config result, copies the links into AppHelper and schedules the splash
 * redirect.
 */
public class SplashConfigCallback implements r8.e_2 {
    public final SplashActivity splashActivity;
    public final la.g_2 remoteConfig;

    public SplashConfigCallback(SplashActivity splashActivity, la.g_2 remoteConfig) {
        this.splashActivity = splashActivity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void b(Object o) {
        Boolean result = (Boolean) o;

        AppHelper.mainLink = remoteConfig.c("mainLink");
        AppHelper.videoMainLink = remoteConfig.c("videoMainLink");
        AppHelper.mainMediaLink = remoteConfig.c("mainmediaLink");
        // The "video_key" value fills both minimumVersion and SplashActivity.secretKey, and is
        // saved under the same key below.
        splashActivity.minimumVersion = remoteConfig.c("video_key");
        SplashActivity.secretKey = splashActivity.minimumVersion;

        // An empty value finishes the activity after a toast, yet the steps below still run.
        if (AppHelper.mainLink.equals("") || AppHelper.videoMainLink.equals("") || AppHelper.mainMediaLink.equals("") || splashActivity.minimumVersion.equals("")) {
            Toast.makeText(splashActivity.activity, R.string.slowInternet, Toast.LENGTH_SHORT).show();
            splashActivity.finish();
        }

        splashActivity.connectionHelper.putString("video_key", splashActivity.minimumVersion);

        // Implement a Runnable to be scheduled
        // which redirects intents to the next activity
        final Handler handler = new Handler();
        Runnable redirect = new SplashRedirectRunnable(this, handler);
        final String secretkeydecry = SplashActivity.secretKey;
        // The redirect runs 3000 ms later on this thread's looper.
        handler.postDelayed(redirect, 3000);
    }
}
