/*
 * Master pane of the tablet journal screen, listing finished rounds with the same filtered,
 * newest-first query as the single-pane journal list, and highlighting one round group. The
 * hosting JournalRoundActivity passes that group id through newInstance. Each finished load scans
 * the cursor for it and checks its row, falling back to the first row. Taps update the remembered
 * id and call the activity's setSelectedItem to swap the detail pane, while a local stats-updated
 * broadcast, registered only between onStart and onStop, restarts the query.
 */
package com.dalnotia.golfshot.journal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot.statistics.data.RoundStatistics;
import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class JournalMasterFragment extends SherlockListFragment 
    implements LoaderManager.LoaderCallbacks<Cursor> {
    
    public static final String TAG = JournalMasterFragment.class.getSimpleName();
    
    /**
     * Serves both as the argument key and as the cursor column name used to match and read the
     * group id.
     */
    private static final String ROUND_GROUP_ID = "round_group_id";
    
    /**
     * The group to highlight: it starts as the newInstance argument and is replaced on each tap,
     * so a reload keeps the tapped row checked.
     */
    private String mRoundGroupId;
    
    private LocalBroadcastManager mLocalBroadcastManager;
    
    /**
     * Selects the choice mode: single on tablets, where the checked row marks the detail shown,
     * and none on phones.
     */
    private boolean mIsTablet;
    
    private JournalListAdapter mAdapter;
    private View mEmptyView;
    
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Refresh our data
            getLoaderManager().restartLoader(0, null, JournalMasterFragment.this);
        }
        
    };

    /**
     * Sets the arguments that onActivityCreated reads; a fragment built without them has null
     * arguments and fails there.
     */
    public static JournalMasterFragment newInstance(String roundGroupId) {
        JournalMasterFragment fragment = new JournalMasterFragment();
        Bundle args = new Bundle();
        args.putString(ROUND_GROUP_ID, roundGroupId);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Determine if we are a tablet
        Golfshot golfshot = Golfshot.getInstance();
        mIsTablet = golfshot.isTablet();
        // Format the list
        getView().setBackgroundColor(Color.WHITE);
        getListView().setDivider(new ColorDrawable(0xFFE5E5E5));
        float density = getResources().getDisplayMetrics().density;
        getListView().setDividerHeight((int)(1 * density));
        if (mIsTablet) {
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else {
            getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
        }
        // Get the round group id if one is assigned
        Bundle args = getArguments();
        // If null was passed, StringUtils.equals matches no row and the first row gets checked.
        mRoundGroupId = args.getString(ROUND_GROUP_ID);
        // Initialize and assign our adapter
        mAdapter = new JournalListAdapter(getActivity(), null, false);
        setListAdapter(mAdapter);
        // Hidden until onLoadFinished decides between the list and the empty view.
        getListView().setVisibility(View.GONE);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_journal_master, container, false);
        // Show the empty state in the round summary
        mEmptyView = view.findViewById(R.id.empty);
        RoundSummaryView summary = (RoundSummaryView) mEmptyView.findViewById(R.id.round_summary);
        summary.setEmpty();
        return view;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        mLocalBroadcastManager.registerReceiver(mReceiver,
            new IntentFilter("action_round_stats_updated"));
        // restartLoader discards any cached result, so each start runs a fresh query.
        getLoaderManager().restartLoader(0, null, this);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only show non-deleted rounds attached to a round group
        String selection = "round_group_id IS NOT NULL" + 
            " AND deleted=?";
        String[] selectionArgs = new String[] { String.valueOf(0) };
        
        // Exclude the currently active round if one exists
        if (ActiveRound.exists()) {
            selection += " AND round_group.unique_id!=?";
            // Appends the active round's id as the argument for the ? just added, e.g. {"0"}
            // becomes {"0", id}.
            selectionArgs = ArrayUtils.add(selectionArgs, ActiveRound.getUniqueId());
        }
        
        return new CursorLoader(getActivity(), RoundGroups.getSummaryStatsUri(), 
            RoundStatistics.SUMMARY_PROJECTION, selection, selectionArgs, 
            "start_time DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The adapter receives the cursor before the scan below moves its position; the scan only
        // reads rows.
        mAdapter.swapCursor(data);
        
        // See if we should calculate our default selection
        int position = 0;
        if (data != null && data.moveToFirst()) {
            int idx = data.getColumnIndex(ROUND_GROUP_ID);

            // Walks rows in sort order until an id matches or rows run out: with rows A, B, C and
            // mRoundGroupId B, the loop stops at position 1.
            while (true) {
                String id = data.getString(idx);
                // We found the position this round belongs to
                if (StringUtils.equals(mRoundGroupId, id)) {
                    position = data.getPosition();
                    break;
                }
                // Check if we have trailing results
                if (!data.moveToNext()) {
                    break;
                }
            }
            // Flag this item as selected
            getListView().setItemChecked(position, true);
        }
        
        // A null cursor and a cursor with zero rows both show the empty view.
        if (data != null && data.getCount() > 0) {
            getListView().setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        } else {
            getListView().setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Detaches the adapter from the cursor the loader is releasing.
        mAdapter.swapCursor(null);
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Checks the tapped row explicitly; under CHOICE_MODE_NONE on phones this has no effect.
        getListView().setItemChecked(position, true);
        // Handle the click
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        // Remembered so the next onLoadFinished rechecks this row instead of the one passed at
        // creation.
        mRoundGroupId = cursor.getString(cursor.getColumnIndex(ROUND_GROUP_ID));
        String roundId = cursor.getString(cursor.getColumnIndex("round_id"));

        // Notify the round activity
        JournalRoundActivity activity = (JournalRoundActivity) getActivity();
        // The host must be a JournalRoundActivity or the cast throws; the activity replaces the
        // detail only when the group differs from the one shown.
        activity.setSelectedItem(mRoundGroupId, roundId);
    }
    
}
