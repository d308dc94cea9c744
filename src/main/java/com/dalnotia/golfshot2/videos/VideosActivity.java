/*
 * Shows the video catalogue in a single-pane screen that holds one list fragment. start carries a
 * category id and name as extras, and onCreate reads them back, titles the action bar and adds the
 * fragment on the first create only.
 */
package com.dalnotia.golfshot2.videos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;

/**
 * Hosts the video catalogue: its categories, or with a category extra that category's videos.
 */
public class VideosActivity extends BaseActivity {

    private static final String EXTRA_CATEGORY_ID = "category_id";
    private static final String EXTRA_CATEGORY_NAME = "category_name";

    /**
     * Either value may be null; a null name leaves the screen titled with the generic videos
     * string.
     */
    public static void start(Context context, String categoryId, String categoryName) {
        Intent intent = new Intent(context, VideosActivity.class);
        intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
        intent.putExtra(EXTRA_CATEGORY_NAME, categoryName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain R.id.container, where the fragment is added.
        setContentView(R.layout.activity_single_pane);

        String categoryId = getIntent().getStringExtra(EXTRA_CATEGORY_ID);
        String categoryName = getIntent().getStringExtra(EXTRA_CATEGORY_NAME);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (categoryName != null) {
                actionBar.setTitle(categoryName);
            } else {
                actionBar.setTitle(R.string.navigation_videos);
            }
        }

        // Added only on the first create; a recreated activity gets its fragment back.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A category id becomes the fragment's argument, so the fragment lists that category's
            // videos; without one it lists the categories.
            transaction.add(R.id.container, categoryId != null
                    ? VideosCategoryFragment.newInstance(categoryId) : new VideosCategoryFragment());
            transaction.commit();
        }
    }
}
