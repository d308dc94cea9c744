/*
 * Hosts one unposted-rounds list for a search and a facility-name query and uses the query as the
 * title. start() carries the search id, the query and the caller's action in the intent. onCreate
 * adds the list fragment only on first creation, since a recreated activity gets its fragment back
 * from the fragment manager.
 */
package com.dalnotia.golfshot2.handicaps.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;

/**
 * Shows the unposted rounds of a search whose facility name matches a query.
 */
public class SearchHandicapsActivity extends BaseActivity {

    /**
     * Request code the list fragment gets for delivering the result of a post.
     */
    private static final int POST_SCORE = 100;

    public static void start(Activity activity, long searchId, String query, String action) {
        Intent intent = new Intent(activity, SearchHandicapsActivity.class);
        intent.setAction(action);
        intent.putExtra(HandicapsUnpostedBaseFragment.EXTRA_SEARCH_ID, searchId);
        intent.putExtra(HandicapsUnpostedBaseFragment.EXTRA_QUERY, query);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);

        String query = getIntent().getStringExtra(HandicapsUnpostedBaseFragment.EXTRA_QUERY);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(query);
        }

        if (savedInstanceState == null) {
            // A missing extra gives -1 as the search id.
            long searchId = getIntent().getLongExtra(HandicapsUnpostedBaseFragment.EXTRA_SEARCH_ID, -1);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, HandicapsUnpostedListFragment.newInstance(searchId, query, POST_SCORE))
                    .commit();
        }
    }
}
