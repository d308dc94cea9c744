package com.dalnotia.golfshot2.journal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;

/**
 * The journal: the list of the user's finished rounds. Tapping a round opens it in
 * JournalRoundActivity.
 */
public class JournalActivity extends BaseActivity {

    public static void start(Context context) {
        final Intent intent = new Intent(context, JournalActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the base layout
        setContentView(R.layout.activity_single_pane);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.rounds);
        }

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.container, new JournalFragment(), JournalFragment.TAG);
            ft.commit();
        }
    }
}
