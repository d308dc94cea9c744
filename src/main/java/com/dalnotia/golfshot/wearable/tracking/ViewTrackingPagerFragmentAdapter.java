/*
 * Pages a tracking flow through two fragments with ViewPager2: position 0 is club selection built
 * from the constructor values, and position 1 is a TrackingFragment built from the last location
 * given to setCurrentLocation. The adapter keeps references to the fragments it most recently
 * created.
 */
package com.dalnotia.golfshot.wearable.tracking;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class ViewTrackingPagerFragmentAdapter extends FragmentStateAdapter {

	private static final String TAG = "ViewTrackingPagerFragmentAdapter";

	private int mHoleNumber;
	private String mClubId;
	private boolean mContinueTracking;
	private boolean mAutoTracking;
	private double mCurrentLat;
	private double mCurrentLon;


	private ClubSelectFragment mClubSelectFragment;
	private TrackingFragment mTrackingFragment;

	/**
	 * Leaves the hole at 0, the club null and both flags false.
	 */
	public ViewTrackingPagerFragmentAdapter(FragmentActivity fragmentActivity) {
		super(fragmentActivity);
	}

	public ViewTrackingPagerFragmentAdapter(FragmentActivity fragmentActivity,
					 int holeNumber,
					 String clubId,
					 boolean continueTracking, boolean autoTracking) {
		super(fragmentActivity);
		mHoleNumber = holeNumber;
		mClubId = clubId;
		mContinueTracking = continueTracking;
		mAutoTracking = autoTracking;
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@NonNull
	@Override
	public Fragment createFragment(int position) {
		if (position == 0) {
			mClubSelectFragment = ClubSelectFragment.newInstance(mHoleNumber, mClubId, mContinueTracking, mAutoTracking);
			return mClubSelectFragment;
		}
		else {
			// The location is read when the page is created, so setCurrentLocation must be called
			// before then. Otherwise the fragment gets 0,0, which it treats as no fix until a
			// location event arrives.
			mTrackingFragment = TrackingFragment.newInstance(mHoleNumber, mCurrentLat, mCurrentLon);
			return mTrackingFragment;
		}
	}

	/**
	 * Null until position 0 has been created; afterwards it refers to the latest instance created.
	 */
	public ClubSelectFragment getClubSelectFragment() {
		return mClubSelectFragment;
	}

	@Override
	public int getItemCount() {
		return 2;
	}

	/**
	 * Null until position 1 has been created.
	 */
	public TrackingFragment getTrackingFragment() {
		return mTrackingFragment;
	}

	public void setCurrentLocation(double lat, double lon) {
		mCurrentLat = lat;
		mCurrentLon = lon;
	}
}
