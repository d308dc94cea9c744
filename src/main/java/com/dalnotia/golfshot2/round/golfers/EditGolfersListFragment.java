/*
 * Lets the user change the golfers of an existing round group and then save the changes. When the
 * activity is created, a GolferItemLoader fills mGolfers, and the adapter shows that array; its
 * last entry may be an "add golfer" row. Taps open the add-golfer screen or a golfer detail
 * screen. Their results come back through processActivityResult, which inserts, replaces or
 * removes entries and sets mGolferListChanged. Save first checks for missing handicaps, then
 * numbers two Match golfers as teams, sends four Match golfers to team setup, or runs
 * EditRoundGroupTask through mCreateRoundCallbacks. When that task finishes, wearable settings and
 * the round are sent out, the progress dialog is dismissed through mHandler, and the activity
 * finishes.
 */
package com.dalnotia.golfshot2.round.golfers;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.GolferEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.DalnotiaListFragment;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.games.GameTypeUtils;
import com.dalnotia.golfshot2.games.ScoringTypeUtils;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.setup.golfers.AddGolferListActivity;
import com.dalnotia.golfshot2.setup.golfers.GolferDetailsActivity;
import com.dalnotia.golfshot2.setup.golfers.GolferDetailsFragment;
import com.dalnotia.golfshot2.setup.golfers.GolferItem;
import com.dalnotia.golfshot2.setup.teams.TeamSetupActivity;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Handler.Callback is implemented only for mHandler; any message it delivers dismisses the
 * progress dialog.
 */
public class EditGolfersListFragment extends DalnotiaListFragment implements Handler.Callback {

	private static final String TAG = "EditGolfersListFragment";

	/**
	 * Argument bundle keys, written by newInstance and read back in onCreate into the field with
	 * the matching name.
	 */
	private static final String ROUND_GROUP_ID = "round_group_id";
	private static final String LOCAL_GOLFER_ID = "local_golfer_id";
	private static final String ROUND_HOLE = "round_hole";
	private static final String FRONT_COURSE_ID = "front_course_id";
	private static final String FRONT_TEE_ID = "front_tee_id";
	private static final String BACK_COURSE_ID = "back_course_id";
	private static final String BACK_TEE_ID = "back_tee_id";
	private static final String USE_HANDICAP = "use_handicap";
	private static final String GAME_TYPE = "game_type";
	private static final String SCORING_TYPE = "scoring_type";
	private static final String STABLEFORD = "stableford";

	/**
	 * Loader ids. UPDATE_ROUND_GROUP is also the message sent to mHandler once the round update
	 * has finished.
	 */
	private static final int UPDATE_ROUND_GROUP = 0;
	private static final int LOAD_GOLFERS = 1;

	/**
	 * Built without an explicit Looper, so it uses the Looper of the thread that constructs the
	 * fragment.
	 */
	private final Handler mHandler = new Handler(this);

	private String mRoundGroupId;
	private String mLocalGolferId;
	private String mFrontCourseId;
	@Nullable
	private String mBackCourseId;
	private long mFrontTeeId;
	private long mBackTeeId;
	private boolean mUseHandicap;
	@Nullable
	private String mGameType;
	private String mScoringType;
	private Stableford mStableford;
	private int mRoundHole;

	/**
	 * Null until the golfer loader delivers. Holds the golfers in display order, with at most one
	 * trailing ADD_NEW_GOLFER_ITEM row, which is dropped when a fourth golfer is added. The
	 * adapter, the save path and the activity results all read and replace this array.
	 */
	@Nullable
	private GolferItem[] mGolfers;
	private Button mSaveButton;
	private EditGolfersListViewAdapter mAdapter;

	private ProgressDialog mProgressDialog;

	/**
	 * Set by an add, edit or remove result. While false, Save just finishes the activity and the
	 * round is not updated.
	 */
	private boolean mGolferListChanged;

