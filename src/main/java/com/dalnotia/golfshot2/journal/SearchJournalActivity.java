/*
 * Shows the journal list narrowed to a search query, with the query as the action bar title. start
 * packs five values into the intent under the EXTRA_ keys, and onCreate reads back only the query
 * and the round group id, which it sets on a new JournalFragment before placing it in the
 * single-pane container.
 */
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
 * The journal's search results: the finished rounds whose facility name holds the query. On a
 * tablet the given round is the one checked in the list.
 */
public class SearchJournalActivity extends BaseActivity {

    /**
     * Each key is used both by start to write an extra and by onCreate to read it, so the two
     * sides always agree on the name.
     */
    private static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
    private static final String EXTRA_ROUND_ID = "round_id";
    private static final String EXTRA_QUERY = "query";
    private static final String EXTRA_FRONT_COURSE_ID = "front_course_id";
    private static final String EXTRA_BACK_COURSE_ID = "back_course_id";

    public static void start(Context context, String roundGroupId, String roundId, String query,
            String frontCourseId, String backCourseId) {
        final Intent intent = new Intent(context, SearchJournalActivity.class);
        intent.putExtra(EXTRA_ROUND_GROUP_ID, roundGroupId);
        intent.putExtra(EXTRA_ROUND_ID, roundId);
        intent.putExtra(EXTRA_QUERY, query);
        intent.putExtra(EXTRA_FRONT_COURSE_ID, frontCourseId);
        intent.putExtra(EXTRA_BACK_COURSE_ID, backCourseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the base layout
        setContentView(R.layout.activity_single_pane);

        final String query = getIntent().getStringExtra(EXTRA_QUERY);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(query);
        }

        // The journal list, narrowed to the query.
        final JournalFragment fragment = new JournalFragment();
        // The fields are assigned directly rather than passed as fragment arguments, so they hold
        // only on the instance created here.
        fragment.mQuery = query;
        fragment.mRoundGroupId = getIntent().getStringExtra(EXTRA_ROUND_GROUP_ID);

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // This runs on every creation, recreation included, and uses replace, so any fragment the
        // manager restored under the container is swapped for a fresh one that again carries the
        // query and round group id from the intent.
        ft.replace(R.id.container, fragment, JournalFragment.TAG);
        ft.commit();
    }
}
