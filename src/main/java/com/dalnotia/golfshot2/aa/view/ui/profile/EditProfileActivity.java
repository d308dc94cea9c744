package com.dalnotia.golfshot2.aa.view.ui.profile;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;

/**
 * Shows the signed-in user's {@link ProfileFragment}, opened from the home's avatar. The
 * fragment's Save item stores the edits and closes this screen.
 */
public class EditProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.profile);
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new ProfileFragment(), ProfileFragment.TAG)
                    .commit();
        }
    }
}
