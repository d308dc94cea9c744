// Stand-in for Google Mobile Ads' listener (com.google.android.gms:play-services-ads, not served here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
