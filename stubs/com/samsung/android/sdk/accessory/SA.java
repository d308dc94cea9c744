// Stand-in for the Samsung Accessory SDK's entry point (Samsung Accessory SDK, not served here).
// The stand-in initializes, but no accessory feature is there: there is no Samsung accessory framework or watch.
package com.samsung.android.sdk.accessory;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class SA {
    public void initialize(Context context) throws SsdkUnsupportedException {
    }

    public boolean isFeatureEnabled(int type) {
        return false;
    }
}
