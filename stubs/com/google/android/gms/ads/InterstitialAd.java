// A stand-in for com.google.android.gms.ads.InterstitialAd (play-services-ads up to 19.x, whose ad
// service can't be had here): a load asks for nothing, no ad is ever loaded, so nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
