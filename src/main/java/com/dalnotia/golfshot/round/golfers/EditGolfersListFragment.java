/*
 * Shows a round group's golfers in a list, lets the user add, edit or remove them through other
 * activities, and saves the group with a background loader. The golfer loader fills mGolfers once
 * the activity is created. After that, each change edits that array in memory, then calls
 * setupStartButton and refreshes the adapter, while golfer details are written to the Golfers
 * provider as they change. Save checks handicaps and, for match play, the golfer count, then
 * either runs EditRoundGroupTask right away or first gets team numbers from TeamSetupActivity.
 * Profile photos are requested per golfer from ProfilePhotoService and arrive by local broadcast
 * while the fragment is resumed.
 */
package com.dalnotia.golfshot.round.golfers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.MenuItem;
import com.dalnotia.golfshot.games.GameType;
import com.dalnotia.golfshot.games.ScoringType;
import com.dalnotia.golfshot.games.Stableford;
import com.dalnotia.golfshot.images.ProfilePhotoService;
import com.dalnotia.golfshot.provider.Golfers;
import com.dalnotia.golfshot.setup.golfers.AddGolferListActivity;
import com.dalnotia.golfshot.setup.golfers.GolferDetailsActivity;
import com.dalnotia.golfshot.setup.golfers.GolferItem;
import com.dalnotia.golfshot.setup.teams.TeamSetupActivity;
import com.dalnotia.golfshot.widget.MessageDialog;
import com.dalnotia.golfshot.widget.ProgressDialog;
import com.dalnotia.golfshot2.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * A fragment for editing the golfers of a round group.
 */
public class EditGolfersListFragment extends SherlockListFragment {

	/**
	 * Argument keys; they use the same strings as EditGolfersListActivity, so its extras and this
	 * fragment's arguments line up key for key.
	 */
	private static final String ROUND_GROUP_ID = "round_group_id";
	private static final String LOCAL_GOLFER_ID = "local_golfer_id";
	private static final String ROUND_HOLE = "round_hole";
	private static final String FRONT_COURSE_ID = "front_course_id";
	private static final String FRONT_TEE_ID = "front_tee_id";
	private static final String BACK_COURSE_ID = "back_course_id";
	private static final String BACK_TEE_ID = "back_tee_id";

	private static final String GAME_TYPE = "game_type";
	private static final String SCORING_TYPE = "scoring_type";
	private static final String STABLEFORD = "stableford";
	private static final String USE_HANDICAP = "use_handicap";

	/**
	 * Loader IDs for the LoaderManager. They are a separate namespace from the request codes
	 * below, so LOAD_GOLFERS and ADD_GOLFER_REQUEST_CODE can both be 1.
	 */
	private static final int UPDATE_ROUND_GROUP = 0;
	private static final int LOAD_GOLFERS = 1;
	/**
	 * Request codes that onActivityResult uses to tell which started activity is returning.
	 */
	public static final int ADD_GOLFER_REQUEST_CODE = 1;
	public static final int EDIT_GOLFER_REQUEST_CODE = 2;
	public static final int SETUP_TEAM_REQUEST_CODE = 3;

	private EditGolfersListViewAdapter mAdapter;
	private Button mSaveButton;
	private ProgressDialog mProgressDialog;

	private String mRoundGroupId;
	private int mRoundHole;
	private long mFrontCourseId;
	private long mFrontTeeId;
	private long mBackCourseId;
	private long mBackTeeId;

	private String mLocalGolferId;

	/**
	 * Entries in display order, indexed directly by list position. The list may end with an
	 * ADD_NEW_GOLFER_ITEM placeholder, which the add and remove paths keep last. This field is
	 * null until the golfer loader delivers.
	 */
	private GolferItem[] mGolfers;

	private GameType mGameType;
	private ScoringType mScoringType;
	private Stableford mStableford;
	private boolean mUseHandicap;

