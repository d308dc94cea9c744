/*
 * Hosts a HoleMenuFragment over the whole content area. Callers put the bundle from getArgs into
 * the launching intent's extras, and onCreate reads the same keys back, builds the fragment and
 * adds it to android.R.id.content. onBackPressed then lets that fragment refuse a back press.
 */
package com.dalnotia.golfshot2.holemenu;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.app.GolfshotActivity;
import com.dalnotia.golfshot2.tracking.Tracker;

public class HoleMenuActivity extends GolfshotActivity {

	static final String TAG = HoleMenuActivity.class.getSimpleName();

	/**
	 * Keys written by getArgs and read back in onCreate. The values arrive through the intent
	 * extras, not through fragment arguments.
	 */
	private static final String ROUND_GROUP_ID = "round_group_id";
	private static final String ROUND_ID = "round_id";
	private static final String EDIT_MODE = "edit_mode";
	private static final String MENU_RES = "menu_res";
	private static final String ACTIVE_HOLE = "active_hole";
	

	private HoleMenuFragment fragment;

	public static Bundle getArgs(String roundGroupId, String roundId, boolean editing, int menuRes, int activeHole) {
		Bundle args = new Bundle();
		args.putString(ROUND_GROUP_ID, roundGroupId);
		args.putString(ROUND_ID, roundId);
		args.putBoolean(EDIT_MODE, editing);
		args.putInt(MENU_RES, menuRes);
		args.putInt(ACTIVE_HOLE, activeHole);
		return args;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Track the screen view
		Tracker.trackScreenView(this, "Holes");

		Bundle args = getIntent().getExtras();

		String roundGroupId = args.getString(ROUND_GROUP_ID);
		String roundId = args.getString(ROUND_ID);
		boolean editing = args.getBoolean(EDIT_MODE);
		int menuRes = args.getInt(MENU_RES);
		int activeHole = args.getInt(ACTIVE_HOLE);

		fragment = HoleMenuFragment.newInstance(roundGroupId, roundId, editing, menuRes, activeHole, null);

		// Add the fragment to the content view
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(android.R.id.content, fragment);
		ft.commit();
	}

	@Override
	public void onBackPressed() {
		// Back is handled normally unless the fragment exists and its allowBackPress returns
		// false; in that case the press is ignored.
		if (fragment != null) {
			if (fragment.allowBackPress()) {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

}
