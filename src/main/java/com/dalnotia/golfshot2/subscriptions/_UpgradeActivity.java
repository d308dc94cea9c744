package com.dalnotia.golfshot2.subscriptions;

import android.content.Context;
import android.content.Intent;

/**
 * The Pro upgrade screen that the gated features open: the yearly and monthly Pro offers beside
 * the free plan.
 */
public class _UpgradeActivity extends UpgradeActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, _UpgradeActivity.class);
        intent.putExtra(LAYOUT_MODE, LAYOUT_MODE_TRIPLE_PANE);
        intent.putExtra(UPGRADE_TYPE_LEFT, UPGRADE_TYPE_PRO_YEAR);
        intent.putExtra(UPGRADE_TYPE_CENTER, UPGRADE_TYPE_PRO_MONTH);
        intent.putExtra(UPGRADE_TYPE_RIGHT, UPGRADE_TYPE_NONE);
        context.startActivity(intent);
    }
}
