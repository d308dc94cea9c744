/*
 * Lists the posted scores of one search id, newest first. newInstance stores the id in the
 * arguments, and onCreateView inflates both the list layout and a disclaimer header.
 * onActivityCreated then reads the id and attaches that header and the adapter, so onCreateView
 * must have run first. Each onStart restarts loader 0, whose cursor selects only posted rows.
 * onLoadFinished decides whether the header stays and hands the cursor to the adapter.
 */
package com.dalnotia.golfshot2.handicaps.home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.GolfshotListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsScoresEntity;

/**
 * The posted round list fragment.
 */
public class HandicapsPostedListFragment extends GolfshotListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String SEARCH_ID = "search_id";

    private long mSearchId;

    private HandicapsPostedListAdapter mAdapter;

    private View mHeaderView;

    public static HandicapsPostedListFragment newInstance(long searchId) {
        HandicapsPostedListFragment fragment = new HandicapsPostedListFragment();

        Bundle args = new Bundle();
        args.putLong(SEARCH_ID, searchId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        // Only a fragment built through newInstance has these arguments; without them getArguments
        // returns null and this line throws.
        mSearchId = arguments.getLong(SEARCH_ID);

        // The header is added before setListAdapter below and is not selectable. Only this method
        // adds it, so once onLoadFinished removes it, it does not come back for the life of this
        // view.
        getListView().addHeaderView(mHeaderView, null, false);

        getListView().setDivider(null);
        mAdapter = new HandicapsPostedListAdapter(getActivity(), null);

        setListShown(false);
        setEmptyText(getString(R.string.no_posted_rounds));
        setListAdapter(mAdapter);
    }

    @Override
    public boolean onBackPressed() {
        return finishFragment(Activity.RESULT_FIRST_USER);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects rows whose search_id matches and whose posted flag is 1, ordered by utc_date
        // descending so the latest round is first.
        return new CursorLoader(
            getActivity(),
            HandicapsScoresEntity.getContentUri(),
            null,
            "handicaps_scores.search_id=? AND handicaps_scores.posted=?",
            new String[]{
                String.valueOf(mSearchId),
                String.valueOf(1)
            },
            "handicaps_scores.utc_date DESC");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHeaderView = inflater.inflate(R.layout.list_item_handicaps_disclaimer, null);
        return inflater.inflate(R.layout.fragment_list_view, container, false);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        restartLoader(0, null, this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // A missing preference reads as 0, which is not NaN, so the header is kept only when the
        // stored value is NaN. The float is widened to double for the check.
        float handicapIndex = preferences.getFloat("handicaps_handicap", 0);
        if(Double.isNaN(handicapIndex)) {
            // With the flag on, the adapter reports itself as non-empty even with no rows, so the
            // header stays visible instead of the empty text.
            mAdapter.setShowHeader(true);
        } else {
            getListView().removeHeaderView(mHeaderView);
            mAdapter.setShowHeader(false);
        }

        setListShown(true);
        // swapCursor does not close the cursor it replaces, and the loader keeps ownership of the
        // cursor it delivered.
        mAdapter.swapCursor(cursor);
    }

}
