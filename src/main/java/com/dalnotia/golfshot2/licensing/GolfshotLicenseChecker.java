package com.dalnotia.golfshot2.licensing;

import android.accounts.AccountManager;
import android.content.Context;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.StrictPolicy;

/**
 * Checks the app's licence with Google Play and hands the outcome to a
 * {@link GolfshotLicenseCheckerHandler}.
 */
public class GolfshotLicenseChecker implements LicenseCheckerCallback {

    /**
     * Play licensing checks the purchase of the Google account signed in on the device.
     */
    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    /**
     * The app's licensing public key from the Play Console. It is not part of the sources.
     */
    private static final String BASE64_PUBLIC_KEY = "";

    private final LicenseChecker mChecker;
    private GolfshotLicenseCheckerHandler mHandler;

    public GolfshotLicenseChecker(Context context, String packageName) {
        mChecker = new LicenseChecker(context.getApplicationContext(), new StrictPolicy(), BASE64_PUBLIC_KEY);
    }

    /**
     * A licence can only be checked for a device with a Google account.
     */
    public static boolean canCheckLicense(Context context) {
        return AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE).length > 0;
    }

    public void checkLicense(GolfshotLicenseCheckerHandler handler) {
        mHandler = handler;
        mChecker.checkAccess(this);
    }

    public void stopChecking() {
        mHandler = null;
        mChecker.onDestroy();
    }

    @Override
    public void allow(int reason) {
        if (mHandler != null) {
            mHandler.handleValidLicense();
        }
    }

    @Override
    public void dontAllow(int reason) {
        if (mHandler == null) {
            return;
        }
        // RETRY means the server could not be reached.
        if (reason == Policy.RETRY) {
            mHandler.handleInvalidLicenseNetworkUnavailable(reason);
        } else {
            mHandler.handleInvalidLicense(reason);
        }
    }

    @Override
    public void applicationError(int errorCode) {
        if (mHandler != null) {
            mHandler.handleApplicationError(errorCode, errorCode != ERROR_CHECK_IN_PROGRESS);
        }
    }
}
