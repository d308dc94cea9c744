/*
 * Shows the tips and drills subscription choices, a yearly and a monthly option. A tap on either
 * opens UpgradeActivity in single-pane mode for the matching plan. The action bar's up button
 * returns to MainActivity.
 */
package com.dalnotia.golfshot.subscriptions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.main.MainActivity;
import com.dalnotia.golfshot2.R;

public class TipsAndDrillsProductActivity extends GolfshotActivity
        implements View.OnClickListener {

    /**
     * Both views are looked up in onCreate and use this activity as their click listener; onClick
     * tells them apart by view id.
     */
    private View tipsAndDrillsYear;
    private View tipsAndDrillsMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_and_drills_product);

        tipsAndDrillsYear = findViewById(R.id.tips_and_drills_year);
        tipsAndDrillsMonth = findViewById(R.id.tips_and_drills_month);
        tipsAndDrillsYear.setOnClickListener(this);
        tipsAndDrillsMonth.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar can return null, for example with a theme that has no action bar, so
        // the title setup is skipped then.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(true);
            ab.setTitle(R.string.select_product);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Go back to the main screen.
                Intent intent = new Intent(this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity
                // instead of stacking a second copy of it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                result = true;
                break;
            default:
                // Returning false lets other handlers deal with menu items not handled here.
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tips_and_drills_year:
                Intent yearIntent = new Intent(this, UpgradeActivity.class);
                yearIntent.putExtra(UpgradeActivity.UPGRADE_TYPE, UpgradeActivity.UPGRADE_TYPE_TIPS_AND_DRILLS_YEAR);
                // Single pane makes UpgradeActivity show only the fragment for UPGRADE_TYPE and
                // price that plan alone.
                yearIntent.putExtra(UpgradeActivity.LAYOUT_MODE, UpgradeActivity.LAYOUT_MODE_SINGLE_PANE);
                startActivity(yearIntent);
                break;
            case R.id.tips_and_drills_month:
                Intent monthIntent = new Intent(this, UpgradeActivity.class);
                monthIntent.putExtra(UpgradeActivity.UPGRADE_TYPE, UpgradeActivity.UPGRADE_TYPE_TIPS_AND_DRILLS_MONTH);
                monthIntent.putExtra(UpgradeActivity.LAYOUT_MODE, UpgradeActivity.LAYOUT_MODE_SINGLE_PANE);
                startActivity(monthIntent);
                break;
            default:
                break;
        }
    }
}
