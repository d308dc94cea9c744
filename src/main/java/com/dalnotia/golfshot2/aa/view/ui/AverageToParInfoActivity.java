/*
 * Hosts the average-to-par info fragment in a single-pane layout, with the up button drawn as a
 * close icon. setActionBarTitle picks the title from the same two settings the fragment uses to
 * choose its GHIN mode. It runs at creation and again whenever a pushed screen is popped. Back and
 * the up button share one rule: either finish the activity, or pop the fragment back stack and
 * restore the title.
 */
package com.dalnotia.golfshot2.aa.view.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.provider.AppSettings;

/**
 * Launches the Average to Par info fragment activity
 */
public class AverageToParInfoActivity extends BaseActivity {
    private static final String TAG = "AverageToParInfoActivity";

    /**
     * The handicap_index title is used only when the useGhinHandicap setting reads as yes and
     * handicaps_is_active is true. Any other combination gets average_to_par, including a missing
     * preference, which defaults to false.
     */
    private void setActionBarTitle() {
        // Set up our toolbar
        ActionBar actionBar = getSupportActionBar();
        boolean ghin = AppSettings.yesNoStringToBoolean(AppSettings.getValue(this, "useGhinHandicap"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean handicaps = prefs.getBoolean("handicaps_is_active",false);

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.x_icon);

            if (ghin && handicaps) {
                actionBar.setTitle(R.string.handicap_index);
            } else {
                actionBar.setTitle(R.string.average_to_par);
            }
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AverageToParInfoActivity.class);
        // FLAG_ACTIVITY_NO_HISTORY keeps this activity off the history stack, so it closes once
        // the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        ActionBar actionBar = getSupportActionBar();
        if(actionBar.getTitle() != getString(R.string.purchase_ghin) && actionBar.getTitle() != getString(R.string.link_ghin_number)) {
            finish();
        } else {
            // Popping returns to the info fragment, so the title set for the pushed screen is
            // replaced by the one setActionBarTitle computes.
            getSupportFragmentManager().popBackStack();
            setActionBarTitle();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);

        setActionBarTitle();

        // The fragment goes into R.id.container. It reads that container's id so it can later
        // replace itself with the linking and purchase screens.
        AverageToParInfoFragment fragment = new AverageToParInfoFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActionBar actionBar = getSupportActionBar();
        int itemId = item.getItemId();
        // The home button follows the same finish-or-pop rule as back and consumes the event;
        // other items go to the superclass.
        if (itemId == android.R.id.home) {
            if(actionBar.getTitle() != getString(R.string.purchase_ghin) && actionBar.getTitle() != getString(R.string.link_ghin_number)) {
                finish();
            } else {
                getSupportFragmentManager().popBackStack();
                setActionBarTitle();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
