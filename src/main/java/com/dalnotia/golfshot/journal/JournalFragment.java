/*
 * Shows a newest-first list of finished rounds, loaded from the round-group summary statistics
 * through a CursorLoader, and opens JournalRoundActivity for the tapped row. The list stays hidden
 * and an empty RoundSummaryView shows until a load returns rows. Each onStart registers for the
 * "action_round_stats_updated" local broadcast and restarts the query. Each such broadcast
 * restarts it again. onStop unregisters, so changes made while stopped are picked up by the next
 * onStart restart.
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
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot.statistics.data.RoundStatistics;
import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.ArrayUtils;

public class JournalFragment extends SherlockListFragment
    implements LoaderManager.LoaderCallbacks<Cursor> {
    
    public static final String TAG = JournalFragment.class.getSimpleName();
    
    private LocalBroadcastManager mLocalBroadcastManager;
    
    private JournalListAdapter mAdapter;
    private View mEmptyView;
    
    /**
     * Restarts loader 0 on each stats-updated broadcast so the list is requeried; it only receives
     * between onStart and onStop.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            getLoaderManager().restartLoader(0, null, JournalFragment.this);
        }
        
    };
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getView().setBackgroundColor(Color.WHITE);
        getListView().setDivider(new ColorDrawable(0xFFE5E5E5));
        float density = getResources().getDisplayMetrics().density;
        // A one density-independent pixel divider truncated to whole pixels: density 1.5 gives 1
        // px, density 3 gives 3 px.
        getListView().setDividerHeight((int)(1 * density));
        // Initialize and assign our adapter
        mAdapter = new JournalListAdapter(getActivity(), null, false);
        setListAdapter(mAdapter);
        // The adapter starts with no cursor and the list stays hidden until onLoadFinished chooses
        // between it and the empty view.
        getListView().setVisibility(View.GONE);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_journal_list, container, false);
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
        // restartLoader rather than initLoader drops any cached result, so every return to the
        // screen queries afresh.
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
        // The deleted flag is bound as the string "0"; the active-round check may append a second
        // argument, whose order must match its placeholder's.
        String[] selectionArgs = new String[] { String.valueOf(0) };
        
        // Exclude the currently active round if one exists
        if (ActiveRound.exists()) {
            selection += " AND round_group.unique_id!=?";
            // ArrayUtils.add returns a new array one element longer, e.g. {"0"} becomes {"0", id},
            // lining up with the ? just appended.
            selectionArgs = ArrayUtils.add(selectionArgs, ActiveRound.getUniqueId());
        }
        
        return new CursorLoader(getActivity(), RoundGroups.getSummaryStatsUri(), 
            RoundStatistics.SUMMARY_PROJECTION, selection, selectionArgs, 
            "start_time DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
        // A null cursor and a cursor with zero rows both count as empty; the adapter has already
        // received the cursor either way.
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
        
        // Get the cursor associated with this item
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        
        // Get round information
        String uniqueId = cursor.getString(cursor.getColumnIndex("round_group_id"));
        String roundId = cursor.getString(cursor.getColumnIndex("round_id"));
        
        // Handle the click
        Intent intent = new Intent(getActivity(), JournalRoundActivity.class);
        // The extras are packed by JournalRoundActivity.getArgs, which that activity reads back in
        // onCreate.
        intent.putExtras(JournalRoundActivity.getArgs(uniqueId, roundId));
        startActivity(intent);
    }
    
}
