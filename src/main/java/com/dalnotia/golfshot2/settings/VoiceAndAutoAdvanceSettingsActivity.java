/*
 * Hosts VoiceAndAutoAdvanceSettingsFragment in a single-pane layout, logs a screen view on
 * creation, and shows an up arrow with the game settings title. A back press runs the normal back
 * handling and then checkTTS.
 */
package com.dalnotia.golfshot2.settings;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.tracking.Tracker;

public class VoiceAndAutoAdvanceSettingsActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        checkTTS();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);

        Tracker.trackScreenView(this, "VoiceAndAutoAdvanceSettings");
        Tracker.trackVoiceAndAutoAdvanceSettingsViewed();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.game_settings));
        }

        // After recreation the fragment manager restores the fragment already in R.id.container,
        // so adding another would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        VoiceAndAutoAdvanceSettingsFragment toReplace = new VoiceAndAutoAdvanceSettingsFragment();
        transaction.add(R.id.container, toReplace);

        transaction.commit();
    }
}
