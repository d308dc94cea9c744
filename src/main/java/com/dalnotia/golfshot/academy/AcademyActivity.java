/*
 * Hosts the academy category screen and logs a screen view and an "Open" event to analytics each
 * time it is created. On phones the category list fills the whole content area. On tablets a
 * master-detail layout holds the list in one pane and a detail pane beside it. The category
 * fragment calls back into setSelectedCategory to fill the detail pane with a video list, or into
 * setAcademyFragments to show the upgrade views. The up button simply finishes the activity.
 */
package com.dalnotia.golfshot.academy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.subscriptions.UpgradeActivity;
import com.dalnotia.golfshot.subscriptions.UpgradeFragment;
import com.dalnotia.golfshot2.R;

public class AcademyActivity extends GolfshotActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	 	// These sends are not gated on savedInstanceState, so a recreation such as a rotation logs
	 	// the view and the event again.
	 	Golfshot.getGaTracker().send(MapBuilder
			    .createAppView()
			    .set("&cd", "AcademyCategories")
			    .build());
	 	
	 	Golfshot.getGaTracker().send(MapBuilder
	 		    .createEvent("Academy", "Open", "", null)
	 		    .build());

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setIcon(R.drawable.ic_tips_drills_logo);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        Golfshot app = Golfshot.getInstance();
		if (!app.isTablet()) {
        	// The fragment manager restores fragments it already holds when the activity is
        	// recreated, so adding only on a fresh start avoids stacking a second copy of the
        	// list.
        	if (savedInstanceState == null) {
        		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        		ft.add(android.R.id.content, new AcademyCategoryFragment());
        		ft.commit();
        	}
        } else {
        	// This layout has to provide the master and detail containers used here and in
        	// setSelectedCategory; the tag lets the list fragment be found again later.
        	setContentView(R.layout.activity_master_detail);
        	if (savedInstanceState == null) {
        		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        		ft.add(R.id.master, new AcademyCategoryFragment(), AcademyCategoryFragment.TAG);
        		ft.commit();
        	}
        }
	}
	
	public void setSelectedCategory(final String categoryJson) {
		// Posting to the UI thread lets callers on any thread use this; each call replaces
		// whatever video list the detail pane held before.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.detail, AcademyVideoListFragment.newInstance(categoryJson), AcademyVideoListFragment.TAG);
				ft.commit();
			}
		});
	}
	
	/**
	 * Insert the fragment or replace an existing fragment to display the subscriptions upgrade view.
	 */
	public void setAcademyFragments() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				// Upgrade type 6 goes into the center container and type 5 into the right one,
				// each tagged by its type; the layout in use has to supply views with these ids.
				ft.replace(R.id.center, newFragment(6), UpgradeActivity.getFragmentTagFromUpgradeType(6));
				ft.replace(R.id.right, newFragment(5), UpgradeActivity.getFragmentTagFromUpgradeType(5));
				ft.commit();
			}
		});
	}
	/**
	 * The type travels as an "upgrade_type" argument rather than a constructor value, so the
	 * system can restore it when it rebuilds the fragment.
	 */
	private Fragment newFragment(int upgradeType) {
		Fragment fragment = new UpgradeFragment();
		Bundle args = new Bundle();
		args.putInt("upgrade_type", upgradeType);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		int id = item.getItemId();
		switch (id) {
		// Only the home/up item is consumed; every other item returns false so default menu
		// handling still runs.
		case android.R.id.home:
			finish();
			handled = true;
			break;
		}
		
		return handled;
	}
}
