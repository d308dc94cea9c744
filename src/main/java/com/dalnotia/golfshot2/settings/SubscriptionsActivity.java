package com.dalnotia.golfshot2.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;

/**
 * Single-pane host for SubscriptionsDialog, embedded rather than shown as a dialog. Landscape
 * layouts show the dialog instead.
 */
public class SubscriptionsActivity extends BaseActivity {

    public static final String TAG = "SubscriptionsActivity";

    public static void start(Context context) {
        context.startActivity(new Intent(context, SubscriptionsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Added only on the first create; a recreated activity gets its fragment back.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container, SubscriptionsDialog.newInstance(), SubscriptionsDialog.TAG);
            fragmentTransaction.commit();
        }
    }

}
