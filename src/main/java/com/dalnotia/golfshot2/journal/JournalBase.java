/*
 * Fragment that lists completed round groups from the round summary statistics provider and offers
 * a facility-name search box with live suggestions. Rows arrive through a CursorLoader built in
 * onCreateLoader, and onStart and the mark-as-seen action restart it. Suggestions come from a
 * separate direct query that feeds mSearchAdapter. A manual refresh hides the list and starts a
 * background download. Download progress events then drive the progress bar until a delayed step
 * clears isReloadingRounds and shows the list again. On tablets the layout has a header and no
 * progress views, and the row matching mRoundGroupId is checked after each load.
 */
package com.dalnotia.golfshot2.journal;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.GolfshotListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.service.background.RoundBackgroundService;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.provider.RoundGroups;
import com.dalnotia.golfshot2.round.events.RoundGroupDownloadProgressEvent;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.statistics.data.RoundStatistics;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class JournalBase
        extends GolfshotListFragment
        implements LoaderManager.LoaderCallbacks<Cursor>,
        SearchView.OnQueryTextListener,
        SearchView.OnSuggestionListener {
    
    /**
     * Both flags take the device's tablet status in onCreate, so a header layout is always paired
     * with two-pane behaviour.
     */
    protected boolean mIsTablet;
    protected boolean mShowHeader;
    
    public JournalListAdapter mAdapter;
    public SearchJournalAdapter mSearchAdapter;
    public MenuItem mSearchMenuItem;
    public MenuItem mMarkAsSeenItem;
    public SearchView mSearchView;
    /**
     * When non-null, onCreateLoader narrows the main list to facilities whose name contains this
     * text.
     */
    public String mQuery;
    
    /**
     * Round group to check in the list on tablets; if it is null or not found, onLoadFinished
     * checks row 0.
     */
    public String mRoundGroupId;
    
    /**
     * True from the start of a refresh until two seconds after the download reports it has
     * finished, or until it reports an error; while set, onLoadFinished leaves the list hidden.
     */
    private boolean isReloadingRounds;
    /**
     * Only the phone layout provides these views, so they stay null on tablets and every use is
     * guarded by a null check.
     */
    private ProgressBar mProgressBar;
    private TextView mStatusTextView;
    private LinearLayout mProgressBarContainer;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreate and onCreateView, so mShowHeader has already chosen the layout by
        // the time the list is set up here.
        super.onActivityCreated(savedInstanceState);
        
        // Hide the app icon
        final ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setIcon(android.R.color.transparent);
        }
        
        // Create the adapters
        mAdapter = new JournalListAdapter(getActivity(), null, false);
        mSearchAdapter = new SearchJournalAdapter(getActivity(), null, false);
        // The list stays hidden with setListShown(false) until onLoadFinished or a download event
        // shows it.
        isReloadingRounds = false;
        
        // Set the list adapter for the ListView
        setListAdapter(mAdapter);
        
        // Set the list to be hidden & set the empty text
        setListShown(false);
        setEmptyText(getString(R.string.round_empty));
        
        // Ensure onCreateOptionsMenu is called
        setHasOptionsMenu(true);
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Read once per creation from the application singleton; onCreateView and the click
        // handlers depend on these values.
        mShowHeader = mIsTablet = Golfshot.getInstance().isTablet();
    }
    
    /**
     * The id and args are ignored. Every load uses the same base filter, excluding deleted rows
     * and any in-progress round, and adds a facility filter only when mQuery is set.
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        
        // Each '?' is matched to selectionArgs in order, so every added clause must append its
        // argument in the same step.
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
        
        // If there is a query, add the LIKE query and arguments
        if (mQuery != null) {
            selection += " AND facility_name LIKE ?";
            // Example: with an active round whose unique id is u1 and mQuery "pine", the arguments
            // are ["0", "u1", "%pine%"], which fill the three placeholders in order.
            selectionArgs = ArrayUtils.add(selectionArgs, "%" + mQuery + "%");
        }
        
        // Rows are ordered newest first by start_time, so on tablets the fallback checked row 0 is
        // the most recent round.
        return new CursorLoader(
                requireContext(),
                RoundGroups.getSummaryStatsUri(),
                RoundStatistics.SUMMARY_PROJECTION,
                selection,
                selectionArgs,
                "start_time DESC"
        );
    }
    
    /**
     * Runs only because onActivityCreated called setHasOptionsMenu(true). It connects the search
     * action view to this fragment's text and suggestion callbacks.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Inflate the menu
        inflater.inflate(R.menu.journal_menu, menu);
        
        // Get the items
        mSearchMenuItem = menu.findItem(R.id.search);
        mMarkAsSeenItem = menu.findItem(R.id.mark_as_seen);
        
        // Get the search view
        mSearchView = (SearchView)mSearchMenuItem.getActionView();
        // Add listeners to handle search events
        mSearchView.setOnQueryTextListener(this);
        // The suggestion list is backed by mSearchAdapter, whose cursor onQueryTextChange replaces
        // as the user types.
        mSearchView.setOnSuggestionListener(this);
        // Set the search adapter
        mSearchView.setSuggestionsAdapter(mSearchAdapter);
    }
    
    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        final View view;
        // The tablet header layout has no progress views, so only the phone branch looks them up
        // and hides the progress container at first.
        if (mShowHeader) {
            view = inflater.inflate(R.layout.fragment_journal_list_header, container, false);
        } else {
            view = inflater.inflate(R.layout.rounds_fragment_list_view, container, false);
            mStatusTextView = (TextView)view.findViewById(R.id.statusTextView);
            mProgressBar = (ProgressBar)view.findViewById(R.id.progressBar);
            mProgressBarContainer = (LinearLayout)view.findViewById(R.id.progressBarContainer);
            mProgressBarContainer.setVisibility(View.GONE);
            mStatusTextView.setText(R.string.loading_rounds);
            mProgressBar.setIndeterminate(false);
        }
        return view;
    }
    
    @Override
    public void onDestroy() {
        // The search cursor comes from a direct query, not a loader, so this fragment must release
        // it; changeCursor(null) closes the current one.
        if (mSearchAdapter != null) {
            mSearchAdapter.changeCursor(null);
        }
        super.onDestroy();
    }
    
    /**
     * Handles round group download progress
     */
    public void onEventMainThread(RoundGroupDownloadProgressEvent event) {
        // State labels follow the case comments: 0 updates progress, 2 finishes after a delay, 1
        // reports an error. Any other state is ignored.
        switch (event.getState()) {
            // Downloading
            case 0:
                isReloadingRounds = true;
                if (mProgressBar != null) {
                    mStatusTextView.setText(event.getMessage());
                    // Scales the event's progress by the bar's maximum; for example, 0.5 with a
                    // maximum of 100 sets 50.
                    mProgressBar.setProgress((int)(event.getProgress() * mProgressBar.getMax()));
                }
                break;
            // Finished
            case 2:
                if (mProgressBar != null) {
                    mProgressBar.setProgress(100);
                    mStatusTextView.setText(getString(R.string.finishing));
                }
                // The finishing state stays on screen for 2000 ms before the flag clears and the
                // progress UI resets. The Handler is created on the main thread, because this
                // method is an EventBus main-thread callback.
                new Handler().postDelayed(
                        () -> {
                            isReloadingRounds = false;
                            if (mProgressBarContainer != null) {
                                mProgressBarContainer.setVisibility(View.GONE);
                            }
                            // The list is shown only if the fragment is still visible when the
                            // delayed step runs.
                            if (isVisible()) {
                                setListShown(true);
                            }
                            if (mProgressBar != null) {
                                mStatusTextView.setText(R.string.empty_string);
                                mProgressBar.setProgress(0);
                            }
                        },
                        2000
                );
                break;
            // Error
            case 1:
                // On error the list is shown right away and the flag cleared, with no delay, so
                // rows from the last load reappear.
                setListShown(true);
                isReloadingRounds = false;
                Toast.makeText(
                        getActivity(),
                        getString(R.string.round_download_error),
                        Toast.LENGTH_SHORT
                ).show();
                break;
        }
    }
    
    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        super.onListItemClick(list, view, position, id);
        
        // The adapter returns its cursor moved to the tapped position; getColumnIndexOrThrow fails
        // if a column is missing from SUMMARY_PROJECTION.
        final Cursor c = (Cursor)mAdapter.getItem(position);
        
        final String roundGroupId = c.getString(
                c.getColumnIndexOrThrow("round_group_id")
        );
        final String roundId = c.getString(
                c.getColumnIndexOrThrow("round_id")
        );
        final String frontCourseId = c.getString(
                c.getColumnIndexOrThrow("front_course_id")
        );
        final String backCourseId = c.getString(
                c.getColumnIndexOrThrow("back_course_id")
        );
        
        // The last argument, false, means back navigation from the detail screen only finishes it
        // and does not reopen the journal.
        JournalRoundActivity.start(getActivity(), roundGroupId, roundId, frontCourseId, backCourseId, false);
    }
    
    /**
     * swapCursor, unlike changeCursor, does not close the old cursor; the loader owns and closes
     * it.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Swap in a null cursor
        mAdapter.swapCursor(null);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle menu click
        final int id = item.getItemId();
        // A refresh first sets isReloadingRounds and hides the list, so any load that finishes
        // during the download keeps the list hidden.
        if (id == R.id.refresh) {
            // Make sure we're still attached to an activity
            if (getActivity() != null) {
                // Start the refresh process in the background
                isReloadingRounds = true;
                if (mProgressBarContainer != null) {
                    mStatusTextView.setText(R.string.loading_rounds);
                    mProgressBarContainer.setVisibility(View.VISIBLE);
                }
                setListShown(false);
                // The download runs in the background and reports back through
                // RoundGroupDownloadProgressEvent, which onEventMainThread handles.
                RoundBackgroundService.downloadRoundGroupList(getActivity(), true);
            }
            return true;
            // Handle back arrow like a device back button
        } else if (id == android.R.id.home) {
            // On phones the whole activity is finished; on tablets the superclass's back handling
            // is used.
            if (!mIsTablet) {
                requireActivity().finish();
            } else {
                super.onBackPressed();
            }
            return true;
        } else if (id == R.id.mark_as_seen) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            // Both preferences are cleared only when the auto-tracked flag is set, then the list
            // reloads so rows redraw without the new-shots labels. This branch then falls through
            // to the superclass's result.
            boolean marked = sharedPrefs.getBoolean("last_round_has_auto_tracked_shots", false);
            if (marked) {
                sharedPrefs.edit()
                        .putBoolean("last_round_has_auto_tracked_shots", false)
                        .putBoolean("should_show_new_shots_round_labels", false)
                        .apply();
            }
            restartLoader(0, null, this);
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public boolean onQueryTextChange(String newText) {
        
        // Suggestions need at least three characters. Shorter text clears the suggestion cursor
        // and returns false.
        if (newText.length() >= 3) {
            
            String query = "%" + newText + "%";
            
            // Build dynamic selection so we can add conditions as needed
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
            
            selection += " AND facility_name LIKE ?";
            
            selectionArgs = ArrayUtils.add(selectionArgs, query);
            
            // Uses the same filter and order as onCreateLoader with the typed text in the LIKE
            // clause, but queries through the content resolver instead of a loader.
            Cursor c = requireActivity().getContentResolver().query(
                    RoundGroups.getSummaryStatsUri(),
                    RoundStatistics.SUMMARY_PROJECTION,
                    selection,
                    selectionArgs,
                    "start_time DESC"
            );
            
            // changeCursor closes the previous suggestion cursor, so each keystroke leaves at most
            // one open cursor.
            mSearchAdapter.changeCursor(c);
            
            return true;
        } else {
            mSearchAdapter.changeCursor(null);
        }
        return false;
    }
    
    /**
     * Submitting a non-empty query opens search results seeded with the first current suggestion.
     * With no suggestions, the round ids are null and the course ids are empty strings.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Open the search results for a non-empty query
        if (query.length() > 0) {
            // Collapse the view
            MenuItemCompat.collapseActionView(mSearchMenuItem);
            
            // Use the first round if there are any
            String roundGroupId = null;
            String roundId = null;
            String frontCourseId = "";
            String backCourseId = "";
            if (mSearchAdapter.getCount() > 0) {
                // Read the first match
                Cursor c = (Cursor)mSearchAdapter.getItem(0);
                roundGroupId = c.getString(
                        c.getColumnIndexOrThrow("round_group_id")
                );
                roundId = c.getString(
                        c.getColumnIndexOrThrow("round_id")
                );
                frontCourseId = c.getString(
                        c.getColumnIndexOrThrow("front_course_id")
                );
                backCourseId = c.getString(
                        c.getColumnIndexOrThrow("back_course_id")
                );
            }
            // Get the query
            final String queryStr = mSearchView.getQuery().toString();
            // The query text is read again from the search view rather than taken from the
            // callback's argument.
            SearchJournalActivity.start(getActivity(), roundGroupId, roundId, queryStr, frontCourseId, backCourseId);
            
            return true;
        }
        return false;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        // Initialize the loader to load the list of rounds
        restartLoader(0, null, this);
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    /**
     * On phones a picked suggestion opens that round's detail screen; on tablets it opens the
     * search results for the current query with that round selected. Both paths collapse the
     * search view.
     */
    @Override
    public boolean onSuggestionClick(int position) {
        
        String roundGroupId;
        String roundId;
        String query;
        String frontCourseId;
        String backCourseId;
        
        if (!mIsTablet) {
            
            Cursor c = (Cursor)mSearchAdapter.getItem(position);
            
            if (c != null && c.getCount() > 0) {
                
                // Read the selected round
                roundGroupId = c.getString(
                        c.getColumnIndexOrThrow("round_group_id")
                );
                roundId = c.getString(
                        c.getColumnIndexOrThrow("round_id")
                );
                frontCourseId = c.getString(
                        c.getColumnIndexOrThrow("front_course_id")
                );
                backCourseId = c.getString(
                        c.getColumnIndexOrThrow("back_course_id")
                );
                
                // Launch round detail
                JournalRoundActivity.start(getActivity(), roundGroupId, roundId, frontCourseId, backCourseId, false);
            }
            
        } else {
            // The cursor is checked for null and for being non-empty before any column is read.
            Cursor c = (Cursor)mSearchAdapter.getItem(position);
            if (c != null && c.getCount() > 0) {
                
                // Get the query
                query = mSearchView.getQuery().toString();
                
                // Read the selected round
                roundGroupId = c.getString(
                        c.getColumnIndexOrThrow("round_group_id")
                );
                roundId = c.getString(
                        c.getColumnIndexOrThrow("round_id")
                );
                frontCourseId = c.getString(c.getColumnIndexOrThrow(
                        "front_course_id"
                ));
                backCourseId = c.getString(
                        c.getColumnIndexOrThrow("back_course_id")
                );
                
                // Perform the search
                SearchJournalActivity.start(getActivity(), roundGroupId, roundId, query, frontCourseId, backCourseId);
            }
        }
        
        // Collapse the view
        MenuItemCompat.collapseActionView(mSearchMenuItem);
        
        return false;
    }
    
    /**
     * Highlighting a suggestion clears the query text and collapses the search view.
     */
    @Override
    public boolean onSuggestionSelect(int position) {
        // Remove query text from text field
        mSearchView.setQuery(null, false);
        // Collapse the view
        MenuItemCompat.collapseActionView(mSearchMenuItem);
        return false;
    }
    
    /**
     * Shows the list unless a refresh is running, then on tablets checks the row for
     * mRoundGroupId.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        
        // Swap in the round cursor
        mAdapter.swapCursor(data);
        
        // Hide the spinner
        if (!isReloadingRounds) {
            // During a refresh this is skipped, and the delayed step in onEventMainThread shows
            // the list instead.
            setListShown(true);
        }
        
        // If two pane then check item
        if (mIsTablet && data != null && data.moveToFirst()) {
            // The checked row defaults to 0. For example, if mRoundGroupId matches the third row,
            // the loop stops with i = 2.
            int i = 0;
            int columnIndex = data.getColumnIndex("round_group_id");
            do {
                // Get the round group id at the current position
                String roundGroupId = data.getString(columnIndex);
                // Compare the ID to the one we have, if they match, then we then select
                // that item, otherwise, we just select the first one
                if (this.mRoundGroupId != null && StringUtils.equals(this.mRoundGroupId, roundGroupId)) {
                    // Get the position
                    i = data.getPosition();
                    // The loop stops at the first match; group ids are compared with
                    // StringUtils.equals, so a null id from the cursor never matches a non-null
                    // mRoundGroupId.
                    break;
                }
            } while (data.moveToNext());
            // Check the item
            getListView().setItemChecked(i, true);
        }
        
    }
}
