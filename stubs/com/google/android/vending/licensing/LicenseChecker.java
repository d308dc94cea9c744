/*
 * Stand-in for Google Play licensing (the License Verification Library), which no registry serves.
 * The licence server cannot be had here, so this checker's server always refuses: every check
 * answers dontAllow(Policy.NOT_LICENSED) on the main thread. Nothing sets it to allow.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LicenseCheckerCallback mPending;

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public synchronized void checkAccess(final LicenseCheckerCallback callback) {
        if (mPending != null) {
            callback.applicationError(LicenseCheckerCallback.ERROR_CHECK_IN_PROGRESS);
            return;
        }
        mPending = callback;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LicenseCheckerCallback answer;
                synchronized (LicenseChecker.this) {
                    answer = mPending;
                    mPending = null;
                }
                if (answer != null) {
                    answer.dontAllow(Policy.NOT_LICENSED);
                }
            }
        });
    }

    public synchronized void onDestroy() {
        mPending = null;
    }
}