	/**
	 * Packs the round's settings into the argument bundle. onCreate unpacks them and converts the
	 * game, scoring and Stableford strings through their parsers.
	 */
	public static EditGolfersListFragment newInstance(
		String roundGroupId,
		String localGolferId,
		int roundHole,
		String frontCourseId,
		long frontTeeId,
		String backCourseId,
		long backTeeId,
		String gameType,
		String scoringType,
		String stableford,
		boolean useHandicap) {
		EditGolfersListFragment frag = new EditGolfersListFragment();
		Bundle args = new Bundle();
		args.putString(ROUND_GROUP_ID, roundGroupId);
		args.putString(LOCAL_GOLFER_ID, localGolferId);
		args.putInt(ROUND_HOLE, roundHole);
		args.putString(FRONT_COURSE_ID, frontCourseId);
		args.putLong(FRONT_TEE_ID, frontTeeId);
		args.putString(BACK_COURSE_ID, backCourseId);
		args.putLong(BACK_TEE_ID, backTeeId);
		args.putString(GAME_TYPE, gameType);
		args.putString(SCORING_TYPE, scoringType);
		args.putString(STABLEFORD, stableford);
		args.putBoolean(USE_HANDICAP, useHandicap);
		frag.setArguments(args);
		return frag;
	}

