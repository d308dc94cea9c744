package com.dalnotia.golfshot.round.holedetails;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.images.roundphoto.RoundPhotoFragment;
import com.dalnotia.golfshot2.R;

/**
 * An activity for displaying a list of photos associated with a hole
 */
public class HoleDetailsPhotosActivity extends GolfshotActivity {

	private boolean mIsTablet;
	private RoundPhotoFragment mDetailFragment;
	private HoleDetailsPhotosFragment mMasterFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	// Tracking
    	Golfshot.getGaTracker().send(MapBuilder.createAppView().set("&cd", "HolePhotos").build());

    	// Create our master fragment and set its arguments
    	mMasterFragment = new HoleDetailsPhotosFragment();
    	// The master fragment receives the launching intent's extras as its arguments.
    	mMasterFragment.setArguments(getIntent().getExtras());

    	// Determine if the user has a tablet
    	Golfshot app = Golfshot.getInstance();
    	mIsTablet = app.isTablet();

    	// If the user does not have a tablet
    	if (!mIsTablet) {

			// Create a new Fragment to be placed in the activity layout
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

			// Add the master fragment as the activity's content
			if (savedInstanceState == null) {
				ft.add(android.R.id.content, mMasterFragment);
				ft.commit();
			} else {
				mMasterFragment = (HoleDetailsPhotosFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
			}

			// If the user has a tablet
		} else {

			// Set our view
			setContentView(R.layout.activity_master_detail_with_divider);

			// Create a new Fragment to be placed in the activity layout
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

			// Add the master fragment to the master pane
			if (savedInstanceState == null) {
				ft.add(R.id.master, mMasterFragment);
				ft.commit();
			} else {
				mMasterFragment = (HoleDetailsPhotosFragment) getSupportFragmentManager().findFragmentById(R.id.master);
			}
			
		}
	}

	/**
	 * Uses the R.id.detail container from the two-pane layout set in onCreate's tablet branch.
	 * replace keeps at most one detail fragment there.
	 */
	public void setRoundPhotoDetail(long id, String imagePath) {
		
		mDetailFragment = RoundPhotoFragment.newInstance(id, imagePath);
		
		// Add detail
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.detail, mDetailFragment);
		ft.commit();
	}
	
	/**
	 * Expects a detail fragment previously set by setRoundPhotoDetail. After removing it, the
	 * master list is refreshed.
	 */
	public void removeRoundPhotoDetail() {
		
		if (mDetailFragment == null) {
			mDetailFragment = (RoundPhotoFragment) getSupportFragmentManager().findFragmentById(R.id.detail);
		}
		if (mDetailFragment != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.remove(mDetailFragment);
			ft.commit();
		}
		
		// Clear the detail fragment reference
		mDetailFragment = null;
		
		// Notify the master fragment of the change
		mMasterFragment.refresh();
	}
}
