// A stand-in for com.google.android.gms.ads.AdRequest (play-services-ads, whose ad service can't
// be had here): an ad request that asks for nothing.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
