/*
 * Shows the recorded swings for one club, which arrives as a serialized extra built by getArgs,
 * and logs a "Swings" screen view to analytics. On phones the list fragment fills the whole
 * content area. On tablets a master/detail layout holds the list in R.id.master, and
 * setSelectedItem and removedSelectedItem swap a SwingDetailFragment in and out of R.id.detail.
 */
package com.dalnotia.golfshot.equipment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot2.R;

public class SwingListActivity extends GolfshotActivity {
	/**
	 * Key that getArgs writes the Club under and onCreate reads it back with, so both must use
	 * this same constant.
	 */
	private static final String CLUB_EXTRA = "ClubExtra";
	
	/**
	 * Starts at 0, so a first setSelectedItem(0) still builds a detail fragment because
	 * mSwingDetailFragment is null.
	 */
	private long mSelectedId;
	private SwingDetailFragment mSwingDetailFragment;

	public static Bundle getArgs(Club club) {
		final Bundle args = new Bundle();
		args.putSerializable(CLUB_EXTRA, club);
		return args;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Golfshot.getGaTracker().send(MapBuilder.createAppView()
				.set("&cd", "Swings")
				.build());
		
		final Club club = (Club) getIntent().getSerializableExtra(CLUB_EXTRA);
		
		ActionBar ab = getSupportActionBar();
		if (ab != null) ab.setDisplayHomeAsUpEnabled(true);
		
		Golfshot app = Golfshot.getInstance();
		if (!app.isTablet()) {
			// A non-null state means the fragment manager restores the list fragment it already
			// holds, and adding another here would stack a duplicate.
			if (savedInstanceState == null) {
				final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.add(android.R.id.content, SwingListFragment.newInstance(club));
				ft.commit();
			}
		}
		else {
			// The tablet layout must supply both R.id.master and R.id.detail, since
			// setSelectedItem replaces into R.id.detail.
			setContentView(R.layout.activity_master_detail_with_divider);
			
			if (savedInstanceState == null) {
				final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.add(R.id.master, SwingListFragment.newInstance(club));
				ft.commit();
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			// The up arrow just finishes this activity and does not build a parent intent.
			case android.R.id.home:
				finish();
				result = true;
				break;
		}
		return result;
	}
	
	public void setSelectedItem(long id) {
		// Reselecting the swing already shown does nothing, unless removedSelectedItem cleared the
		// fragment. For example, selecting 5, removing it, then selecting 5 again creates a new
		// fragment.
		if (mSelectedId != id || mSwingDetailFragment == null) {
			mSelectedId = id;
			
			mSwingDetailFragment = SwingDetailFragment.newInstance(id);
			
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.detail, mSwingDetailFragment);
			ft.commit();
		}
	}
	
	public void removedSelectedItem() {
		// Removes and destroys the detail fragment
		if (mSwingDetailFragment != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.remove(mSwingDetailFragment);
			ft.commit();
			
			// Clearing the reference lets the next setSelectedItem for the same id rebuild the
			// pane.
			mSwingDetailFragment = null;
		}
	}
}
