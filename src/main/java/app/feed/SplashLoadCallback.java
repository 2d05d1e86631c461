/*
 * Interstitial ad listener built by the splash screen. Loaded and opened events do nothing, and
 * closing an ad calls back into the splash activity it holds.
 */
package app.feed;

import com.google.android.gms.ads.AdListener;
import com.melbera.zigzag.Activity.SplashActivity;

public class SplashLoadCallback extends AdListener {

    public final SplashActivity activity;

    public SplashLoadCallback(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdOpened() {
    }

    /**
     * Only onAdClosed does anything: it starts loading the next interstitial ad.
     */
    @Override
    public void onAdClosed() {

        activity.loadInterstitialAd();
    }
}
