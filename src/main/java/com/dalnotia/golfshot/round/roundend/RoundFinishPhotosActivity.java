/*
 * Shows the round's photo list, on phones alone in the content area and on tablets in a master
 * pane beside a detail pane. onCreate keeps a list fragment the FragmentManager restored and adds
 * a new one only when none exists. setRoundPhotoDetail and removeRoundPhotoDetail swap the detail
 * pane and refresh the list.
 */
package com.dalnotia.golfshot.round.roundend;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.images.roundphoto.RoundPhotoFragment;
import com.dalnotia.golfshot2.R;

public class RoundFinishPhotosActivity extends GolfshotActivity {

	private boolean mIsTablet;
	private RoundFinishPhotosFragment mMasterFragment;
	private RoundPhotoFragment mDetailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Golfshot.getGaTracker().send(MapBuilder.createAppView().set("&cd", "RoundPhotos").build());

		mMasterFragment = new RoundFinishPhotosFragment();
		// The activity's intent extras are handed over unchanged as the new list fragment's
		// arguments.
		mMasterFragment.setArguments(getIntent().getExtras());

		Golfshot app = Golfshot.getInstance();
		mIsTablet = app.isTablet();

		if (!mIsTablet) {
			// Phone UI
			RoundFinishPhotosFragment restored = (RoundFinishPhotosFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
			// After recreation the FragmentManager has already re-added the old fragment, so
			// adding the new one as well would stack two lists.
			if (restored != null) {
				mMasterFragment = restored;
			} else {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.add(android.R.id.content, mMasterFragment);
				ft.commit();
			}

		} else {
			// Tablet UI
			setContentView(R.layout.activity_master_detail_with_divider);
			// Null unless a detail fragment was restored; setRoundPhotoDetail fills it later.
			mDetailFragment = (RoundPhotoFragment) getSupportFragmentManager().findFragmentById(R.id.detail);
			RoundFinishPhotosFragment restored = (RoundFinishPhotosFragment) getSupportFragmentManager().findFragmentById(R.id.master);
			if (restored != null) {
				mMasterFragment = restored;
			} else {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.add(R.id.master, mMasterFragment);
				ft.commit();
			}
		}
	}

	/**
	 * replace keeps at most one fragment in the detail pane. It relies on the tablet layout that
	 * defines R.id.detail.
	 */
	public void setRoundPhotoDetail(long id, String path) {
		mDetailFragment = RoundPhotoFragment.newInstance(id, path);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.detail, mDetailFragment);
		ft.commit();
	}

	public void removeRoundPhotoDetail() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.remove(mDetailFragment);
		ft.commit();
		mDetailFragment = null;
		// The field is cleared first, and then the list is asked to refresh.
		mMasterFragment.refresh();
	}

}
