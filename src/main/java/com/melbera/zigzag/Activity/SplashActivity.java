/*
 * Launch screen that goes fullscreen, keeps the display on and loops a 24-frame animation. While
 * it runs, it starts loading an interstitial ad and subscribes the device to the "all" messaging
 * topic. A launch intent of type "link" opens its "message" URI and closes the splash at once. Any
 * other launch fetches and activates remote config and hands the result to SplashConfigCallback,
 * while ad events go to SplashLoadCallback. showInterstitialIfLoaded, loadInterstitialAd and the
 * isResumed flag, which onResume and onPause keep current, are public for use outside onCreate.
 */
package com.melbera.zigzag.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melbera.zigzag.R;

import app.feed.SplashConfigCallback;
import app.feed.SplashLoadCallback;

import androidx.appcompat.app.AppCompatActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.util.AppHelper;
import app.util.AppPreferences;

public class SplashActivity extends AppCompatActivity {

    public Activity activity;
    /**
     * Static, so it can be read without an instance; PostActivity sends it as the secret_key part
     * of both upload requests. Nothing in this class assigns it.
     */
    public static String secretKey;
    public ImageView progressAnimation;
    public AppPreferences connectionHelper;
    public InterstitialAd interstitialAd;

    public String launchType;

    public String minimumVersion;

    /**
     * True while the activity is in the foreground: onResume sets it, and onPause and
     * onBackPressed clear it.
     */
    public boolean isResumed=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity = this;
        // Being offline only shows a toast; startup carries on regardless.
        if (!AppHelper.isNetworkConnected(this)) {
            Toast.makeText(activity, com.melbera.zigzag.R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
        }

        progressAnimation = (ImageView) findViewById(R.id.progressAnimation);

        // The ad starts loading here and is shown only later, through showInterstitialIfLoaded,
        // once it has loaded.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new SplashLoadCallback(SplashActivity.this));
        interstitialAd.loadAd(new AdRequest.Builder().build());


        connectionHelper = new AppPreferences(this);
        printHashKey();
        // Twenty-four frames of 60 ms each make a 1440 ms cycle, and setOneShot(false) repeats the
        // cycle until the activity goes away.
        AnimationDrawable progressAnimationDrawable = new AnimationDrawable();
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash1), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash2), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash3), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash4), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash5), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash6), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash7), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash8), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash9), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash10), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash11), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash12), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash13), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash14), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash15), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash16), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash17), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash18), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash19), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash20), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash21), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash22), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash23), 60);
        progressAnimationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.splash24), 60);
        progressAnimationDrawable.setOneShot(false);
        progressAnimation.setBackgroundDrawable(progressAnimationDrawable);
        progressAnimationDrawable.start();

        // Subscribe to the "all" messaging topic
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        messaging.subscribeToTopic("all");

        Intent comingFrom = getIntent();
        if (comingFrom.hasExtra("type")) {
            launchType = comingFrom.getStringExtra("type");
            // For a link launch, a missing handler for the URI raises ActivityNotFoundException
            // and only shows a toast. Either way, finish and return skip the remote-config fetch
            // below.
            if(launchType.equals("link")) {
                Uri uri = Uri.parse(comingFrom.getStringExtra("message"));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                finish();
                return;
            }
        }

        // Fetch and activate remote config
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Only success has a listener, so a failed fetch triggers nothing in this class.
        remoteConfig.fetchAndActivate()
                .addOnSuccessListener(new SplashConfigCallback(this, remoteConfig));
    }

    /**
     * Static helper that shows the ad only when it exists and has finished loading; called
     * earlier, it does nothing.
     */
    public static void showInterstitialIfLoaded(SplashActivity splashActivity) {
        if(splashActivity.interstitialAd != null) {
            if(splashActivity.interstitialAd.isLoaded()) {
                splashActivity.interstitialAd.show();
            }
        }
    }

    /**
     * Requests a fresh ad into the same InterstitialAd, whose listener stays SplashLoadCallback.
     */
    public final void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * For each signing certificate of this package, logs its SHA-1 digest, Base64-encoded with
     * default flags, at error level under the tag "abc". Any failure is logged, not rethrown, so
     * startup continues.
     */
    public void printHashKey() {

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("abc", "printHashKey() Hash Key: " + new String(Base64.encode(md.digest(), 0)));
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("", "printHashKey()", e);
        } catch (Exception e) {
            Log.e("", "printHashKey()", e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        isResumed=false;
        finish();
        System.exit(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed=true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed=false;
    }
}
