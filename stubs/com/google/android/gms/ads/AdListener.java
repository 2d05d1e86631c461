// A stand-in for com.google.android.gms.ads.AdListener (play-services-ads, whose ad service can't
// be had here): the interstitial's callbacks, empty unless overridden. The stand-in never calls
// them, since no ad is ever loaded.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