	/**
	 * Ignores the message contents. Returning true marks the message as handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		dismiss(mProgressDialog);
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppCompatActivity activity = (AppCompatActivity) requireActivity();
		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.edit_golfers);
		}
		// The adapter starts with no data; mGolferCallbacks fills it once GolferItemLoader
		// finishes.
		mAdapter = new EditGolfersListViewAdapter(getActivity(), null);
		setListAdapter(mAdapter);
		restartLoader(LOAD_GOLFERS, null, mGolferCallbacks);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 10, 11 and 12 are the ones used when starting the add, detail and team
		// setup screens.
		processActivityResult(requestCode, resultCode, data);
	}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
	        mRoundGroupId = bundle.getString(ROUND_GROUP_ID);
	        mLocalGolferId = bundle.getString(LOCAL_GOLFER_ID);
	        mRoundHole = bundle.getInt(ROUND_HOLE);
	        mFrontCourseId = bundle.getString(FRONT_COURSE_ID);
	        mFrontTeeId = bundle.getLong(FRONT_TEE_ID);
	        mBackCourseId = bundle.getString(BACK_COURSE_ID);
	        mBackTeeId = bundle.getLong(BACK_TEE_ID);
	        // mGameType may be null; StringUtils.equals then treats it as not "Match", so the team
	        // logic is skipped.
	        mGameType = GameTypeUtils.fromName(bundle.getString(GAME_TYPE));
	        mScoringType = ScoringTypeUtils.fromName(bundle.getString(SCORING_TYPE));
	        mStableford = Stableford.fromString(bundle.getString(STABLEFORD));
	        mUseHandicap = bundle.getBoolean(USE_HANDICAP);
        }
        setHasOptionsMenu(true);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_golfers_list, container, false);
		// setupStartButton later switches this button's label between save and select teams.
		mSaveButton = (Button) view.findViewById(R.id.save);
		mSaveButton.setOnClickListener(mOnSaveClicked);
		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent;
		// The position indexes mGolfers directly, so adapter rows must match that array one to
		// one.
		GolferItem golfer = mGolfers[position];
		// Type 2 is the "add golfer" row
		if (golfer.getType() == GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {
			// The IDs of every entry, the add row included, go to the add screen as the current
			// list.
			ArrayList<String> golferIds = new ArrayList<>(mGolfers.length);
			for (GolferItem item : mGolfers) {
				golferIds.add(item.getUniqueId());
			}
			ActiveRound activeRound = ActiveRound.getInstance(getActivity());

			// Find the hole count
			String holeCount;
			// The hole count comes from the active round's front course when a round exists;
			// otherwise "18" is passed.
			if (activeRound.exists()) {
				holeCount = String.valueOf(activeRound.getFrontCourse().getHoleCount());
			} else {
				holeCount = "18";
			}

			// Create the intent
			intent = new Intent(getActivity(), AddGolferListActivity.class);
			intent.putExtras(AddGolferListActivity.getExtras(
				10,
				golferIds,
				mFrontCourseId,
				mFrontTeeId,
				mBackCourseId,
				mBackTeeId,
				mUseHandicap,
				holeCount));
			// Request code 10 sends the returned golfer to the insert branch of
			// processActivityResult.
			EditGolfersListFragment.startActivityForResultLogged(this, intent, 10);
		} else {

			// Tablets show the details as a fragment built with this fragment and code 11. Phones
			// start GolferDetailsActivity with the same code 11.
			if (Golfshot.getInstance().isTablet()) {
				GolferDetailsFragment frag = GolferDetailsFragment.newInstance(
					this,
					11,
					golfer,
					false,
					mUseHandicap,
					mFrontCourseId,
					mBackCourseId);
				show(frag, GolferDetailsFragment.TAG);
			} else {
				intent = new Intent(getActivity(), GolferDetailsActivity.class);
				intent.putExtras(GolferDetailsActivity.getExtras(
					golfer,
					false,
					mUseHandicap,
					mFrontCourseId,
					mBackCourseId));

				EditGolfersListFragment.startActivityForResultLogged(this, intent, 11);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the cached array when the user returns from another screen. Before the first
		// load finishes, mGolfers is null and nothing happens.
		if (mGolfers != null && mAdapter != null) {
			mAdapter.setGolfers(mGolfers);
		}
	}

	protected boolean isGolferListChanged() {
		return mGolferListChanged;
	}

	private final View.OnClickListener mOnSaveClicked
		= new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// With handicaps on, Save stops at the first primary or secondary golfer who has no
			// handicap and is not marked to ignore one. For example, [A with a handicap, B
			// without, add row] stops at B and shows the missing-handicaps dialog. The add row
			// never matches the type test.
			if (mGolferListChanged) {
				if (mUseHandicap) {
					boolean isMissing = false;
					for (GolferItem golfer : mGolfers) {
						int type = golfer.getType();
						if ((type == GolferItem.GolferItemType.PRIMARY_GOLFER_ITEM || type == GolferItem.GolferItemType.SECONDARY_GOLFER_ITEM) && !golfer.hasHandicap() && !golfer.ignoreHandicap()) {
							isMissing = true;
							break;
						}
					}
					if (isMissing) {
						BaseDialog dialog = new MessageDialog.Builder(
							R.string.missing_handicaps,
							R.string.missing_handicaps_golfer)
							.showNeutralButton(R.string.go_back)
							.showPositiveButton(R.string.continue_).build();
						dialog.setOnMessageDialogClickListener(mOnMissingHandicapsClicked);
						show(dialog, MessageDialog.TAG);
					} else {
						setupTeamsOrUpdateRound();
					}
				} else {
					setupTeamsOrUpdateRound();
				}
			} else {
				LogUtility.d(TAG, "No changes made to golfer list. Finishing activity...");
				requireActivity().finish();
			}
		}
	};

	BaseDialog.OnDialogClickListener mOnMissingHandicapsClicked
		= new BaseDialog.OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int button) {
			// Only Continue goes on: each entry without a handicap is marked to ignore it, and
			// saving resumes. Any other button leaves the list unchanged.
			if (button == BaseDialog.POSITIVE_BUTTON) {
				for (GolferItem golfer : mGolfers) {
					if (!golfer.hasHandicap()) {
						golfer.setIgnoreHandicap(true);
					}
				}
				setupTeamsOrUpdateRound();
			}
		}
	};

	private final LoaderManager.LoaderCallbacks<Void> mCreateRoundCallbacks
		= new LoaderManager.LoaderCallbacks<Void>() {
		@Override
		public Loader<Void> onCreateLoader(int id, Bundle args) {
			// The progress dialog is shown when the task is created and is dismissed by
			// handleMessage after onLoadFinished.
			mProgressDialog = new ProgressDialog();
			mProgressDialog.setProgressText(R.string.updating);
			show(mProgressDialog, ProgressDialog.TAG);
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// The account id comes from the default shared preferences and is null if it was never
			// stored.
			String accountId = preferences.getString("account_id", null);
			return new EditRoundGroupTask(
				getActivity(),
				mRoundGroupId,
				mRoundHole,
				mFrontCourseId,
				mFrontTeeId,
				mBackCourseId,
				mBackTeeId,
				accountId,
				mGolfers,
				mGameType,
				mUseHandicap,
				mGolfers[0].getHandicapType(),
				mScoringType,
				mStableford);
		}

		@Override
		public void onLoadFinished(Loader<Void> loader, Void data) {
			// The AST and AST haptic flags are stored as yes/no strings. They are sent to the
			// wearable before the updated round is loaded there.
			boolean hasAstEnabled = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "hasAstEnabled"));
			boolean hasAstHapticEnabled = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "hasAstHapticEnabled"));
			AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "wearOSWatchGPSEnabled"));
			WearableDataService.sendAstEnabled(getActivity(), hasAstEnabled);
			WearableDataService.sendAstHapticEnabled(getContext(), hasAstHapticEnabled);
			WearableDataService.loadRound(getActivity());
			// Dismissal goes through a message to mHandler, and the activity finishes right after.
			mHandler.sendEmptyMessage(UPDATE_ROUND_GROUP);
			requireActivity().finish();
		}

		@Override
		public void onLoaderReset(Loader<Void> loader) {
			// Do nothing.
		}
	};

	private final LoaderManager.LoaderCallbacks<GolferItem[]> mGolferCallbacks
		= new LoaderManager.LoaderCallbacks<GolferItem[]>() {
		@Override
		public Loader<GolferItem[]> onCreateLoader(int id, Bundle args) {
			// Only LOAD_GOLFERS gets a loader; any other id gets null.
			if (id == LOAD_GOLFERS) {
				return new GolferItemLoader(getActivity(), mRoundGroupId, mLocalGolferId);
			} else {
				return null;
			}
		}

		@Override
		public void onLoaderReset(Loader<GolferItem[]> loader) {
			// The loader is destroyed both on reset and after it delivers, so new data arrives
			// only when onActivityCreated restarts it.
			if (loader.getId() == LOAD_GOLFERS) {
				destroyLoader(LOAD_GOLFERS);
				mAdapter.setGolfers(null);
			}
		}

		@Override
		public void onLoadFinished(Loader<GolferItem[]> loader, GolferItem[] data) {
			if (loader.getId() == LOAD_GOLFERS) {
				destroyLoader(LOAD_GOLFERS);
				mGolfers = data;
				mAdapter.setGolfers(mGolfers);
			}
		}
	};

	/**
	 * Dispatches on the request and result codes. Code 10 with OK inserts a new golfer, 11 with OK
	 * replaces an edited golfer, 11 with RESULT_FIRST_USER removes one, and 12 with OK applies
	 * team numbers and runs the round update. Golfers arrive in the "golfer_item" extra.
	 */
	private void processActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 10
				&& resultCode == Activity.RESULT_OK) {
			if (intent != null && intent.getExtras() != null) {
				Object golfer = intent.getExtras().get("golfer_item");
				if (golfer instanceof GolferItem) {
					GolferItem golferItem = (GolferItem) golfer;
					// The new golfer is written to the database before it joins the list.
					GolferEntity.addOrUpdateGolferInDatabase(getActivity(), golferItem);
					List<GolferItem> golfers = new ArrayList<>(Arrays.asList(mGolfers));
					// Inserting at length - 1 puts the golfer before the last entry, the add row.
					// For example, [A, B, add] (length 3) becomes [A, B, C, add]. From [A, B, C,
					// add] (length 4) the list becomes [A, B, C, D, add]; index 4, the add row, is
					// then removed, leaving four golfers.
					golfers.add((mGolfers.length - 1), golferItem);
					// If we have four golfers remove the "add golfer" entry
					if (mGolfers.length == 4) {
						golfers.remove(mGolfers.length);
					}
					mGolfers = golfers.toArray(new GolferItem[golfers.size()]);
					// The button label is recomputed because the golfer count may now be four.
					setupStartButton();
					mGolferListChanged = true;
					mAdapter.setGolfers(mGolfers);
				}
			}
		} else if (requestCode == 11
				&& resultCode == Activity.RESULT_OK) {
			if (intent != null && intent.getExtras() != null) {
				Object golfer = intent.getExtras().get("golfer_item");
				if (golfer instanceof GolferItem) {
					GolferItem golferItem = (GolferItem) golfer;
					GolferEntity.addOrUpdateGolferInDatabase(getActivity(), golferItem);
					if (mGolfers != null) {
						for (int i = 0; i < mGolfers.length; i++) {
							// Matching is by unique ID, ignoring case. If nothing matches, the
							// array stays the same but the list is still marked as changed.
							if (mGolfers[i].getUniqueId().equalsIgnoreCase(golferItem.getUniqueId())) {
								mGolfers[i] = golferItem;
								break;
							}
						}
						mGolferListChanged = true;
						mAdapter.setGolfers(mGolfers);
					} else {
						FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Golfer array mGolfers was null."));
					}
				}
			}
		} else if (requestCode == 11
				&& resultCode == Activity.RESULT_FIRST_USER) {
			// The golfer was removed from the round
			if (intent != null && intent.getExtras() != null) {
				Object golfer = intent.getExtras().get("golfer_item");
				if (golfer instanceof GolferItem) {
					removeGolferFromRound((GolferItem) golfer);
				}
				mGolferListChanged = true;
			}
		} else if (requestCode == 12
				&& resultCode == Activity.RESULT_OK) {
			// Team numbers are applied by position, matching the order of the golferIds built in
			// setupTeamsOrUpdateRound from the same array.
			int[] teams = intent.getIntArrayExtra("teams");
			for (int i = 0; i < teams.length; i++) {
				mGolfers[i].setTeamNumber(teams[i]);
			}
			initLoader(UPDATE_ROUND_GROUP, null, mCreateRoundCallbacks);
		}
	}

	/**
	 * Removes the first entry whose ID matches, ignoring case. It then adds an add row if fewer
	 * than four entries remain and the last one is not already an add row. For example, [A, B, C,
	 * D] minus B gives [A, C, D, add], while [A, B, add] minus B gives [A, add].
	 */
	private void removeGolferFromRound(GolferItem golfer) {
		List<GolferItem> golfers = new ArrayList<>(Arrays.asList(mGolfers));
		for (GolferItem item : golfers) {
			if (item.getUniqueId().equalsIgnoreCase(golfer.getUniqueId())) {
				golfers.remove(item);
				break;
			}
		}
		GolferItem lastItem = golfers.get(golfers.size() - 1); // Could be golfer or the add golfer row
		int lastItemType = lastItem.getType();
		// Add the "add golfer" row if necessary
		if (golfers.size() < 4 && lastItemType != GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {
			golfers.add(new GolferItem(GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM));
		}
		mGolfers = golfers.toArray(new GolferItem[golfers.size()]);
		setupStartButton();
		mGolferListChanged = true;
		mAdapter.setGolfers(mGolfers);
	}

	/**
	 * Counts real golfers by leaving out a trailing add row. For example, [A, B, C, D] counts 4
	 * and, in a Match game, labels the button select teams; [A, B, add] counts 2 and keeps the
	 * save label.
	 */
	private void setupStartButton() {
		int golferCount = mGolfers.length;
		GolferItem lastItem = mGolfers[golferCount - 1];
		if (lastItem.getType() == GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {
			golferCount--;
		}
		if (StringUtils.equals(mGameType, "Match") && golferCount == 4) {
			mSaveButton.setText(getString(R.string.select_teams));
		} else {
			mSaveButton.setText(getString(R.string.save));
		}
	}

	/**
	 * Match needs exactly two or four golfers. With two, the entries are numbered 1, 2 and so on
	 * in array order, and the update runs at once. With four, TeamSetupActivity is started with
	 * request 12, and the update runs from its result. Any other count shows an invalid-count
	 * dialog. Other game types update directly.
	 */
	private void setupTeamsOrUpdateRound() {
		if (StringUtils.equals(mGameType, "Match")) {
			int golferCount = mGolfers.length;
			GolferItem lastItem = mGolfers[golferCount - 1];
			if (lastItem.getType() == GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {
				golferCount--;
			}
			if (golferCount == 2 || golferCount == 4) {
				if (golferCount == 2) {
					int i = 0;
					for (GolferItem golfer : mGolfers) {
						golfer.setTeamNumber(++i);
					}
					initLoader(UPDATE_ROUND_GROUP, null, mCreateRoundCallbacks);
				} else {
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
					String accountId = preferences.getString("account_id", null);
					String[] golferIds = new String[mGolfers.length];
					for (int i = 0; i < golferIds.length; i++) {
						golferIds[i] = mGolfers[i].getUniqueId();
					}
					Intent intent = TeamSetupActivity.getIntent(getActivity(), accountId, golferIds);
					EditGolfersListFragment.startActivityForResultLogged(this, intent, 12);
				}
			} else {
				BaseDialog dialog = new MessageDialog.Builder(
					R.string.invalid,
					R.string.invalid_golfer_count_long)
					.build();
				show(dialog, MessageDialog.TAG);
			}
		} else {
			initLoader(UPDATE_ROUND_GROUP, null, mCreateRoundCallbacks);
		}
	}

	/**
	 * Logs the call, then starts the activity for a result from the given fragment; a null intent
	 * is ignored.
	 */
	public static void startActivityForResultLogged(Fragment instance, Intent intent, int requestCode) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");

		if (intent == null) {
			return;
		}

		instance.startActivityForResult(intent, requestCode);
	}
}
