/*
 * Opens the tee times home as a screen of its own. It sets up the single-pane layout and an action
 * bar with an up arrow, then puts a TeeTimesBrowseFragment into the container.
 */
package com.dalnotia.golfshot2.teetimes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;

/**
 * Shows the tee times home on its own screen.
 */
public class TeeTimesActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, TeeTimesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.navigation_teetimes);
        }

        // Only on the first create; after recreation the fragment manager restores the browse
        // fragment, and replacing it again would throw away its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new TeeTimesBrowseFragment())
                    .commit();
        }
    }

    /**
     * Up simply closes this screen, which returns to whatever screen started it rather than to a
     * declared parent.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
