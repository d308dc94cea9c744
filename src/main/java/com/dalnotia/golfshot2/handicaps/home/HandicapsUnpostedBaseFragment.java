/*
 * Lists the unposted 18-hole rounds of one search id and starts posting one of them. The search id
 * and an optional facility-name query come from the arguments, and every onStart restarts loader 0
 * with a selection built from them. A search view in the options menu shows live suggestions from
 * a direct query once at least three characters are typed. Submitting the search opens a separate
 * search screen. Choosing a row or a suggestion goes through startPostScoreFragment, which either
 * launches an activity for a result or pushes a fragment, depending on mIsTablet. A successful
 * post with POST_SCORE closes this fragment.
 */
package com.dalnotia.golfshot2.handicaps.home;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.GolfshotListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsScoresEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.handicaps.post.HandicapsConfirmPostFragment;
import com.dalnotia.golfshot2.handicaps.post.HandicapsPostNewScoreActivity;
import com.dalnotia.golfshot2.handicaps.post.HandicapsPostNewScoreFragment;
import com.dalnotia.golfshot2.tracking.Tracker;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The unposted round list fragment.
 */
public class HandicapsUnpostedBaseFragment extends GolfshotListFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

    /**
     * Set in onCreate, before any row can be chosen, and read only by startPostScoreFragment.
     */
    protected boolean mIsTablet;

    /**
     * Backs the main list and is fed by the loader callbacks.
     */
    public HandicapsUnpostedListAdapter mAdapter;

    /**
     * Backs the search view's suggestions and is fed only by onQueryTextChange.
     */
    public SearchHandicapsAdapter mSearchAdapter;

    public static final String EXTRA_QUERY = "extra_query";

    public static final String EXTRA_SEARCH_ID = "extra_search_id";

    /**
     * Taken from the arguments. When it is non-null, onCreateLoader narrows the list to facilities
     * whose name contains it.
     */
    public String mQuery;

    public long mSearchId;

    public String mRoundGroupId;

    /**
     * Request code shared by the phone activity path and the tablet fragment path.
     * onActivityResult reacts only to this code.
     */
    private static final int POST_SCORE = 100;

    // Search
    public SearchView mSearchView;

    public MenuItem mSearchMenuItem;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        mSearchId = arguments.getLong(HandicapsUnpostedBaseFragment.EXTRA_SEARCH_ID);
        // The query may be absent from the arguments, in which case it is null and the list is
        // unfiltered.
        mQuery = arguments.getString(HandicapsUnpostedBaseFragment.EXTRA_QUERY);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // A transparent drawable stands in for the action bar icon, so no icon is drawn.
            actionBar.setIcon(android.R.color.transparent);
        }

        mAdapter = new HandicapsUnpostedListAdapter(getActivity(), null);

        // Starts without a cursor; suggestions appear only after onQueryTextChange supplies one.
        mSearchAdapter = new SearchHandicapsAdapter(getActivity(), null, false);

        setListShown(false);
        setListAdapter(mAdapter);
        setEmptyText(getString(R.string.rounds_played_with_golfshot_here));

        // Without this, onCreateOptionsMenu is never called and the search view is never wired up.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK for POST_SCORE closes this fragment, passing RESULT_OK on. A cancelled
        // post or any other request code leaves the list open.
        if (requestCode == POST_SCORE && resultCode == Activity.RESULT_OK) {
            finishFragment(Activity.RESULT_OK);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // See if we are running on a tablet.
        mIsTablet = Golfshot.getInstance().isTablet();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // The base filter keeps rows with this search id, a posted flag of 0 and 18 holes. The
        // three placeholders take the three arguments below, in order.
        String query = "handicaps_scores.search_id=? AND handicaps_scores.posted =? AND t1.holes =?";

        String[] selectionArgs = new String[] {
                String.valueOf(mSearchId),
                String.valueOf(0),
                String.valueOf(18)
        };

        if (mQuery != null) {
            query += " AND handicaps_facilities.name LIKE ?";

            // ArrayUtils.add returns a new array with the pattern appended, so it fills the fourth
            // placeholder added just above. For example, mQuery "Oak" becomes "%Oak%" and matches
            // any facility name containing Oak. Any % or _ typed by the user also acts as a LIKE
            // wildcard.
            selectionArgs = ArrayUtils.add(selectionArgs, "%" + mQuery + "%");
        }

        return new HandicapsUnpostedLoader(getActivity(), query, selectionArgs, mSearchId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.facilities_search, menu);

        // Hook up the search view.
        mSearchMenuItem = menu.findItem(R.id.search);
        // The action view is the SearchView declared by the inflated menu. This fragment receives
        // its text and suggestion events.
        mSearchView = (SearchView) MenuItemCompat.getActionView(mSearchMenuItem);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setOnSuggestionListener(this);
        mSearchView.setSuggestionsAdapter(mSearchAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_view, container, false);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // The list has no header views, so the position maps straight to a row.
        // CursorAdapter.getItem returns the shared cursor already moved to that row.
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        startPostScoreFragment(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // changeCursor also closes the cursor it replaces.
        mAdapter.changeCursor(null);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Suggestions are queried only from three characters on. For example, "Oa" clears them and
        // returns false, while "Oak" runs the query and returns true.
        if (query != null && query.length() >= 3) {
            // Same filter as the loader plus the name match. The name pattern comes first, so it
            // is the first selection argument.
            String combinedQuery = "handicaps_facilities.name LIKE ? AND handicaps_scores.search_id =? AND "
                    + "handicaps_scores.posted =? AND t1.holes =?";
            String[] selectionArgs = new String[] {
                    "%" + query + "%",
                    String.valueOf(mSearchId),
                    String.valueOf(0),
                    String.valueOf(18)
            };

            // Runs synchronously on the calling thread. It uses the loader's projection, so a
            // suggestion row can be handed to startPostScoreFragment just like a list row.
            final Cursor cursor = getActivity().getContentResolver().query(
                    HandicapsScoresEntity.getCombinedUri(),
                    HandicapsUnpostedLoader.HANDICAPS_PROJECTION,
                    combinedQuery,
                    selectionArgs,
                    "handicaps_scores.utc_date DESC");

            // Replacing the suggestion cursor closes the previous one, so each keystroke past
            // three characters does not leave cursors open.
            mSearchAdapter.changeCursor(cursor);
            return true;
        } else {
            mSearchAdapter.changeCursor(null);
            return false;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // An empty submission returns false and opens nothing.
        if (query != null && query.length() > 0) {
            // The text passed on comes from the search view, read before the view is
            // collapsed.
            String q = mSearchView.getQuery().toString();

            MenuItemCompat.collapseActionView(mSearchMenuItem);
            // The search screen receives the text read before the collapse, together with the
            // search id and Intent.ACTION_SEARCH.
            SearchHandicapsActivity.start(getActivity(), mSearchId, q, Intent.ACTION_SEARCH);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        restartLoader(0, null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Guards against destruction before onActivityCreated created the adapter. Passing null
        // closes the last suggestion cursor.
        if (mSearchAdapter != null) {
            mSearchAdapter.changeCursor(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onSuggestionClick(int position) {
        // The suggestion cursor is positioned on the tapped row before it is read.
        Cursor cursor = (Cursor) mSearchAdapter.getItem(position);
        startPostScoreFragment(cursor);
        MenuItemCompat.collapseActionView(mSearchMenuItem);
        return false;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Clears the text without submitting it, then collapses the search view.
        mSearchView.setQuery(null, false);
        MenuItemCompat.collapseActionView(mSearchMenuItem);
        return false;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.changeCursor(cursor);
        // The list is revealed only after the first cursor arrives; until then the progress state
        // set in onActivityCreated shows.
        setListShown(true);
    }

    private void startPostScoreFragment(Cursor cursor) {
        // The cursor must already be positioned on the chosen row; both callers get it positioned
        // from their adapter's getItem. A column name missing from the projection makes
        // getColumnIndex return -1, and the read then fails.
        final String roundGroupId = cursor.getString(cursor.getColumnIndex("round_group_id"));
        final long localDate = cursor.getLong(cursor.getColumnIndex("local_date"));
        final String facilityName = cursor.getString(cursor.getColumnIndex("name"));
        final String city = cursor.getString(cursor.getColumnIndex("city"));
        final String state = cursor.getString(cursor.getColumnIndex("state"));
        final String uniqueId = cursor.getString(cursor.getColumnIndex("unique_id"));

        final String teeBoxIdFrontNine = cursor.getString(cursor.getColumnIndex("tee_box_id_front_nine"));
        final String teeBoxColorFrontNine = cursor.getString(cursor.getColumnIndex("tee_box_color_front_nine"));
        final String courseIdFrontNine = cursor.getString(cursor.getColumnIndex("ci1"));
        final String courseIdBackNine = cursor.getString(cursor.getColumnIndex("ci2"));
        final int slopeFrontNine = cursor.getInt(cursor.getColumnIndex("s1"));
        final int slopeBackNine = cursor.getInt(cursor.getColumnIndex("s2"));
        final double ratingFrontNine = cursor.getDouble(cursor.getColumnIndex("cr1"));
        final double ratingBackNine = cursor.getDouble(cursor.getColumnIndex("cr2"));
        final String courseNameFrontNine = cursor.getString(cursor.getColumnIndex("cn1"));
        final String teeNameFrontNine = cursor.getString(cursor.getColumnIndex("tee_box_name_front_nine"));

        final String teeBoxIdBackNine = cursor.getString(cursor.getColumnIndex("tee_box_id_back_nine"));
        final String teeBoxColorBackNine = cursor.getString(cursor.getColumnIndex("tee_box_color_back_nine"));
        final String courseNameBackNine = cursor.getString(cursor.getColumnIndex("cn2"));
        final String teeNameBackNine = cursor.getString(cursor.getColumnIndex("tee_box_name_back_nine"));

        final int totalEscScore = cursor.getInt(cursor.getColumnIndex("esc_score"));
        final int totalScore = cursor.getInt(cursor.getColumnIndex("score"));
        final int holes = cursor.getInt(cursor.getColumnIndex("holes"));

        // A JSONException from building the event is recorded to Crashlytics and does not stop the
        // post flow below.
        try {
            JSONObject properties = new JSONObject();
            properties.put("ESC Score", totalEscScore);
            properties.put("Score", totalScore);
            properties.put("Facility Name", facilityName);
            properties.put("Facility City", city);
            properties.put("Facility State", state);

            Tracker.trackEvent("Handicap Score Candidate Viewed", properties);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        if (!mIsTablet) {
            // On phones the post screen is a separate activity, and its result comes back through
            // onActivityResult under POST_SCORE.
            startActivityForResultChecked(this, HandicapsPostNewScoreActivity.getIntent(
                    getActivity(),
                    roundGroupId,
                    facilityName,
                    city,
                    state,
                    uniqueId,
                    courseIdFrontNine,
                    courseNameFrontNine,
                    courseIdBackNine,
                    courseNameBackNine,
                    teeNameFrontNine,
                    teeBoxIdFrontNine,
                    teeBoxColorFrontNine,
                    ratingFrontNine,
                    slopeFrontNine,
                    teeNameBackNine,
                    teeBoxIdBackNine,
                    teeBoxColorBackNine,
                    ratingBackNine,
                    slopeBackNine,
                    localDate,
                    holes,
                    totalEscScore,
                    totalScore
            ), POST_SCORE);
        } else {
            // On tablets the post screen is pushed in this fragment manager. The transaction goes
            // on the back stack under HandicapsConfirmPostFragment.TAG, so Back returns to this
            // list.
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.addToBackStack(HandicapsConfirmPostFragment.TAG);

            // Create the fragment.
            HandicapsPostNewScoreFragment f = HandicapsPostNewScoreFragment.newInstance(
                        HandicapsPostNewScoreFragment.getArgs(
                                roundGroupId,
                                facilityName,
                                city,
                                state,
                                uniqueId,
                                courseIdFrontNine,
                                courseNameFrontNine,
                                courseIdBackNine,
                                courseNameBackNine,
                                teeNameFrontNine,
                                teeBoxIdFrontNine,
                                teeBoxColorFrontNine,
                                ratingFrontNine,
                                slopeFrontNine,
                                teeNameBackNine,
                                teeBoxIdBackNine,
                                teeBoxColorBackNine,
                                ratingBackNine,
                                slopeBackNine,
                                localDate,
                                holes,
                                totalEscScore,
                                totalScore
                        ),
                        this,
                        POST_SCORE
                );

            // Show the fragment.
            show(f, ft, HandicapsPostNewScoreFragment.TAG);
        }
    }

    // Logs the call and starts the activity only when an intent was given.
    public static void startActivityForResultChecked(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent is dropped silently, so no result ever reaches onActivityResult for that
        // request.
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }

}
