/*
 * Pages one row of two fragments for one hole: column 0 is a ClubSelectFragment, and column 1 is a
 * TrackingFragment built from the stored position. Each new fragment is kept, so callers can reach
 * it through the getters, which return null until the pager has asked for that column.
 */
package com.dalnotia.golfshot.wearable.tracking;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.wearable.view.FragmentGridPagerAdapter;

public class TrackPagerAdapter extends FragmentGridPagerAdapter {

    private ClubSelectFragment mClubSelectFragment;
    private TrackingFragment mTrackingFragment;

    private int mHoleNumber;
    private String mClubId;
    private boolean mContinueTracking;
    private double mCurrentLat;
    private double mCurrentLon;

    /**
     * Constructor
     *
     * @param fm FragmentManager.
     */
    public TrackPagerAdapter(FragmentManager fm, int holeNumber, String clubId, boolean continueTracking) {
        super(fm);
        mHoleNumber = holeNumber;
        mClubId = clubId;
        mContinueTracking = continueTracking;
    }

    @Override
    public Fragment getFragment(int row, int column) {
        if (column == 0) {
            mClubSelectFragment = ClubSelectFragment
                .newInstance(mHoleNumber, mClubId, mContinueTracking);
            return mClubSelectFragment;
        } else {
            // Reads mCurrentLat and mCurrentLon at creation time, so it gets the values from the
            // last setCurrentLocation call, or 0.0 if none was made.
            mTrackingFragment = TrackingFragment
                .newInstance(mHoleNumber, mCurrentLat, mCurrentLon);
            return mTrackingFragment;
        }
    }

    public ClubSelectFragment getClubSelectFragment() {
        return mClubSelectFragment;
    }

    public TrackingFragment getTrackingFragment() {
        return mTrackingFragment;
    }

    /**
     * Only affects TrackingFragment instances created after this call; a page that already exists
     * keeps the coordinates it was built with.
     */
    public void setCurrentLocation(double lat, double lon) {
        mCurrentLat = lat;
        mCurrentLon = lon;
    }

    @Override
    public int getColumnCount(int row) {
        return 2;
    }

    @Override
    public int getRowCount() {
        return 1;
    }
}
