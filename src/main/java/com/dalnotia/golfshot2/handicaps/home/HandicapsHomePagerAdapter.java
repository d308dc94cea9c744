/*
 * Supplies the two pages of the handicaps home screen. Both pages are scoped to the search id
 * given at construction: position 0 is the list of posted scores and position 1 is the list of
 * unposted rounds. Each page fragment is built on its first request and kept in a field, so later
 * getItem calls for the same position return the same instance rather than a new one.
 */
package com.dalnotia.golfshot2.handicaps.home;

import android.content.Context;
import android.support.v4.app.MyFragmentStatePagerAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalnotia.golfshot2.R;

/**
 * The pager adapter for the handicaps home page.
 */
public class HandicapsHomePagerAdapter extends MyFragmentStatePagerAdapter {

    /**
     * Must equal the length of mTitles, because getPageTitle indexes that array directly by
     * position.
     */
    private static final int COUNT = 2;

    private final String[] mTitles;

    private final long mSearchId;

    private HandicapsUnpostedListFragment mAvailableFragment;

    private HandicapsPostedListFragment mPostFragment;

    public HandicapsHomePagerAdapter(Context context, FragmentManager fragmentManager, long searchId) {
        super(fragmentManager);

        // Title storage
        mTitles = new String[] {
            context.getString(R.string.posted).toUpperCase(),
            context.getString(R.string.post_score).toUpperCase()
        };

        mSearchId = searchId;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position other than 0 or 1.
        Fragment fragment = null;

        switch(position) {
            case 0:
                if(mPostFragment == null) {
                    mPostFragment = HandicapsPostedListFragment.newInstance(mSearchId);
                }
                fragment = mPostFragment;
                break;
            case 1:
                if(mAvailableFragment == null) {
                    mAvailableFragment = HandicapsUnpostedListFragment.newInstance(mSearchId, null, 101);
                }
                fragment = mAvailableFragment;
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles were upper-cased once in the constructor, and a position outside 0..1 throws
        // ArrayIndexOutOfBoundsException here.
        return mTitles[position];
    }

    @Override
    public int getCount() {
        return COUNT;
    }

}
