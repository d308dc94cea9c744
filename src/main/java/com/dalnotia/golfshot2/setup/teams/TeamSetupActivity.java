/*
 * Hosts TeamSetupFragment in a single-pane layout and hands it the local golfer id and the golfer
 * ids taken from the launching intent. getIntent builds that intent. The ids are also written to
 * the instance state, so a recreated activity keeps them. On recreation the fragment restored by
 * the fragment manager is looked up instead of being added again. Back presses go to the fragment,
 * which finishes the activity itself.
 */
package com.dalnotia.golfshot2.setup.teams;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.tracking.Tracker;

public class TeamSetupActivity extends BaseActivity {

	private static final String EXTRA_LOCAL_GOLFER_ID = "local_golfer_id";
	private static final String EXTRA_GOLFER_IDS = "golfer_ids";

	private TeamSetupFragment fragment;
	private String[] mGolferIds;
	private String mLocalGolferId;

	/**
	 * primaryGolferId marks which of golferIds is the local golfer. The fragment returns one int
	 * team per golfer under TeamSetupFragment.TEAMS in the result intent.
	 */
	public static Intent getIntent(Context packageContext, String primaryGolferId, String[] golferIds) {
		Intent intent = new Intent(packageContext, TeamSetupActivity.class);
		intent.putExtra(EXTRA_LOCAL_GOLFER_ID, primaryGolferId);
		intent.putExtra(EXTRA_GOLFER_IDS, golferIds);
		return intent;
	}

	@Override
	public void onBackPressed() {
		if (fragment != null) {
			// allowBackPress sets RESULT_CANCELED, finishes the activity and returns false, so
			// super is skipped and back is not handled twice.
			if (fragment.allowBackPress()) {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_single_pane);

		Tracker.trackScreenView(this, "TeamSetup");

		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.select_teams);
		}

		if (savedInstanceState != null) {
			mLocalGolferId = savedInstanceState.getString(EXTRA_LOCAL_GOLFER_ID);
			mGolferIds = savedInstanceState.getStringArray(EXTRA_GOLFER_IDS);
		} else if (getIntent() != null) {
			mLocalGolferId = getIntent().getStringExtra(EXTRA_LOCAL_GOLFER_ID);
			mGolferIds = getIntent().getStringArrayExtra(EXTRA_GOLFER_IDS);
		}

		// After recreation the fragment manager has already restored the fragment into
		// R.id.container, and adding a new one would stack a duplicate.
		if (savedInstanceState != null) {
			fragment = (TeamSetupFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			return;
		}

		fragment = TeamSetupFragment.newInstance(mLocalGolferId, mGolferIds);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.container, fragment);
		ft.commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(EXTRA_LOCAL_GOLFER_ID, mLocalGolferId);
		outState.putStringArray(EXTRA_GOLFER_IDS, mGolferIds);
		super.onSaveInstanceState(outState);
	}
}
