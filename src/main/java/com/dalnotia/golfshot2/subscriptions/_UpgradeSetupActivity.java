package com.dalnotia.golfshot2.subscriptions;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

/**
 * The upgrade screen shown when a round is started without Pro: the yearly and monthly Pro offers
 * beside the free plan, whose button goes on to the facility selection. The location or facility
 * that the round would have started at is found again there.
 */
public class _UpgradeSetupActivity extends UpgradeActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, _UpgradeSetupActivity.class);
        intent.putExtra(LAYOUT_MODE, LAYOUT_MODE_TRIPLE_PANE);
        intent.putExtra(UPGRADE_TYPE_LEFT, UPGRADE_TYPE_PRO_YEAR);
        intent.putExtra(UPGRADE_TYPE_CENTER, UPGRADE_TYPE_PRO_MONTH);
        intent.putExtra(UPGRADE_TYPE_RIGHT, UPGRADE_TYPE_NONE);
        context.startActivity(intent);
    }

    /**
     * @param location The last known location, or null.
     */
    public static void start(Context context, Location location) {
        start(context);
    }

    public static void start(Context context, String facilityId, String facilityName, String city,
                             String state, String country) {
        start(context);
    }
}
