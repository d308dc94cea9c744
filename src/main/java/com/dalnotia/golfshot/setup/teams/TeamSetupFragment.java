package com.dalnotia.golfshot.setup.teams;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.MenuItem;
import com.dalnotia.golfshot.images.ProfilePhotoService;
import com.dalnotia.golfshot.widget.MessageDialog;
import com.dalnotia.golfshot.widget.OptionDialog;
import com.dalnotia.golfshot2.R;

import java.util.List;

/**
 * Lets the user split the golfers into team 1 and team 2, then returns the team numbers to the
 * calling activity under TEAMS, in the same order as the golfer IDs passed in.
 */
public class TeamSetupFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<List<TeamGolferItem>> {
	
	// Identification constants...
	private static final String LOCAL_GOLFER_ID = "local_golfer_id";
	private static final String GOLFER_IDS = "golfer_ids";
	public static final String TEAMS = "teams";
	
	// Private properties...
	private TeamListViewAdapter mAdapter;
	private String mLocalGolferId;
	private String[] mGolferIds;
	private int[] mTeamIds;
	
	private Button mStartRoundButton;
	private int mSelectedItemPosition;
	
	/**
	 * The IDs go into the arguments bundle so that they are still there when the system recreates
	 * the fragment.
	 */
	public static TeamSetupFragment newInstance(final String localGolferId, final String[] golferIds) {
		TeamSetupFragment fragment = new TeamSetupFragment();
		Bundle args = new Bundle();
		args.putString(LOCAL_GOLFER_ID, localGolferId);
		args.putStringArray(GOLFER_IDS, golferIds);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		mLocalGolferId = args.getString(LOCAL_GOLFER_ID);
		mGolferIds = args.getStringArray(GOLFER_IDS);
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_team_setup, container, false);
		// We need the following item references later, so cache them here.
		mStartRoundButton = (Button) view.findViewById(R.id.start);
		mStartRoundButton.setOnClickListener(mOnStartClicked);
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		final ActionBar ab = getSherlockActivity().getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setTitle(R.string.select_teams);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The adapter is built once and the existing loader is reused, so the golfers and their
		// chosen teams are kept when the fragment comes back to the front.
		if (mAdapter == null) {
			mAdapter = new TeamListViewAdapter(getActivity(), new TeamGolferItem[0]);
		}
		setListAdapter(mAdapter);
		getListView().setOnItemClickListener(mOnItemClickListener);
		getLoaderManager().initLoader(0, null, this);
		
		// Register an event to listen for when profile images are available...
		final IntentFilter intentFilter = new IntentFilter("com.dalnotia.tourcaddie.ProfilePhotoReady");
		// Registered here and unregistered in onPause, so the receiver only touches the adapter
		// while the fragment is resumed.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mProfileImageReceiver, intentFilter);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mProfileImageReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			// Up navigation via the home button
			case android.R.id.home:
				// Leaving with Up returns a cancelled result and no team data.
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
	
	/**
	 * Allows this fragment to respond to the back button event.
	 * 
	 * @return True if you allow the back press, false if you wish to override this behavior.
	 */
	public boolean allowBackPress() {
		getActivity().setResult(Activity.RESULT_CANCELED);
		getActivity().finish();
		// The activity has already been finished with a cancelled result, so false tells the
		// caller not to handle the back press any further.
		return false;
	}
	
	// /////////////////////////////////////////////////////////////////////////////
	//
	// LoaderManager.LoaderCallbacks Methods
	//
	// /////////////////////////////////////////////////////////////////////////////
	
	/**
	 * This allows us to create a new loader, as needed.
	 * 
	 * @param loaderType The type of loader to construct
	 * @param args Any arguments supplied by the caller
	 */
	@Override
	public Loader<List<TeamGolferItem>> onCreateLoader(int loaderType, Bundle args) {
		return new TeamSetupLoader(getActivity(), mLocalGolferId, mGolferIds);
	}
	
	/**
	 * Called when a previously created loader has finished its load.
	 * 
	 * @param loader The loader that has finished.
	 * @param data The list of golfers.
	 */
	@Override
	public void onLoadFinished(Loader<List<TeamGolferItem>> loader, List<TeamGolferItem> data) {
		if (data != null) {
			// Assign the new data...
			TeamGolferItem[] teamGolferItems = new TeamGolferItem[data.size()];
			// The array already has the right size, so toArray fills it and returns it.
			mAdapter.setGolfers(data.toArray(teamGolferItems));
			// Update any missing profile images
			for (TeamGolferItem golfer : data) {
				// Only golfers without a stored photo are requested. The downloaded image comes
				// back later through mProfileImageReceiver, matched by unique_id.
				if (golfer != null && golfer.getProfilePhoto() == null) {
					// Tells the service to download the photo
					Intent intent = new Intent(getActivity(), ProfilePhotoService.class);
					intent.putExtra("unique_id", golfer.getUniqueId());
					getActivity().startService(intent);
				}
			}
		} else {
			// Clear any old data...
			mAdapter.setGolfers(new TeamGolferItem[0]);
		}
	}
	
