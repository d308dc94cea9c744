/*
 * Drives a ViewPager2 for entering one hole's score: page 0 is the score, page 1 is the putt
 * count, and pages 2 and up are putt-distance pages. The number of distance pages is derived from
 * the putt count at two putts per page, and getItemCount adds the two fixed pages. createFragment
 * keeps references to the pages it builds, and the setters push putt count, page count and column
 * into the distance fragments it still holds.
 */
package com.dalnotia.golfshot.wearable.scoring;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewScorePagerFragmentAdapter extends FragmentStateAdapter {

    private static final String TAG = "ViewScorePagerFragmentAdapter";

    private int mCurrentHole;
    private int mInitialScore;
    private int mPuttCount;
    /**
     * Starts at 1, so a new adapter reports three pages (score, putts, one distance page) before
     * any putt count is set.
     */
    private int mPuttDistancePageCount = 1;
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Indexed by page position minus 2. Slots stay null for distance pages that have not been
     * created yet.
     */
    public List<Fragment> mPuttsDistanceFragments = new ArrayList<>();
    private ScoreFragment mScoreFragment;
    private PuttsDistanceFragment mPuttsDistanceFragment;
    /**
     * Holds the page at position 2, while mPuttsDistanceFragment holds the most recently created
     * page at position 3 or later. Both are replaced whenever the pager creates those positions
     * again.
     */
    private PuttsDistanceFragment mFirstPuttsDistanceFragment;
    private PuttsFragment mPuttsFragment;
    private int mHoleCount;
    private int mFrontHoleCount;
    private String mFrontCourseId;
    private String mBackCourseId;
    private int mScoreAndPuttsFragmentCount;
    private boolean mIsPro;
    private Context ctx;

    /**
     * With this constructor, mCurrentHole and mInitialScore keep Java's default of 0.
     */
    public ViewScorePagerFragmentAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public ViewScorePagerFragmentAdapter(FragmentActivity fragmentActivity, int currentHole,
        int initialScore) {
        super(fragmentActivity);
        mCurrentHole = currentHole;
        mInitialScore = initialScore;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            // The score page is the only one built with the initial score. A focus request is also
            // queued on it each time it is created.
            mScoreFragment = ScoreFragment.newInstance(mCurrentHole, mInitialScore);
            mScoreFragment.requestFocusDelayed();
            return mScoreFragment;
        } else if (position == 1) {
            mPuttsFragment = PuttsFragment.newInstance(mCurrentHole);
            return mPuttsFragment;
        } else if (position == 2) {
            mFirstPuttsDistanceFragment = PuttsDistanceFragment.newInstance(mCurrentHole, position);
            // Every creation of page 2 or later is stored at index position - 2, replacing any
            // earlier fragment for that page, so entries are in page order.
            putDistanceFragment(position, mFirstPuttsDistanceFragment);
            return mFirstPuttsDistanceFragment;
        } else {
            // Every page from 3 on overwrites this single reference, so it points at the last one
            // created rather than at a fixed page.
            mPuttsDistanceFragment = PuttsDistanceFragment.newInstance(mCurrentHole, position);
            putDistanceFragment(position, mPuttsDistanceFragment);
            return mPuttsDistanceFragment;
        }

    }

    public void setSelectedScorePutts(int strokes) {
        if (mPuttsFragment != null) {
            mPuttsFragment.setSelectedScore(strokes);
        }
    }

    public void setPuttCount(int puttsCount) {
        if (mPuttsDistanceFragment != null) {
            // The count is stored only when a later distance page exists; the page-count update
            // below runs either way.
            mPuttCount = puttsCount;
            mPuttsDistanceFragment.setPuttCount(mPuttCount);
            mPuttsDistanceFragment.setCurrentColumn(2);

        }

        if (mFirstPuttsDistanceFragment != null) {
            mFirstPuttsDistanceFragment.setPuttCount(puttsCount);
            mFirstPuttsDistanceFragment.setCurrentColumn(2);
        }

        // For example, 3 putts give 2 distance pages, so getItemCount becomes 4; 0 putts give 0
        // pages and a count of 2.
        setPuttDistancePageCount(puttsCount);

    }

    private void setPuttDistancePageCount(int puttsCount) {
        // max 2 putts per page
        if (puttsCount % 2 == 0) {
            mPuttDistancePageCount = puttsCount / 2;
        } else {
            mPuttDistancePageCount = (puttsCount + 1) / 2;
        }

        if (mPuttsDistanceFragment != null) {
            mPuttsDistanceFragment.setPuttDistancePageCount(mPuttDistancePageCount);
        }

        if (mFirstPuttsDistanceFragment != null) {
            mFirstPuttsDistanceFragment.setPuttDistancePageCount(mPuttDistancePageCount);
        }
    }

    public void setPuttDistanceCurrentColumn(int columnNumber) {
        if (mPuttsDistanceFragment != null) {
            mPuttsDistanceFragment.setCurrentColumn(columnNumber);
        }

        if (mFirstPuttsDistanceFragment != null) {
            // The page at position 2 always gets column 2, whatever columnNumber is passed; only
            // the later page receives the given column.
            mFirstPuttsDistanceFragment.setCurrentColumn(2);
        }
    }

    public Fragment getSelectedDistanceFragment(int peekItemId) {
        // The index is the page position minus 2. Any value at or beyond the list size throws
        // IndexOutOfBoundsException.
        return mPuttsDistanceFragments.get(peekItemId);
    }

    private void putDistanceFragment(int position, Fragment fragment) {
        int index = position - 2;
        // Pads with nulls up to the index so set() cannot go out of range. For example, creating
        // page 4 first in an empty list adds three slots, and index 2 gets the fragment.
        while (mPuttsDistanceFragments.size() <= index) {
            mPuttsDistanceFragments.add(null);
        }
        mPuttsDistanceFragments.set(index, fragment);
    }

    public PuttsDistanceFragment getFirstPuttsDistanceFragment() {
        return mFirstPuttsDistanceFragment;
    }

    @Override
    public int getItemCount() {
        // The two fixed pages, score and putts, are always present, plus the computed distance
        // pages.
        return mPuttDistancePageCount + 2;
    }

    public PuttsDistanceFragment getPuttDistanceFragment() {
        return mPuttsDistanceFragment;
    }

    public PuttsFragment getPuttsFragment() {
        return mPuttsFragment;
    }

    public ScoreFragment getScoreFragment() {
        return mScoreFragment;
    }
}
