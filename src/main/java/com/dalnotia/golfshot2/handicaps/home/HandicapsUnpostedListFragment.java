package com.dalnotia.golfshot2.handicaps.home;

import android.os.Bundle;

/**
 * The list of a search's unposted rounds, optionally filtered by a facility name.
 */
public class HandicapsUnpostedListFragment extends HandicapsUnpostedBaseFragment {

    /**
     * @param searchId The search whose scores are listed.
     * @param query A facility name filter, or null for all.
     * @param requestCode The request code the result of a post is delivered with.
     */
    public static HandicapsUnpostedListFragment newInstance(long searchId, String query, int requestCode) {
        HandicapsUnpostedListFragment fragment = new HandicapsUnpostedListFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(EXTRA_SEARCH_ID, searchId);
        arguments.putString(EXTRA_QUERY, query);
        fragment.setArguments(arguments);
        fragment.setTargetFragment(null, requestCode);
        return fragment;
    }
}
