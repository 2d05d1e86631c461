/*
 * Decides where the splash screen goes once its delay ends. If the splash activity is resumed and
 * the network is up, it starts MainActivity, offers a loaded interstitial and finishes the splash.
 * If the activity is resumed but offline, it shows a connection toast and polls once a second. If
 * it is not resumed, it calls onBackPressed. It reaches the activity through the
 * SplashConfigCallback that created it.
 */
package app.feed;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.melbera.zigzag.Activity.MainActivity;
import com.melbera.zigzag.Activity.SplashActivity;
import com.melbera.zigzag.R;

import app.util.AppHelper;

public class SplashRedirectRunnable implements Runnable {

    public final SplashConfigCallback configCallback;
    public final Handler handler;

    @Override
    public void run() {
        if (configCallback.splashActivity.isResumed) {
            if (AppHelper.isNetworkConnected(configCallback.splashActivity)) {
                // Order: start MainActivity, show the interstitial if one is loaded, then finish
                // the splash activity last.
                Intent mainIntent = new Intent(configCallback.splashActivity, MainActivity.class);
                configCallback.splashActivity.startActivity(mainIntent);
                SplashActivity.showInterstitialIfLoaded(configCallback.splashActivity);
                configCallback.splashActivity.finish();
            } else {
                // keep retrying every second until a connection is available
                Runnable checkIntenetConnection = new Runnable() {
                    @Override
                    public void run() {
                        // A retry that finds the activity no longer resumed just stops, without
                        // the onBackPressed call that the first check makes.
                        if (configCallback.splashActivity.isResumed) {
                            if (AppHelper.isNetworkConnected(configCallback.splashActivity)) {
                                Intent mainIntent = new Intent(configCallback.splashActivity, MainActivity.class);
                                configCallback.splashActivity.startActivity(mainIntent);
                                SplashActivity.showInterstitialIfLoaded(configCallback.splashActivity);
                                configCallback.splashActivity.finish();
                            } else {
                                // Later retries go through the handler passed in, while the first
                                // retry below is posted on a new Handler.
                                handler.postDelayed(this, 1000);
                            }
                        }
                    }
                };
                new Handler().postDelayed(checkIntenetConnection, 1000);

                // The toast is shown once, when polling begins, not on each retry.
                Toast.makeText(configCallback.splashActivity.activity, R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
            }
        } else {
            configCallback.splashActivity.onBackPressed();
        }
    }

    public SplashRedirectRunnable(SplashConfigCallback configCallback, Handler handler) {
        this.configCallback = configCallback;
        this.handler = handler;
    }
}