	/**
	 * Returns a new instance of this fragment.
	 * 
	 * @param roundGroupId
	 *            The unique ID of the round group.
	 * @param localGolferId
	 *            The unique ID of the primary golfer.
	 * @param roundHole
	 *            The current hole.
	 * @param frontCourseId
	 *            The front course ID.
	 * @param frontTeeId
	 *            The front course tee ID.
	 * @param backCourseId
	 *            The back course ID.
	 * @param backTeeId
	 *            The back course tee ID.
	 * @return A new instance of fragment {@link EditGolfersListFragment}.
	 */
	public static final EditGolfersListFragment newInstance(String roundGroupId, String localGolferId, int roundHole,
			long frontCourseId, long frontTeeId, long backCourseId, long backTeeId, String gameType,
			String scoringType, String stableford, boolean useHandicap) {
		// Arguments go into a Bundle instead of constructor parameters, so the framework can
		// rebuild the fragment with them after a restore.
		EditGolfersListFragment fragment = new EditGolfersListFragment();

		Bundle args = new Bundle();
		args.putString(ROUND_GROUP_ID, roundGroupId);
		args.putString(LOCAL_GOLFER_ID, localGolferId);
		args.putInt(ROUND_HOLE, roundHole);
		args.putLong(FRONT_COURSE_ID, frontCourseId);
		args.putLong(FRONT_TEE_ID, frontTeeId);
		args.putLong(BACK_COURSE_ID, backCourseId);
		args.putLong(BACK_TEE_ID, backTeeId);
		args.putString(GAME_TYPE, gameType);
		args.putString(SCORING_TYPE, scoringType);
		args.putString(STABLEFORD, stableford);
		args.putBoolean(USE_HANDICAP, useHandicap);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		mRoundGroupId = args.getString(ROUND_GROUP_ID);
		mLocalGolferId = args.getString(LOCAL_GOLFER_ID);
		mRoundHole = args.getInt(ROUND_HOLE);
		mFrontCourseId = args.getLong(FRONT_COURSE_ID);
		mFrontTeeId = args.getLong(FRONT_TEE_ID);
		mBackCourseId = args.getLong(BACK_COURSE_ID);
		mBackTeeId = args.getLong(BACK_TEE_ID);
		// The game settings arrive as strings and are parsed here once. Later checks such as
		// mGameType == GameType.MATCH compare the parsed values.
		mGameType = GameType.fromName(args.getString(GAME_TYPE));
		mScoringType = ScoringType.fromName(args.getString(SCORING_TYPE));
		mStableford = Stableford.fromString(args.getString(STABLEFORD));
		mUseHandicap = args.getBoolean(USE_HANDICAP);

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_golfers_list, container, false);

		mSaveButton = (Button) view.findViewById(R.id.save);
		mSaveButton.setOnClickListener(mOnSaveClicked);

