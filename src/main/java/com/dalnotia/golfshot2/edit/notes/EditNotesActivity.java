/*
 * Hosts the notes-editing fragment in the activity's content area and passes it the round group ID
 * and hole count taken from the launching intent's extras. getArgs builds those extras under the
 * same keys that onCreate reads back. When the activity is recreated, it reuses the fragment
 * restored into android.R.id.content rather than adding a second one. Back presses go to the
 * fragment first, and the fragment can refuse them.
 */
package com.dalnotia.golfshot2.edit.notes;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;

public class EditNotesActivity extends BaseActivity {

	private static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
	private static final String EXTRA_ROUND_HOLE_COUNT = "round_hole_count";
	
	private EditNotesFragment fragment;
	
	/**
	 * Callers put the returned Bundle into the launching intent; onCreate expects both keys to be
	 * present.
	 */
	public static final Bundle getArgs(String roundGroupId, int roundHoleCount) {
		Bundle args = new Bundle();
		args.putString(EXTRA_ROUND_GROUP_ID, roundGroupId);
		args.putInt(EXTRA_ROUND_HOLE_COUNT, roundHoleCount);
		return args;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Grab intent extras.
		Bundle args = getIntent().getExtras();
		// Assumes the intent carries extras built by getArgs.
		String roundGroupId = args.getString(EXTRA_ROUND_GROUP_ID);
		int roundHoleCount = args.getInt(EXTRA_ROUND_HOLE_COUNT);
		
		// Reuse the restored fragment, if any.
		if (savedInstanceState != null)
			fragment = (EditNotesFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
		
		// Still null on a first launch, or when nothing was restored under android.R.id.content.
		if (fragment == null) {
			// Create fragment.
			fragment = EditNotesFragment.newInstance(roundGroupId, roundHoleCount);
			
			// Add fragment.
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(android.R.id.content, fragment);
			ft.commit();
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// EditNotesFragment.allowBackPress always shows its save prompt and returns false, so
		// while a fragment exists, back never closes this screen directly.
		if (fragment != null) {
			if (fragment.allowBackPress())
				super.onBackPressed();
		} else
			super.onBackPressed();
	}
	
}
