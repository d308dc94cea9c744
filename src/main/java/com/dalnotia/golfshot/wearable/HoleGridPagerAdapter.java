package com.dalnotia.golfshot.wearable;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.wearable.view.FragmentGridPagerAdapter;
import android.view.ViewGroup;

import com.dalnotia.golfshot.wearable.hazardlist.HazardFragment;

import java.util.HashMap;

/*
    A two dimensional pager with various rows and columns.

    Pages are organized into rows. A vertical swipe in either direction will move between rows. A
    column is simply one page in a row. A horizontal swipe in either direction will move between
    columns in the current row. The grid pager does not offer any visual cues for how to navigate
    horizontally between columns within a row or vertically between rows, it is up to the developer
    to use GridViewPager appropriately so that users are aware of the navigation options.
 */
public class HoleGridPagerAdapter extends FragmentGridPagerAdapter {
    
    private final String mFrontCourseId;
    private final int mFrontHoleCount;
    private final String mBackCourseId;
    private final int mHoleCount;
    private final boolean mIsPro;

    public HashMap<Integer, Fragment> fragmentMap = new HashMap<>();

    /**
     * Constructor
     *
     * @param fm FragmentManager.
     */
    public HoleGridPagerAdapter(FragmentManager fm, String frontCourseId, int frontHoleCount, String backCourseId, int holeCount, boolean isPro) {
        super(fm);

        mFrontCourseId = frontCourseId;
        mFrontHoleCount = frontHoleCount;
        mBackCourseId = backCourseId;
        mHoleCount = holeCount;
        mIsPro = isPro;
    }

    /**
     * Returns the number of rows for this adapter
     */
    @Override
    public int getRowCount() {
        // One row per hole plus a last row for the end-of-round page, so row mHoleCount is that
        // last row. For example, 18 holes give 19 rows, with rows 0 to 17 as holes.
        return mHoleCount + 1;
    }

    /**
     * Returns the number of columns for the particular row's columns which are indexed starting
     * at 0.
     */
    @Override
    public int getColumnCount(int row) {
        // Show up to 2 columns.
        if (mIsPro && row != mHoleCount) {
            // Pro users get a second column on hole rows only. The end-of-round row always has one
            // column.
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int row, int column, Object object) {
        super.destroyItem(container, row, column, object);
        fragmentMap.remove(row);
    }

    @Override
    public Fragment getFragment(int row, int column) {
        if (column == 0) {
            // Rows below mFrontHoleCount use the front course and all later rows use the back
            // course. The row is passed on unchanged as the hole index.
            String courseId = row < mFrontHoleCount
                ? mFrontCourseId : mBackCourseId;
            Fragment fragment = row < mHoleCount
                ? HoleFragment.newInstance(courseId, row) : EndRoundFragment.newInstance();
            // Only column 0 fragments are recorded here, keyed by row alone.
            fragmentMap.put(row, fragment);
            return fragment;
        } else {
            String courseId = mFrontCourseId;
            int hole = row;
            // The hole number is made relative to the back course. For example, with 9 front
            // holes, row 12 gives hole 3, while the raw row is still passed alongside it.
            if (row >= mFrontHoleCount) {
                courseId = mBackCourseId;
                hole -= mFrontHoleCount;
            }
            return mIsPro
                ? MenuFragment.newInstance(courseId, row, hole)
                : HazardFragment.newInstance(courseId, row);
        }
    }
}
