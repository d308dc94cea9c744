package com.dalnotia.golfshot2.journal;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.GolfshotListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.provider.RoundGroups;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.statistics.data.RoundStatistics;
import com.dalnotia.golfshot2.statistics.data.RoundStatsUpdatedEvent;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Master list of the tablet master-detail screen. It keeps the checked row in sync with the round
 * shown in the detail pane.
 */
public class JournalMasterFragment extends GolfshotListFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {
    
    public static final String TAG = "JournalMasterFragment";
    
    /**
     * Argument key, and the same name as the cursor column.
     */
    private static final String ROUND_GROUP_ID = "round_group_id";
    
    private JournalListAdapter mAdapter;
    private boolean mIsTablet;
    private String mRoundGroupId;
    
    /**
     * Creates a new instance of this fragment
     *
     * @param roundGroupId the round group id
     * @return an instance
     */
    public static JournalMasterFragment newInstance(String roundGroupId) {
        // Create new fragment
        JournalMasterFragment fragment = new JournalMasterFragment();
        // Create the arguments
        Bundle bundle = new Bundle();
        // Include the round group id
        bundle.putString(ROUND_GROUP_ID, roundGroupId);
        // Set on fragment
        fragment.setArguments(bundle);
        // Return
        return fragment;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Get whether this is a tablet
        mIsTablet = Golfshot.getInstance().isTablet();
        
        // Setup the list based on if this is tablet or not
        if (mIsTablet) {
            // Single choice lets the tablet list keep the open round highlighted.
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else {
            getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
        }
        
        // Throws if the fragment was created without newInstance.
        mRoundGroupId = getArguments().getString(ROUND_GROUP_ID);
        
        // Create the adapter
        mAdapter = new JournalListAdapter(getActivity(), null, false);
        
        // Set the list adapter for the ListView
        setListAdapter(mAdapter);
        
        // Set the list to be hidden & set the empty text
        setListShown(false);
        setEmptyText(getString(R.string.round_empty));
    }
    
    @NonNull
    @Override
    @SuppressWarnings("UnnecessaryLocalVariable")
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        
        // Same filter as the journal list, without the facility search. Args follow placeholder
        // order.
        String selection = "round_group_id IS NOT NULL AND deleted=?";
        
        String[] selectionArgs = { String.valueOf(0) };
        
        // Get the current round, if there is one
        final ActiveRound activeRound = ActiveRound.getInstance(getActivity());
        // If there is an active round, fetch the unique id to exclude from query
        if (activeRound.exists()) {
            // Add to the selection criteria
            selection += " AND rounds_group.unique_id!=?";
            // Add the unique id to the arguments
            selectionArgs = ArrayUtils.add(selectionArgs, activeRound.getUniqueId());
        }
        
        return new CursorLoader(
                getActivity(),
                RoundGroups.getSummaryStatsUri(),
                RoundStatistics.SUMMARY_PROJECTION,
                selection,
                selectionArgs,
                "start_time DESC"
        );
    }
    
    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        
        return inflater.inflate(R.layout.fragment_list_view, container, false);
        
    }
    
    public void onEventMainThread(RoundStatsUpdatedEvent event) {
        // Stats changes reload the list. The selection is restored in onLoadFinished.
        restartLoader(0, null, this);
    }
    
    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        super.onListItemClick(list, view, position, id);
        
        // Checked right away so the highlight does not wait for the detail pane.
        getListView().setItemChecked(position, true);
        
        final Cursor c = (Cursor)mAdapter.getItem(position);
        
        // Stored so a later reload keeps this row checked.
        mRoundGroupId = c.getString(c.getColumnIndex("round_group_id"));
        String roundId = c.getString(c.getColumnIndex("round_id"));
        
        // Inform the host about the user's selection
        ((JournalRoundActivity)getActivity()).setSelectedItem(mRoundGroupId, roundId,
                c.getString(c.getColumnIndex("front_course_id")), c.getString(c.getColumnIndex("back_course_id")));
    }
    
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Swap in a null cursor
        mAdapter.swapCursor(null);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        // Events are received only while started. Each start also reloads.
        EventBus.getDefault().register(this);
        
        // Restart the loader
        restartLoader(0, null, this);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        
        EventBus.getDefault().unregister(this);
    }
    
    
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        
        // Swap in the round cursor
        mAdapter.swapCursor(data);
        
        // Set the selected item
        if (data != null && data.moveToFirst()) {
            int i;
            // Runs at least once, so i is always assigned. It falls back to row 0 when no id
            // matches.
            do {
                // Get the round group id at the current position
                int columnIndex = data.getColumnIndex("round_group_id");
                String roundGroupId = data.getString(columnIndex);
                // Compare the ID to the one we have, if they match, then we then select
                // that item, otherwise, we just select the first one
                if (StringUtils.equals(mRoundGroupId, roundGroupId)) {
                    // Get the position
                    i = data.getPosition();
                    break;
                } else {
                    i = 0;
                }
            } while (data.moveToNext());
            // Check the item
            getListView().setItemChecked(i, true);
        }
        
        // Show the list
        setListShown(true);
    }
    
}
