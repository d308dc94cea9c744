package com.dalnotia.golfshot2.host;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.dalnotia.golfshot2.web.EndpointUtils;

import stubserver.WebServiceReplacement;

/**
 * The device the program runs on, for the start command and the tests: a Google account on the
 * device, and the web service's replacement on a loopback port with the app's server setting
 * pointing at it.
 */
public final class HostDevice {

    private HostDevice() {
    }

    public static void setUp(Context context) {
        shadowOf(AccountManager.get(context)).addAccount(new Account("golfer@example.com", "com.google"));
        int port = WebServiceReplacement.start(0);
        context.getSharedPreferences(EndpointUtils.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(EndpointUtils.WEB_SERVICE_URL, "http://127.0.0.1:" + port + "/api/")
                .commit();
    }

    public static void tearDown() {
        WebServiceReplacement.stop();
    }
}
