/*
 * Pages one row of two fragments for a single hole: column 0 is a ScoreFragment built with the
 * initial score, and column 1 is a PuttsFragment. getFragment creates each page and keeps the most
 * recent instance, so callers can reach it through the getters or setSelectedScorePutts. Each
 * field stays null until the pager has asked for that column.
 */
package com.dalnotia.golfshot.wearable.scoring;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.wearable.view.FragmentGridPagerAdapter;

public class ScorePagerAdapter extends FragmentGridPagerAdapter {

    private ScoreFragment mScoreFragment;
    private PuttsFragment mPuttsFragment;

    private int mHoleNumber;
    private int mInitialScore;

    /**
     * Constructor
     *
     * @param fm FragmentManager.
     */
    public ScorePagerAdapter(FragmentManager fm, int holeNumber, int initialScore) {
        super(fm);
        mHoleNumber = holeNumber;
        mInitialScore = initialScore;
    }

    @Override
    public Fragment getFragment(int row, int column) {
        if (column == 0) {
            mScoreFragment = ScoreFragment.newInstance(mHoleNumber, mInitialScore);
            return mScoreFragment;
        } else {
            mPuttsFragment = PuttsFragment.newInstance(mHoleNumber);
            return mPuttsFragment;
        }
    }

    public ScoreFragment getScoreFragment() {
        return mScoreFragment;
    }

    public PuttsFragment getPuttsFragment() {
        return mPuttsFragment;
    }

    /**
     * Has no effect until the putts page has been created; after that, it forwards the value to
     * the latest PuttsFragment.
     */
    public void setSelectedScorePutts(int scorePutts) {
        if (mPuttsFragment != null) {
            mPuttsFragment.setSelectedScore(scorePutts);
        }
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
