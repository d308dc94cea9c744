package com.dalnotia.golfshot2.settings;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;

/**
 * Single-pane host for LogStatisticsSettingsFragment, opened from the general and the GPS, scoring and caddie settings.
 */
public class LogStatisticsSettingsActivity extends BaseActivity {

    public static final String TAG = "LogStatisticsSettingsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.log_statistics));
        }

        // Added only on the first create; a recreated activity gets its fragment back.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container, new LogStatisticsSettingsFragment());
            fragmentTransaction.commit();
        }
    }

}
