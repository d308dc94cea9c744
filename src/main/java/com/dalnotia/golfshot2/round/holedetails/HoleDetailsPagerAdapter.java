/*
 * Feeds a ViewPager with one stats page per group: the player's own averages, handicap peers and
 * all golfers, with the first page dropped when there are no local stats. setStats swaps in new
 * data. Because getItemPosition always answers POSITION_NONE, every page is then rebuilt. Each
 * page is inflated fresh by getView, which picks the par-3 layout when the hole is par 3 and hides
 * the fairway figures there.
 */
package com.dalnotia.golfshot2.round.holedetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.widget.charts.FairwaysChart;
import com.dalnotia.golfshot2.widget.charts.GreensChart;

import java.text.DecimalFormat;

public class HoleDetailsPagerAdapter extends PagerAdapter {

   protected static final DecimalFormat DECIMAL_FORMAT_ZERO = new DecimalFormat("0");
   /**
    * One optional decimal: 4.37 shows as 4.4 and 4.0 as 4.
    */
   protected static final DecimalFormat DECIMAL_FORMAT_ONE = new DecimalFormat("0.#");

    private final Context mContext;
    private HoleDetailsStats mLocalStats;
    private HoleDetailsStats mHandicapStats;
    private HoleDetailsStats mAllStats;
    private final String[] mTabTitlesThree;
    private final String[] mTabTitlesTwo;
    private final int mPar;

    public HoleDetailsPagerAdapter(Context context, int par) {
        mContext = context;
        mPar = par;
        mTabTitlesThree = new String[]{ mContext.getString(R.string.my_averages).toUpperCase(),
                mContext.getString(R.string.handicap).toUpperCase(), mContext.getString(R.string.all_golfers).toUpperCase() };
        mTabTitlesTwo = new String[]{ mContext.getString(R.string.handicap).toUpperCase(),
                mContext.getString(R.string.all_golfers).toUpperCase() };
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same position mapping as getView: with no local stats, position 0 is
        // handicap and 1 is all golfers.
        return mLocalStats == null ? mTabTitlesTwo[position] : mTabTitlesThree[position];
    }

    /**
     * With local stats, positions 0, 1 and 2 map to local, handicap and all; without them, 0 and 1
     * map to handicap and all. A null stats object leaves the inflated layout's default values.
     */
    public View getView(int position, ViewPager pager) {
        HoleDetailsStats stats;
        if (mLocalStats == null) {
            if (position == 0) {
                stats = mHandicapStats;
            } else {
                stats = mAllStats;
            }
        } else {
            if (position == 0) {
                stats = mLocalStats;
            } else if (position == 1) {
                stats = mHandicapStats;
            } else {
                stats = mAllStats;
            }
        }
        View view;
        if (mPar == 3) {
            view = LayoutInflater.from(mContext).inflate(R.layout.hole_details_stats_view_par_3, pager, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.hole_details_stats_view, pager, false);
        }
        if (stats != null) {
            TextView scoreValue = view.findViewById(R.id.score_value);
            // -1 marks a missing stroke average, so the score text keeps its layout default.
            if(stats.strokeAverage != -1) {
                scoreValue.setText(DECIMAL_FORMAT_ONE.format(stats.strokeAverage));
            }

            TextView puttsValue = view.findViewById(R.id.putts_value);
            puttsValue.setText(DECIMAL_FORMAT_ONE.format(stats.puttAverage));

            TextView greenValue = view.findViewById(R.id.green_value);
            // Averages are fractions: 0.456 becomes 45.6 and shows as 46.
            greenValue.setText(DECIMAL_FORMAT_ZERO.format(stats.girHitAverage * 100.0));
            GreensChart greensChart = view.findViewById(R.id.green_chart);
            greensChart.setHitPercentage(stats.girHitAverage);

            View fairwayGroup = view.findViewById(R.id.fairway_group);
            if (mPar != 3) {
                fairwayGroup.setVisibility(View.VISIBLE);
                TextView fairwayValue = view.findViewById(R.id.fairway_value);
                fairwayValue.setText(DECIMAL_FORMAT_ZERO.format(stats.fairwayHitAverage * 100.0));

                FairwaysChart fairwaysChart = view.findViewById(R.id.fairway_chart);
                fairwaysChart.setPercentages(stats.fairwayHitAverage, stats.fairwayLeftAverage, stats.fairwayRightAverage);
            } else {
                // INVISIBLE rather than GONE keeps the group's space in the layout.
                fairwayGroup.setVisibility(View.INVISIBLE);
            }

        }

        return view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final View view = getView(position, (ViewPager) container);

        ((ViewPager) container).addView(view);

        return view;
    }

    public void setStats(HoleDetailsStats localStats, HoleDetailsStats handicapStats, HoleDetailsStats allStats) {
        mLocalStats = localStats;
        mHandicapStats = handicapStats;
        mAllStats = allStats;

        // A null localStats drops the count to two and shifts the titles and pages by one.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLocalStats == null ? 2 : 3;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page as gone makes the pager destroy and rebuild all pages after
        // notifyDataSetChanged, so new stats always show.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are their own keys, since instantiateItem returns the inflated view itself.
        return view == o;
    }
}
