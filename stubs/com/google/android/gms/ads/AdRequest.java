// Stand-in for Google Mobile Ads' request (com.google.android.gms:play-services-ads, not served here).
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
