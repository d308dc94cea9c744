package com.dalnotia.golfshot2.equipment.swing;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.provider.ShotTable;

/**
 * Lists the recorded swings for a club.
 */
public class SwingListFragment extends ListFragment
		implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String CLUB_ID_EXTRA = "ClubIdExtra";
    private static final String USER_EQUIPMENT_ID_EXTRA = "UserEquipmentIdExtra";
    private static final String EQUIPMENT_ID_EXTRA = "EquipmentIdExtra";

	private boolean mIsTablet;
	private String mClubId;
	private String mUserEquipmentId;
	private String mEquipmentId;
	private SwingListAdapter mAdapter;

    /**
     * Phones open a separate detail activity. Tablets call the host's setSelectedItem, so on
     * tablets this fragment must live in a SwingListActivity or the cast fails.
     */
    private AdapterView.OnItemClickListener mOnSwingClickListener = new AdapterView.OnItemClickListener() {
    	@Override
    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    		// The checked row only shows in CHOICE_MODE_SINGLE, which only tablets use.
    		getListView().setItemChecked(position, true);
    		
            if (!mIsTablet) {
                final Intent intent = new Intent(getActivity(), SwingDetailActivity.class);
    			intent.putExtras(SwingDetailActivity.getArgs(id));
                startActivity(intent);
            }
            else {
            	SwingListActivity activity = (SwingListActivity) getActivity();
        		activity.setSelectedItem(id);
            }
    	}
    };
	
    /**
     * Creates a new instance of the fragment.
	 * @return The new instance of {@code SwingListFragment}s
	 */
	public static final SwingListFragment newInstance(String clubId, String userEquipmentId, String equipmentId) {
		// The club goes into the arguments so it survives fragment recreation; onActivityCreated
		// reads it back.
		final SwingListFragment fragment = new SwingListFragment();
		final Bundle args = new Bundle();
		args.putString(CLUB_ID_EXTRA, clubId);
		args.putString(USER_EQUIPMENT_ID_EXTRA, userEquipmentId);
		args.putString(EQUIPMENT_ID_EXTRA, equipmentId);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
        final Golfshot app = Golfshot.getInstance();
		
		mIsTablet = app.isTablet();

		getListView().setDivider(new ColorDrawable(0xFFE5E5E5));
		// A 2 dp divider converted to pixels, for example 3 px at density 1.5.
		getListView().setDividerHeight((int) (2 * getResources().getDisplayMetrics().density));
		getListView().setOnItemClickListener(mOnSwingClickListener);
		
		if (mIsTablet) {
			getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}
		else {
			getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
		}
		
		// Starts with no cursor; onLoadFinished swaps one in.
		mAdapter = new SwingListAdapter(getActivity(), null, false);
		setListAdapter(mAdapter);
		setEmptyText(getString(R.string.no_swings_for_club));
		
		// mClub must be set here, before onStart and onCreateLoader read it.
		mClubId = getArguments().getString(CLUB_ID_EXTRA);
		mUserEquipmentId = getArguments().getString(USER_EQUIPMENT_ID_EXTRA);
		mEquipmentId = getArguments().getString(EQUIPMENT_ID_EXTRA);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// The loader is restarted on every start, so the list queries again each time the fragment
		// becomes visible.
		ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (ab != null) {
			ab.setDisplayShowTitleEnabled(true);
			ab.setTitle(getResources().getString(R.string.n_swings, mClubId));
		}
		
		// Start the loader to get swings from the database.
		getLoaderManager().restartLoader(0, null, this);
	}
	
	/**
	 * Instantiate and return a new Loader for the given ID.
	 * @param id The ID whose loader is to be created.
	 * @param args Any arguments supplied by the caller.
	 * @return Return a new Loader instance that is ready to start loading.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> loader;

		// Clubs linked to user equipment are loaded by club key and equipment uid.
		// Otherwise, the shots are loaded from the default club uri by club.
		if (mUserEquipmentId != null && mUserEquipmentId.length() > 0) {
			loader = new CursorLoader(getActivity(), 
					ShotTable.getShotsForClubUri(),
					null,
					"club_key=? AND equipment_id=?",
					new String[] { mClubId, mEquipmentId },
					null);
		}
		else {
			loader = new CursorLoader(getActivity(), 
					ShotTable.getShotsForDefaultClubUri(), 
					null,
					"club=?",
					new String[] { mClubId },
					null);
		}
		
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// swapCursor hands back the old cursor without closing it, because the loader owns the
		// cursors it delivers.
		mAdapter.swapCursor(cursor);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
}
