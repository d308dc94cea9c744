package com.dalnotia.golfshot2.subscriptions;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;

/**
 * Single-pane host for PlusProductFragment, the product choice offered to Plus (classic) members.
 */
public class PlusProductActivity extends BaseActivity {

    public static final String TAG = "PlusProductActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.upgrade);
        }

        // Added only on the first create; a recreated activity gets its fragment back.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container, PlusProductFragment.newInstance(), PlusProductFragment.TAG);
            fragmentTransaction.commit();
        }
    }

}
