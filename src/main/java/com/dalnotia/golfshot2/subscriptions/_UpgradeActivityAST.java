package com.dalnotia.golfshot2.subscriptions;

import android.content.Context;
import android.content.Intent;

/**
 * The Pro upgrade screen opened from the watch's automatic shot tracking setting, which needs Pro:
 * the yearly and monthly Pro offers.
 */
public class _UpgradeActivityAST extends UpgradeActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, _UpgradeActivityAST.class);
        intent.putExtra(LAYOUT_MODE, LAYOUT_MODE_TRIPLE_PANE);
        intent.putExtra(UPGRADE_TYPE_LEFT, UPGRADE_TYPE_PRO_YEAR);
        intent.putExtra(UPGRADE_TYPE_CENTER, UPGRADE_TYPE_PRO_MONTH);
        context.startActivity(intent);
    }
}
