/*
 * Hosts NewsFragment in the single-pane layout under an action bar with an up arrow and the news
 * title. start launches it with no extras.
 */
package com.dalnotia.golfshot2.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.InjectableBaseActivity;

/**
 * The news page, opened from the home screen's news card.
 */
public class NewsActivity extends InjectableBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, NewsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The replace below targets R.id.container, so this layout must contain a view with that
        // id.
        setContentView(R.layout.activity_single_pane);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.news);
        }

        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The fragment is added without a tag, so it can only be found again through the
            // container id.
            transaction.replace(R.id.container, new NewsFragment());
            transaction.commit();
        }
    }
}
