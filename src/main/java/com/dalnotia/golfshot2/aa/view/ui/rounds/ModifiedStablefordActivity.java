package com.dalnotia.golfshot2.aa.view.ui.rounds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;

/**
 * Hosts ModifiedStablefordFragment, where the seven Modified Stableford point values are edited.
 * The fragment stores them and closes this activity.
 */
public class ModifiedStablefordActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ModifiedStablefordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.modified_stableford);
        }

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.container, new ModifiedStablefordFragment(), ModifiedStablefordFragment.TAG);
            fragmentTransaction.commit();
        }
    }
}
