/*
 * Lists the golfers loaded by TeamSetupLoader and lets the user press start to return the chosen
 * teams. onResume installs the adapter and starts or reconnects to the loader, and onLoadFinished
 * puts the loaded items into the adapter. The start listener reads each item's team number back
 * from the adapter. When team 1 and team 2 have the same count, it finishes the host with
 * RESULT_OK and an int array under TEAMS; otherwise it shows an error dialog. Back finishes the
 * host with RESULT_CANCELED.
 */
package com.dalnotia.golfshot2.setup.teams;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.DalnotiaListFragment;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

import java.util.List;

public class TeamSetupFragment extends DalnotiaListFragment implements LoaderManager.LoaderCallbacks<List<TeamGolferItem>> {

	private static final String LOCAL_GOLFER_ID = "local_golfer_id";
	private static final String GOLFER_IDS = "golfer_ids";
	public static final String TEAMS = "teams";

	private String[] mGolferIds;
	private String mLocalGolferId;

	private TeamListViewAdapter mAdapter;
	/**
	 * Runs parallel to mGolferIds by index and is filled only when start is pressed.
	 */
	private int[] mTeamIds;
	private Button mStartRoundButton;
	private int mSelectedItemPosition;

	private View.OnClickListener mOnStartClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The loader skips ids it cannot find, so a short list, or a press before the load
			// finishes, makes start do nothing.
			if (mAdapter.getCount() < mGolferIds.length) {
				return;
			}
			mTeamIds = new int[mGolferIds.length];
			int team1Golfers = 0;
			int team2Golfers = 0;
			for (int index = 0; index < mGolferIds.length; index += 1) {
				final TeamGolferItem item = (TeamGolferItem) mAdapter.getItem(index);
				// Items arrive in the order of mGolferIds, so entry i is the team of the i-th id.
				mTeamIds[index] = item.getTeamNumber();
				if (item.getTeamNumber() == 1) {
					team1Golfers += 1;
				} else if (item.getTeamNumber() == 2) {
					team2Golfers += 1;
				}
			}

			// Teams 1, 1, 2, 2 give 2 against 2 and pass, while 1, 1, 1, 2 give 3 against 1 and
			// show the dialog; a team number other than 1 or 2 counts toward neither side.
			if (team1Golfers != team2Golfers) {
				// NOTE: there's something wrong with these team ID's, send a message
				MessageDialog dialog = new MessageDialog.Builder(R.string.invalid_teams, R.string.invalid_team_explanation).build();
				show(dialog, MessageDialog.TAG);
			} else {
				// NOTE: the team ID's are okay, send them back to the caller
				Intent result = new Intent();
				result.putExtra(TEAMS, mTeamIds);
				getActivity().setResult(Activity.RESULT_OK, result);
				getActivity().finish();
			}
		}
	};

	public static TeamSetupFragment newInstance(String localId, String[] otherIds) {
		final TeamSetupFragment fragment = new TeamSetupFragment();
		final Bundle args = new Bundle();
		args.putString(LOCAL_GOLFER_ID, localId);
		args.putStringArray(GOLFER_IDS, otherIds);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The method finishes the activity itself and always returns false, so the activity skips its
	 * own back handling and the caller sees RESULT_CANCELED.
	 */
	public boolean allowBackPress() {
		getActivity().setResult(Activity.RESULT_CANCELED);
		getActivity().finish();
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLocalGolferId = getArguments().getString(LOCAL_GOLFER_ID);
		mGolferIds = getArguments().getStringArray(GOLFER_IDS);
	}

	@Override
	public Loader<List<TeamGolferItem>> onCreateLoader(int id, Bundle args) {
		return new TeamSetupLoader(getActivity(), mLocalGolferId, mGolferIds);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_team_setup, container, false);
		mStartRoundButton = view.findViewById(R.id.start);
		mStartRoundButton.setOnClickListener(mOnStartClicked);
		return view;
	}

	@Override
	public void onLoaderReset(Loader<List<TeamGolferItem>> loader) {
		// The loader's data is no longer valid, so the list falls back to an empty array.
		mAdapter.setGolfers(new TeamGolferItem[] {});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty adapter is installed once, before the load, so the list and getItem have an
		// array until onLoadFinished fills it. The existing loader is reused, so the chosen teams
		// are kept when the fragment comes back to the front.
		if (mAdapter == null) {
			mAdapter = new TeamListViewAdapter(getActivity(), new TeamGolferItem[] {});
		}
		setListAdapter(mAdapter);
		initLoader(0, null, this);
	}

	@Override
	public void onLoadFinished(Loader<List<TeamGolferItem>> loader, List<TeamGolferItem> data) {
		// Null data gives an empty list instead of leaving stale rows.
		if (data != null) {
			final TeamGolferItem[] golfers = new TeamGolferItem[data.size()];
			mAdapter.setGolfers(data.toArray(golfers));
		} else {
			mAdapter.setGolfers(new TeamGolferItem[] {});
		}
	}
}
