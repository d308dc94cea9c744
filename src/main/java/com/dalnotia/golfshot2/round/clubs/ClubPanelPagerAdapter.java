/*
 * Supplies the club pager with one ClubPanelView per club, built when the ViewPager asks for a
 * position and removed when the pager discards it.
 */
package com.dalnotia.golfshot2.round.clubs;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.dalnotia.golfshot2.equipment.models.StatisticsClub;

import java.util.ArrayList;
import java.util.List;

public class ClubPanelPagerAdapter extends PagerAdapter {

    private List<StatisticsClub> mClubs = new ArrayList<>();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        // A null list set through setClubs counts as zero pages.
        return mClubs != null ? mClubs.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        StatisticsClub club = mClubs.get(position);

        ClubPanelView clubPanelView = new ClubPanelView(container.getContext());
        clubPanelView.setClub(club);

        container.addView(clubPanelView);
        return clubPanelView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is the test.
        return view == object;
    }

    public void setClubs(List<StatisticsClub> clubs) {
        mClubs = clubs;
        // notifyDataSetChanged makes an attached ViewPager recount its pages.
        notifyDataSetChanged();
    }

}
