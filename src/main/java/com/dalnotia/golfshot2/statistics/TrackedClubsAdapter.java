/*
 * Binds each StatisticsClub of the list to a recycled or newly inflated row, writing its club, its
 * shot count, three rates as whole percentages and its distance, and fades each bound row in while
 * the flag that setAnimationComplete sets is still false.
 */
package com.dalnotia.golfshot2.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * List of the clubs with their tracked shot statistics: shots, hit rate, the misses left and right
 * and the average distance. Rows fade in until the list is first scrolled.
 */
public class TrackedClubsAdapter extends ArrayAdapter<StatisticsClub> {

    /**
     * Rounds half up to a whole number with no decimals: a hit rate of 0.625 becomes 62.5 and
     * shows as 63.
     */
    private final DecimalFormat mDecimalFormat;

    /**
     * Starts false; once setAnimationComplete sets it, nothing here clears it, so later binds
     * never animate.
     */
    private boolean mAnimationComplete;

    public TrackedClubsAdapter(Context context, List<StatisticsClub> clubs) {
        super(context, R.layout.list_item_statistics_clubs, clubs);
        mDecimalFormat = new DecimalFormat("0");
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * Stops the rows' fade in, once the user scrolls the list.
     */
    public void setAnimationComplete() {
        mAnimationComplete = true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every text view below is overwritten, so no value
        // from its earlier item stays.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_statistics_clubs, parent, false);
        }
        StatisticsClub club = getItem(position);

        ((TextView) view.findViewById(R.id.club)).setText(club.getClubId());
        ((TextView) view.findViewById(R.id.shots_value)).setText(String.valueOf(club.getShotCount()));
        ((TextView) view.findViewById(R.id.hit_value)).setText(mDecimalFormat.format(club.getHitRate() * 100));
        ((TextView) view.findViewById(R.id.left_value)).setText(mDecimalFormat.format(club.getLeftRate() * 100));
        ((TextView) view.findViewById(R.id.right_value)).setText(mDecimalFormat.format(club.getRightRate() * 100));
        ((TextView) view.findViewById(R.id.distance_value)).setText(mDecimalFormat.format(club.getAutomaticDistance()));

        // Checked on each bind, so rows recycled while scrolling also fade in until the flag is
        // set.
        if (!mAnimationComplete) {
            view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        }
        return view;
    }
}
