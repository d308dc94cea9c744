/*
 * Shows HandicapSettingsFragment in the single-pane layout with the action bar's up arrow enabled.
 */
package com.dalnotia.golfshot2.settings;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;

public class HandicapSettingsActivity extends BaseActivity {

    public static final String TAG = "HandicapSettingsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the one already in the container.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container, new HandicapSettingsFragment());
            fragmentTransaction.commit();
        }
    }

}