	/**
	 * Called when a previously created loader is being reset, thus making its data unavailable.
	 * 
	 * @param loader The loader that is being reset.
	 */
	@Override
	public void onLoaderReset(Loader<List<TeamGolferItem>> loader) {
		mAdapter.setGolfers(new TeamGolferItem[0]);
	}
	
	// /////////////////////////////////////////////////////////////////////////////
	//
	// Open Team Selection Dialog
	//
	// /////////////////////////////////////////////////////////////////////////////
	
	/**
	 * This method is called when a golfer is selected from a list of golfers.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(final AdapterView<?> av, final View v, final int pos, final long id) {
			// Selects the team
			mSelectedItemPosition = pos;
			final OptionDialog dialog = new OptionDialog();
			dialog.setPromptResId(R.string.select_team);
			// The order of these options sets the team numbers: option 0 is team 1 and option 1 is
			// team 2.
			dialog.setOptions(new String[] {
				getString(R.string.team_name, 1),
				getString(R.string.team_name, 2),
			}, R.layout.simple_option_item_1, R.id.text);
			dialog.setOnItemClickListener(mOnSelectTeamListener);
			dialog.show(getFragmentManager(), OptionDialog.TAG);
		}
	};
	
	/**
	 * Defines the callback that is triggered when the user selects a team to assign a golfer to.
	 */
	private AdapterView.OnItemClickListener mOnSelectTeamListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Increment by one because of zero-indexing, they'll either be team 1 or team 2
			TeamGolferItem item = (TeamGolferItem) mAdapter.getItem(mSelectedItemPosition);
			// Option 0 becomes team 1 and option 1 becomes team 2.
			item.setTeamNumber(position+1);
			mAdapter.notifyDataSetChanged();
		};	
	};
	
	// /////////////////////////////////////////////////////////////////////////////
	//
	// Profile Photo Management
	//
	// /////////////////////////////////////////////////////////////////////////////
	
	private BroadcastReceiver mProfileImageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// The action is checked again because onReceive is called for every intent that
			// matches the filter.
			if (intent.getAction().equals("com.dalnotia.tourcaddie.ProfilePhotoReady")) {
				// Gets the data from the intent...
				final String golferId = intent.getStringExtra("unique_id");
				final byte[] imageData = intent.getByteArrayExtra("image_data");
				// decodeByteArray returns null for data it cannot decode, so such a photo is
				// ignored.
				final Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
				
				// Apply the drawable to the data...
				if (bitmap != null) {
					mAdapter.setProfilePhoto(golferId, bitmap);
				}
			}
		}
	};
	
	// /////////////////////////////////////////////////////////////////////////////
	//
	// Save Team Assignments
	//
	// /////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Defines the callback that is triggered when the start round button is clicked.
	 */
	private View.OnClickListener mOnStartClicked = new View.OnClickListener() {
		public void onClick(View v) {
			// Gets the team number for each golfer...
			int team1Count = 0;
			int team2Count = 0;
			// Entry i holds the team of adapter row i. The count comes from the golfer IDs, not
			// from the adapter.
			if (mAdapter.getCount() < mGolferIds.length) {
				return;
			}
			mTeamIds = new int[mGolferIds.length];
			for (int i=0; i<mGolferIds.length; i++) {
				final TeamGolferItem item = (TeamGolferItem) mAdapter.getItem(i);
				mTeamIds[i] = item.getTeamNumber();
				// Check the validity of the setup...
				if (item.getTeamNumber() == 1) {
					team1Count++;
				} else if (item.getTeamNumber() == 2) {
					team2Count++;
				}
			}
			// Ensure the teams are valid before returning to last activity...
			if (team1Count == team2Count) {
				// Pass the created team back to the activity...
				final Intent data = new Intent();
				// The result is an int array, one team number per golfer in the order of the IDs.
				data.putExtra(TEAMS, mTeamIds);
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
			} else {
				// Display error dialog...
				final MessageDialog dialog = new MessageDialog();
				dialog.setPrompt(getString(R.string.invalid_teams));
				dialog.setMessage(getString(R.string.invalid_team_explanation));
				dialog.setPositiveText(getString(R.string.ok));
				dialog.show(getFragmentManager(), MessageDialog.TAG);
			}
		};	
	};
	
}
