/*
 * Shows golfer search results and lets the user pick one, with most behavior coming from
 * AddGolferBaseFragment. newInstance stores the launch values as arguments, and onCreate reads
 * back the initial query and the previously selected golfer. The options menu opens the search
 * view at once and fills it with the query; collapsing it closes the activity. On a phone, a tap
 * returns the golfer as the activity result. On a tablet, rows matching the previously selected
 * golfer are found once loading finishes and are sent through a Handler to listItemSelected.
 */
package com.dalnotia.golfshot2.setup.golfers.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.MenuItemCompat;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.setup.golfers.AddGolferBaseFragment;
import com.dalnotia.golfshot2.setup.golfers.GolferItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchGolfersFragment extends AddGolferBaseFragment implements Handler.Callback {
    /**
     * Built with no Looper argument, so it is tied to the thread that creates the fragment. Its
     * messages run on that thread later, not inside onLoadFinished.
     */
    private Handler mHandler = new Handler(this);
    private static final int TABLET_SET_LIST_ITEM_SELECTED = 17;
    private static final String QUERY = "query";
    private static final String SELECTED_GOLFER = "selected_golfer";
    private GolferItem mSelectedGolfer;

    public static SearchGolfersFragment newInstance(int requestCode, ArrayList<String> golfersInRound,
                                                    String frontCourseId, long frontCourseTeeId, String backCourseId, long backCourseTeeId, String query, GolferItem selectedGolfer, boolean usingHandicapScoring) {
        SearchGolfersFragment instance = new SearchGolfersFragment();

        Bundle args = new Bundle();
        // Keys are written as literals here, and onCreate reads back only QUERY and
        // SELECTED_GOLFER.
        args.putInt("request_code", requestCode);
        args.putStringArrayList("golfers_in_round", golfersInRound);
        args.putString("front_course_id", frontCourseId);
        args.putLong("front_course_tee_id_extra", frontCourseTeeId);
        args.putString("back_course_id", backCourseId);
        args.putLong("back_course_tee_id_extra", backCourseTeeId);
        args.putString(QUERY, query);
        args.putParcelable(SELECTED_GOLFER, selectedGolfer);
        args.putBoolean("using_handicap_scoring_extra", usingHandicapScoring);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Single choice mode lets the list keep one row checked on a tablet; on a phone no row is
        // marked.
        if (isTablet) {
            getListView().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        } else {
            getListView().setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        }

        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        query = args.getString(QUERY);
        mSelectedGolfer = (GolferItem) args.getParcelable(SELECTED_GOLFER);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_golfer_list, menu);
        // The new-golfer entry from the shared menu is removed here.
        menu.removeItem(R.id.newGolfer);
        mSearchMenuItem = menu.findItem(R.id.search);

        mSearchView = (SearchView) MenuItemCompat.getActionView(mSearchMenuItem);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setOnSuggestionListener(this);
        mSearchView.setSuggestionsAdapter(mSearchAdapter);

        // The search view opens as soon as the menu is built. Collapsing it later reaches the
        // listener below, which finishes the activity.
        MenuItemCompat.expandActionView(mSearchMenuItem);
        MenuItemCompat.setOnActionExpandListener(mSearchMenuItem, listener);

        // Apply the initial query on a later pass of the UI loop.
        mSearchView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the current pass of the UI loop. setQuery with false fills the field
                // without submitting, and clearFocus takes focus off the field.
                if (mSearchView != null) {
                    mSearchView.setQuery(query, false);
                    mSearchView.clearFocus();
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages with TABLET_SET_LIST_ITEM_SELECTED are handled, and arg1 carries the row
        // position computed in onLoadFinished.
        if (msg.what != TABLET_SET_LIST_ITEM_SELECTED) return false;
        listItemSelected(mSelectedGolfer, msg.arg1);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final GolferItem item = (GolferItem) mAdapter.getItem(position);
        // On a phone, a non-null golfer is returned under the "golfer_extra" key with RESULT_OK
        // and the activity closes. A null item does nothing.
        if (!isTablet) {
            if (item != null) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("golfer_extra", item);
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();
            }
        } else {
            super.onItemClick(parent, view, position, id);
        }
    }

    MenuItemCompat.OnActionExpandListener listener = new MenuItemCompat.OnActionExpandListener() {
        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            return false;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            getActivity().finish();
            return false;
        }
    };

    @Override
    public void onLoadFinished(Loader<List<GolferItem>> loader, List<GolferItem> golfers) {
        super.onLoadFinished(loader,golfers);

        // Matching runs only on a tablet with a previously selected golfer.
        if (isTablet && mSelectedGolfer != null) {
            switch (loader.getId()) {
                case 1:
                    // For loader 1, a row matches on a case-insensitive name and an equal photo
                    // URI, where two nulls count as equal. The case then falls through to the
                    // unique-id match of case 0, so one row can send two messages.
                    for(int i = 0 ;i < golfers.size(); i++){
                        GolferItem golfer = golfers.get(i);
                        if(StringUtils.equalsIgnoreCase(mSelectedGolfer.getName(), golfer.getName())
                                && ObjectsCompat.equals(mSelectedGolfer.getProfilePhotoUri(), golfer.getProfilePhotoUri())){
                            Message msg = new Message();
                            // The position sent is the list index plus one; for example, a match
                            // at index 0 sends 1. Each match sends its own message, and messages
                            // are handled in the order sent.
                            msg.arg1 = i+1;
                            msg.what = TABLET_SET_LIST_ITEM_SELECTED;
                            mHandler.sendMessage(msg);
                        }
                    }
                    // Falls through to the unique id match.
                case 0:
                    for(int i = 0 ;i < golfers.size(); i++){
                        GolferItem golfer = golfers.get(i);
                        if(StringUtils.equalsIgnoreCase(mSelectedGolfer.getUniqueId(),golfer.getUniqueId())){
                            Message msg = new Message();
                            msg.arg1 = i+1;
                            msg.what = TABLET_SET_LIST_ITEM_SELECTED;
                            mHandler.sendMessage(msg);
                        }
                    }
            }
        }
    }
}
