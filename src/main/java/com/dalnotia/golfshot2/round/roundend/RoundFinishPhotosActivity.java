/*
 * Shows a round's photos, with a layout chosen by device type. On phones one container holds the
 * photo grid fragment; on tablets a master pane holds the grid and a detail pane holds one photo.
 * The grid calls setRoundPhotoDetail to open a photo in the detail pane, and
 * removeRoundPhotoDetail closes that pane and reloads the grid. After recreation the fragments are
 * taken from the fragment manager instead of being added again.
 */
package com.dalnotia.golfshot2.round.roundend;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.images.roundphoto.RoundPhotoFragment;
import com.dalnotia.golfshot2.tracking.Tracker;

public class RoundFinishPhotosActivity extends BaseActivity {

	/**
	 * Grid fragment; the instance built in onCreate is dropped after recreation in favour of the
	 * one the fragment manager restored.
	 */
	private RoundFinishPhotosFragment mMasterFragment;
	/**
	 * Photo fragment in the tablet detail pane; stays null on phones and until a photo is chosen.
	 */
	private RoundPhotoFragment mDetailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Tracker.trackScreenView(this, "RoundPhotos");

		// Show the Up button in the action bar.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getString(R.string.round_details_photos));
		}
		
		// Create the master fragment.
		mMasterFragment = new RoundFinishPhotosFragment();
		mMasterFragment.setArguments(getIntent().getExtras());

		if (!Golfshot.getInstance().isTablet()) {
			setContentView(R.layout.activity_single_pane);
			if (savedInstanceState != null) {
				// A recreated screen keeps the list the fragment manager restored.
				mMasterFragment = (RoundFinishPhotosFragment) getSupportFragmentManager().findFragmentById(R.id.container);
				return;
			}
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.container, mMasterFragment);
			fragmentTransaction.commit();
		} else {
			setContentView(R.layout.activity_master_detail_with_divider);
			if (savedInstanceState != null) {
				// A recreated screen keeps the list and the photo the fragment manager restored.
				mMasterFragment = (RoundFinishPhotosFragment) getSupportFragmentManager().findFragmentById(R.id.master);
				mDetailFragment = (RoundPhotoFragment) getSupportFragmentManager().findFragmentById(R.id.detail);
				return;
			}
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.master, mMasterFragment);
			fragmentTransaction.commit();
		}
	}

	/**
	 * Needs a detail fragment to be showing. After it is removed, the grid reloads so it matches
	 * the database.
	 */
	public void removeRoundPhotoDetail() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.remove(mDetailFragment);
		ft.commit();
		mDetailFragment = null;
		mMasterFragment.refresh();
	}

	/**
	 * Uses replace, so picking another photo swaps the pane's fragment instead of stacking a
	 * second one.
	 */
	public void setRoundPhotoDetail(long gallery_id, String uid, String path) {
		mDetailFragment = RoundPhotoFragment.newInstance(gallery_id, uid, path);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.detail, mDetailFragment);
		ft.commit();
	}
}