		return view;
	}

	/**
	 * Checks run in order: handicaps first, then the match play golfer count. Each failing check
	 * shows a dialog and starts no save.
	 */
	private View.OnClickListener mOnSaveClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Check if we require a handicap for the golfers.
			if (mUseHandicap) {

				// Only primary and secondary golfer items are checked, so the placeholder never
				// counts as missing a handicap. Each golfer without one adds a "- name" line under
				// the explanation text.
				boolean inadequateHandicap = false;
				String missingGolfers = getString(R.string.missing_handicaps_explained) + "\n\n";
				for (GolferItem golfer : mGolfers) {
					GolferItem.GolferItemType type = golfer.getType();
					boolean golferItem = type == GolferItem.GolferItemType.PRIMARY_GOLFER_ITEM
							|| type == GolferItem.GolferItemType.SECONDARY_GOLFER_ITEM;
					if (golferItem && !golfer.hasHandicap()) {
						inadequateHandicap = true;
						missingGolfers += "- " + golfer.getDisplayName() + "\n";
					}
				}

				if (inadequateHandicap) {
					MessageDialog dialog = new MessageDialog();
					dialog.setPrompt(getString(R.string.missing_handicaps));
					dialog.setMessage(missingGolfers);
					dialog.setPositiveText(getString(R.string.ok));
					dialog.show(getFragmentManager(), MessageDialog.TAG);
					return;
				}
			}

			// Match play can only have two or four players.
			if (mGameType == GameType.MATCH) {

				// The count leaves out a trailing placeholder. For example, three golfers plus the
				// placeholder is length 4, which gives a count of 3 and is rejected.
				int count = mGolfers.length;
				if (mGolfers[count - 1].getType() == GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {
					count--;
				}

				if (count == 2 || count == 4) {
	
					// Assign team numbers if needed.
					if (count == 2) {
						// With two players, each entry in the array gets its own team number, from
						// 1 up to the array length.
						for (int i = 0; i < mGolfers.length; i++) {
							mGolfers[i].setTeamNumber(i + 1);
						}
						getLoaderManager().initLoader(UPDATE_ROUND_GROUP, null, mCreateRoundCallbacks);
					} else if (count == 4) {
						// With four players, no save happens here. The golfer IDs go to
						// TeamSetupActivity, and the save starts in onActivityResult once the
						// chosen team numbers come back.
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
						String userUID = prefs.getString("account_id", null);
						String[] golferIds = new String[mGolfers.length];
						for (int i = 0; i < mGolfers.length; i++) {
							golferIds[i] = mGolfers[i].getUniqueId();
						}
						Intent intent = new Intent(getActivity(), TeamSetupActivity.class);
						intent.putExtras(TeamSetupActivity.getArgs(userUID, golferIds));
						startActivityForResult(intent, SETUP_TEAM_REQUEST_CODE);
					} else {
						getLoaderManager().initLoader(UPDATE_ROUND_GROUP, null, mCreateRoundCallbacks);
					}
				} else {
					// Let the user know that only two or four players are supported.
					MessageDialog dialog = new MessageDialog();
					dialog.setPrompt(getString(R.string.invalid));
					dialog.setMessage(getString(R.string.invalid_golfer_count_long));
					dialog.setPositiveText(getString(R.string.ok));
					dialog.show(getFragmentManager(), MessageDialog.TAG);
				}
			} else {
				getLoaderManager().initLoader(UPDATE_ROUND_GROUP, null, mCreateRoundCallbacks);
			}
		}
	};

	/**
	 * Runs the save as a loader keyed UPDATE_ROUND_GROUP. A progress dialog shows while the task
	 * runs, and the hosting activity finishes once the task delivers.
	 */
	private LoaderManager.LoaderCallbacks<Void> mCreateRoundCallbacks = new LoaderManager.LoaderCallbacks<Void>() {

		@Override
		public Loader<Void> onCreateLoader(int loaderTypeCode, Bundle args) {
			mProgressDialog = new ProgressDialog();
			mProgressDialog.setProgressText(R.string.updating);
			mProgressDialog.show(getFragmentManager(), ProgressDialog.TAG);

			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			final String userUID = prefs.getString("account_id", null);

			// The handicap type for the whole group comes from the first entry, so mGolfers must
			// not be empty when a save starts.
			return new EditRoundGroupTask(getActivity(), mRoundGroupId, mRoundHole, mFrontCourseId, mFrontTeeId,
					mBackCourseId, mBackTeeId, userUID, mGolfers, mGameType, mUseHandicap,
					mGolfers[0].getHandicapType(), mScoringType, mStableford);
		}

		// The dismiss goes through mHandler rather than being called directly, which defers it to
		// a later message loop pass outside this loader callback.
		@Override
		public void onLoadFinished(Loader<Void> loader, Void data) {
			// Dismiss the progress dialog.
			mHandler.sendEmptyMessage(0);

			// Close out this activity.
			getActivity().finish();
		}

		@Override
		public void onLoaderReset(Loader<Void> loader) {}
	};

	/**
	 * Its only job is to dismiss mProgressDialog, whatever message arrives.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mProgressDialog.dismiss();
		}
	};

	/**
	 * Loads the golfer entries for this round group and local golfer. Only the LOAD_GOLFERS ID is
	 * handled; any other ID gets a null loader.
	 */
	private LoaderManager.LoaderCallbacks<GolferItem[]> mGolferCallbacks = new LoaderManager.LoaderCallbacks<GolferItem[]>() {

		@Override
		public Loader<GolferItem[]> onCreateLoader(int loaderType, Bundle args) {
			Loader<GolferItem[]> loader = null;
			switch (loaderType) {
			case LOAD_GOLFERS:
				loader = new GolferItemLoader(getActivity(), mRoundGroupId, mLocalGolferId);
				break;
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<GolferItem[]> loader, GolferItem[] result) {
			switch (loader.getId()) {
			case LOAD_GOLFERS:
				// The loader is destroyed after its first delivery, so later edits to mGolfers are
				// not overwritten by a redelivered result.
				getLoaderManager().destroyLoader(LOAD_GOLFERS);
				mGolfers = result;
				mAdapter.setGolfers(result);

				// Update the save button text.
				setupStartButton();

				// Get the profile images for any known golfers.
				for (GolferItem golfer : result) {
					// Profile photos are requested for real golfers only; the placeholder has no
					// photo to fetch.
					if (golfer.getType() != GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {
						requestProfileImage(golfer.getUniqueId());
					}
				}

				break;
			}
		}

		@Override
		public void onLoaderReset(Loader<GolferItem[]> loader) {
			switch (loader.getId()) {
			case LOAD_GOLFERS:
				getLoaderManager().destroyLoader(LOAD_GOLFERS);
				mAdapter.setGolfers(null);
				break;
			}
		}
	};

	/**
	 * Receives photos sent back by ProfilePhotoService as encoded bytes. These are decoded into a
	 * Bitmap and matched to the adapter row by unique_id.
	 */
	private BroadcastReceiver mProfileImageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals("com.dalnotia.tourcaddie.ProfilePhotoReady")) {
				String golferId = intent.getStringExtra("unique_id");
				byte[] byteArray = intent.getByteArrayExtra("image_data");
				// decodeByteArray returns null for data it cannot decode. Such photos are skipped
				// rather than passed to the adapter.
				Bitmap image = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
				// Display the profile photo.
				if (image != null) {
					mAdapter.setProfilePhoto(golferId, image);
				}
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter starts with no golfers and is filled when LOAD_GOLFERS delivers.
		mAdapter = new EditGolfersListViewAdapter(getActivity(), null);
		setListAdapter(mAdapter);

		// restartLoader, rather than initLoader, throws away any earlier golfer loader, so each
		// activity creation reads fresh data.
		getLoaderManager().restartLoader(LOAD_GOLFERS, null, mGolferCallbacks);
	}

	@Override
	public void onStart() {
		super.onStart();

		ActionBar ab = getSherlockActivity().getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowTitleEnabled(true);
			ab.setTitle(R.string.edit_golfers);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The receiver is registered only between onResume and onPause, so photos that arrive
		// while the fragment is paused are not shown.
		IntentFilter intentFilter = new IntentFilter("com.dalnotia.tourcaddie.ProfilePhotoReady");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mProfileImageReceiver, intentFilter);
	}

	@Override
	public void onPause() {
		super.onPause();

		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mProfileImageReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// RESULT_OK from the add screen carries a new or existing golfer, which is then stored and
		// inserted in memory.
		if (requestCode == ADD_GOLFER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			GolferItem newGolfer = (GolferItem) intent.getExtras().get("golfer_item");
			addGolferToRoundAndDatabase(newGolfer);
		} else if (requestCode == EDIT_GOLFER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			GolferItem golfer = (GolferItem) intent.getExtras().get("golfer_item");

			// The golfer's fields are written to the provider row that matches its unique_id. This
			// is the same field mapping as in addGolferToRoundAndDatabase, minus unique_id itself.
			ContentValues values = new ContentValues();
			if (golfer.hasFirstAndLastName()) {
				values.put("first_name", golfer.getFirstName());
				values.put("last_name", golfer.getLastName());
			} else {
				values.put("first_name", golfer.getName());
			}
			values.put("nickname", golfer.getNickname());
			values.put("email", golfer.getEmail());
			values.put("has_handicap", golfer.hasHandicap());
			values.put("handicap", golfer.getHandicap());
			values.put("gender", golfer.getGender());
			getActivity().getContentResolver().update(Golfers.CONTENT_URI, values, "unique_id=?",
					new String[] { golfer.getUniqueId() });

			// Instead of requerying the database, we will do an in-memory replace.
			for (int i = 0; i < mGolfers.length; i++) {
				GolferItem item = mGolfers[i];
				// The match on IDs ignores case. Only the first match is replaced, and nothing
				// changes if no entry matches.
				if (item.getUniqueId().equalsIgnoreCase(golfer.getUniqueId())) {
					mGolfers[i] = golfer;
					break;
				}
			}

			// Once we replaced the user, let's notify the adapter.
			mAdapter.setGolfers(mGolfers);
		} else if (requestCode == EDIT_GOLFER_REQUEST_CODE && resultCode == Activity.RESULT_FIRST_USER) {
			// The golfer was removed on the details screen.
			GolferItem golfer = (GolferItem) intent.getExtras().get("golfer_item");
			// RESULT_FIRST_USER from the details screen means the golfer was removed there.
			removeGolferFromRound(golfer);
		} else if (requestCode == SETUP_TEAM_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// Team numbers are assigned by position, so the returned array follows the order of
			// the golferIds sent to TeamSetupActivity. That order is the order of mGolfers.
			int teams[] = intent.getIntArrayExtra("teams");
			for (int i = 0; i < teams.length; i++) {
				mGolfers[i].setTeamNumber(teams[i]);
			}
			// Team numbers must be set before this call, because the save task reads them from
			// mGolfers.
			getLoaderManager().initLoader(UPDATE_ROUND_GROUP, null, mCreateRoundCallbacks);
		}
	}

	private void requestProfileImage(String uniqueId) {
		// Start the service to request the profile image.
		Intent intent = new Intent(getActivity(), ProfilePhotoService.class);
		intent.putExtra("unique_id", uniqueId);
		getActivity().startService(intent);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The list position indexes mGolfers directly, so the adapter must show the entries in the
		// same order as the array.
		GolferItem item = mGolfers[position];
		if (item.getType() == GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {

			// Build a list of golfer IDs for AddGolferListActivity to filter out.
			ArrayList<String> golfersInRound = new ArrayList<String>(mGolfers.length);
			for (GolferItem golfer : mGolfers) {
				golfersInRound.add(golfer.getUniqueId());
			}

			// Show option for adding new golfers
			Intent intent = new Intent(getActivity(), AddGolferListActivity.class);
			intent.putExtra("front_course_id", mFrontCourseId);
			intent.putExtra("front_course_tee_id_extra", mFrontTeeId);
			intent.putExtra("back_course_id", mBackCourseId);
			intent.putExtra("back_course_tee_id_extra", mBackTeeId);
			// The IDs already in the round are passed on, so the add screen can filter them out.
			intent.putStringArrayListExtra("golfers_in_round", golfersInRound);
			startActivityForResult(intent, ADD_GOLFER_REQUEST_CODE);
		} else {
			// Show golfer details
			Intent intent = new Intent(getActivity(), GolferDetailsActivity.class);
			intent.putExtra("golfer_item", item);
			intent.putExtra("front_course_id", mFrontCourseId);
			intent.putExtra("back_course_id", mBackCourseId);
			// The false value for adding_golfer opens the details screen for an existing golfer.
			// Its result comes back under EDIT_GOLFER_REQUEST_CODE.
			intent.putExtra("adding_golfer", false);
			startActivityForResult(intent, EDIT_GOLFER_REQUEST_CODE);
		}
	}

	private void addGolferToRoundAndDatabase(GolferItem golfer) {
		boolean addingNew = false;
		// A golfer without a unique_id is new. It gets a random UUID and an insert; a golfer that
		// already has an ID gets an update of its row.
		if (golfer.getUniqueId() == null) {
			golfer.setUniqueId(UUID.randomUUID().toString());
			addingNew = true;
		}

		ContentValues values = new ContentValues();
		if (golfer.hasFirstAndLastName()) {
			values.put("first_name", golfer.getFirstName());
			values.put("last_name", golfer.getLastName());
		} else {
			values.put("first_name", golfer.getName());
		}
		values.put("nickname", golfer.getNickname());
		values.put("email", golfer.getEmail());
		values.put("unique_id", golfer.getUniqueId());
		values.put("has_handicap", golfer.hasHandicap());
		values.put("handicap", golfer.getHandicap());
		values.put("gender", golfer.getGender());

		if (addingNew) {
			getActivity().getContentResolver().insert(Golfers.CONTENT_URI, values);
		} else {
			getActivity().getContentResolver().update(Golfers.CONTENT_URI, values, "unique_id=?",
					new String[] { golfer.getUniqueId() });
		}

		// Request the profile photo.
		requestProfileImage(golfer.getUniqueId());

		// This runs only after the placeholder was tapped, so the last entry of mGolfers is the
		// placeholder and the new golfer goes just before it.
		ArrayList<GolferItem> newGolferArray = new ArrayList<GolferItem>(Arrays.asList(mGolfers));

		// Do an in-memory insert of the new golfer before the "add new golfer" placeholder.
		newGolferArray.add(mGolfers.length - 1, golfer);

		// If there were already four items, remove the placeholder.
		if (mGolfers.length == 4) {
			// After the insert, the placeholder sits at index mGolfers.length. For example, three
			// golfers plus the placeholder becomes five entries, and removing index 4 leaves four
			// golfers and no placeholder.
			newGolferArray.remove(mGolfers.length);
		}

		// Update our list of golfers.
		mGolfers = newGolferArray.toArray(new GolferItem[newGolferArray.size()]);

		// Update the save button text.
		setupStartButton();

		// In-memory insert was done, now notify the adapter.
		mAdapter.setGolfers(mGolfers);
	}

	/**
	 * Removes the first entry whose ID matches, ignoring case. It then makes sure there is a
	 * trailing placeholder while fewer than four entries remain.
	 */
	private void removeGolferFromRound(GolferItem golfer) {
		ArrayList<GolferItem> newGolferArray = new ArrayList<GolferItem>(Arrays.asList(mGolfers));

		// Do an in-memory delete of the existing golfer.
		for (GolferItem item : newGolferArray) {
			if (item.getUniqueId().equalsIgnoreCase(golfer.getUniqueId())) {
				// Removing from the list inside the for-each loop is safe only because break ends
				// the iteration right after it.
				newGolferArray.remove(item);
				break;
			}
		}

		// Check to see if we are missing the "add new golfer" placeholder.
		GolferItem.GolferItemType lastItemType = newGolferArray.get(newGolferArray.size() - 1).getType();
		// For example, four golfers with no placeholder become three once one is removed, so the
		// placeholder is added back. A list that already ends with the placeholder is left alone.
		if (newGolferArray.size() < 4 && lastItemType != GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {
			newGolferArray.add(new GolferItem(GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM));
		}

		// Update our list of golfers.
		mGolfers = newGolferArray.toArray(new GolferItem[newGolferArray.size()]);

		// Update the save button text.
		setupStartButton();

		// In-memory update was done, now notify the adapter.
		mAdapter.setGolfers(mGolfers);
	}

	/**
	 * Counts the golfers without the trailing placeholder, the same way the save check does, so
	 * the button label matches what Save will do.
	 */
	private void setupStartButton() {
		int count = mGolfers.length;
		if (mGolfers[count - 1].getType() == GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {
			count--;
		}

		// Four golfers in match play need teams selected before saving.
		if (mGameType == GameType.MATCH && count == 4) {
			// In match play with four golfers, Save opens team selection first, so the button
			// reads "select teams" instead of "save".
			mSaveButton.setText(getString(R.string.select_teams));
		} else {
			mSaveButton.setText(getString(R.string.save));
		}
	}

}
