// Stand-in for AppLovin MAX's banner view (com.applovin:applovin-sdk, not served here).
// An empty layout: loading fetches and shows nothing.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaxAdView extends FrameLayout {
    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
    }

    public void destroy() {
        removeAllViews();
    }
}
