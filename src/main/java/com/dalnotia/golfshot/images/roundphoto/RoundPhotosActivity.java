package com.dalnotia.golfshot.images.roundphoto;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot2.R;

/**
 * The {@link RoundPhotosActivity} shows the user's photos taken for a single
 * round. On phones, the activity will show the
 * {@link RoundPhotosFragment}, on tablets, it will show the {@link RoundPhotosFragment}
 * and the selected photo's detail {@link RoundPhotoFragment}.
 * <p>
 * You must provide a <code>round_group_id</code> as an extra in the intent.
 */
public class RoundPhotosActivity extends GolfshotActivity {
	/**
	 * These keys must match between getArgs and onCreate.
	 */
	private static final String ROUND_GROUP_ID	= "round_group_id";
	private static final String IS_EDIT_MODE	= "is_edit_mode";
	private RoundPhotoFragment mDetailFragment;
	private RoundPhotosFragment mMasterFragment;
	private boolean mIsTablet;

	/**
	 * Returns the intent extras needed to start this activity.
	 * @param roundGroupId The round group id
	 * @param isEditMode Whether the photos can be edited
	 * @return The {@link android.os.Bundle}
	 */
	public static Bundle getArgs(String roundGroupId, boolean isEditMode) {
		Bundle args = new Bundle();
		args.putString(ROUND_GROUP_ID, roundGroupId);
		args.putBoolean(IS_EDIT_MODE, isEditMode);
		return args;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate requires the extras built by getArgs; a missing Bundle makes extras null here.
		Bundle extras = getIntent().getExtras();
		String roundGroupId = extras.getString(ROUND_GROUP_ID);
		boolean isEditMode = extras.getBoolean(IS_EDIT_MODE);
		mMasterFragment = RoundPhotosFragment.newInstance(roundGroupId, isEditMode);
		
		Golfshot app = Golfshot.getInstance();
		mIsTablet = app.isTablet();
		// On phones the master fragment fills the whole content view. On tablets the layout
		// supplies separate master and detail containers.
		if (!mIsTablet) {
			// Add the master fragment
			FragmentManager fm = getSupportFragmentManager();
			if (savedInstanceState != null) {
				mMasterFragment = (RoundPhotosFragment) fm.findFragmentById(android.R.id.content);
			} else {
				FragmentTransaction ft = fm.beginTransaction();
				ft.add(android.R.id.content, mMasterFragment);
				ft.commit();
			}
		} else {
			setContentView(R.layout.activity_master_detail_with_divider);
			FragmentManager fm = getSupportFragmentManager();
			if (savedInstanceState != null) {
				mMasterFragment = (RoundPhotosFragment) fm.findFragmentById(R.id.master);
				mDetailFragment = (RoundPhotoFragment) fm.findFragmentById(R.id.detail);
			} else {
				FragmentTransaction ft = fm.beginTransaction();
				ft.add(R.id.master, mMasterFragment);
				ft.commit();
			}
		}
	}
	
	/**
	 * Lets the master fragment decide whether the back key closes the activity.
	 */
	@Override
	public void onBackPressed() {
		if (mMasterFragment != null) {
			// If the master fragment refuses, the back press is consumed and the activity stays
			// open.
			if (mMasterFragment.allowBackPress()) {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * R.id.detail exists only in the tablet layout, so this is meant for tablets only.
	 */
	public void setRoundPhotoDetail(long id, String path) {
		mDetailFragment = RoundPhotoFragment.newInstance(id, path);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.detail, mDetailFragment);
		ft.commit();
	}

	public void removeRoundPhotoDetail() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// This needs a detail fragment set earlier by setRoundPhotoDetail. The master list is
		// refreshed afterwards so it shows any changes.
		ft.remove(mDetailFragment);
		ft.commit();
		mDetailFragment = null;
		mMasterFragment.refresh();
	}
}
