package com.dalnotia.golfshot2.subscriptions;

import android.content.Context;
import android.content.Intent;

/**
 * The Golfplan upgrade screen: the video catalogue beside the yearly and monthly Golfplan offers.
 */
public class GolfplanUpgradeActivity extends UpgradeActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, GolfplanUpgradeActivity.class);
        intent.putExtra(LAYOUT_MODE, LAYOUT_MODE_TRIPLE_PANE);
        intent.putExtra(UPGRADE_TYPE_LEFT, UPGRADE_TYPE_ACADEMY);
        intent.putExtra(UPGRADE_TYPE_CENTER, UPGRADE_TYPE_GOLFPLAN_YEAR);
        intent.putExtra(UPGRADE_TYPE_RIGHT, UPGRADE_TYPE_GOLFPLAN_MONTH);
        context.startActivity(intent);
    }
}
