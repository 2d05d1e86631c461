package app.feed;

import com.melbera.zigzag.Activity.SplashActivity;

public class SplashLoadCallback extends x6.c_2 {

    public final SplashActivity activity;

    public SplashLoadCallback(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void f() {

    }

    @Override
    public void g() {
    }

    /**
     * Only a() does anything: it starts loading the interstitial ad, while f() and g() are empty.
     */
    @Override
    public void a() {
        activity.loadInterstitialAd();
    }
}
