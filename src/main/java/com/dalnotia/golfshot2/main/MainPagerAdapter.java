package com.dalnotia.golfshot2.main;

import android.content.Context;
import android.support.v4.app.MyFragmentStatePagerAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.HomeFragment;
import com.dalnotia.golfshot2.journal.JournalFragment;
import com.dalnotia.golfshot2.statistics.StatisticsFragment;

public class MainPagerAdapter extends MyFragmentStatePagerAdapter {
    final int PAGE_COUNT = 3;

    final String[] mTabTitles;

    HomeFragment mHome;
    JournalFragment mJournal;
    StatisticsFragment mStatistics;

    public MainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mTabTitles = new String[] { context.getString(R.string.scorecards).toUpperCase(), context.getString(R.string.home).toUpperCase(), context.getString(R.string.statistics).toUpperCase() };
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if(mJournal == null) {
                    mJournal = new JournalFragment();
                }
                return mJournal;
            case 1:
                if(mHome == null) {
                    mHome = new HomeFragment();
                }
                // The home page is created on first request.
                return mHome;
            case 2:
                if(mStatistics == null) {
                    mStatistics = new StatisticsFragment();
                }
                return mStatistics;
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles[position];
    }
}
