/*
 * Displays one club's statistics: distance, hit percentage, minimum and maximum distance, and an
 * image. The constructors only inflate the panel layout; setClub looks up the child views, fills
 * the numbers and calls updateClubImage, which relies on the fields setClub has just set. The
 * image comes from the club's URL when it has one, with the club's default drawable as fallback,
 * and a progress bar shows until loading ends.
 */
package com.dalnotia.golfshot2.round.clubs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.equipment.ClubUtility;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;
import com.squareup.picasso.Picasso;

import com.squareup.picasso.Callback;

import org.apache.commons.lang3.StringUtils;

public class ClubPanelView extends LinearLayout {

    private StatisticsClub mClub;
    private ImageView mClubImageView;
    private ProgressBar mProgressBar;

    public ClubPanelView(Context context) {
        super(context);
        initialize(context);
    }

    public ClubPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ClubPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        // Passing this as the root attaches the layout's views as children, which setClub later
        // finds by id.
        View.inflate(context, R.layout.fragment_club_panel, this);
    }

    private void updateClubImage() {
        mProgressBar.setVisibility(View.VISIBLE);
        int imageResource = ClubUtility.getDefaultImageResourceForClub(mClub.getClubId());
        if (StringUtils.isNotEmpty(mClub.getImageUrl())) {
            Picasso.get().load(mClub.getImageUrl())
                    .fit().centerInside().error(imageResource).into(mClubImageView, new Callback() {
                @Override
                public void onSuccess() {
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // With no URL the bundled drawable is loaded and the progress bar is hidden at once,
            // without a callback.
            Picasso.get().load(imageResource).fit().centerInside().into(mClubImageView);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /*
     * Set the club used to populate stats in the view.
     */
    public void setClub(StatisticsClub club) {
        mClub = club;

        mClubImageView = (ImageView)findViewById(R.id.clubImageView);

        TextView distanceTextView = (TextView)findViewById(R.id.clubDistanceTextView);
        TextView arialView = (TextView)findViewById(R.id.hitPercentValueTextView);
        mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
        TextView minValueTextView = (TextView)findViewById(R.id.minValueTextView);
        TextView maxValueTextView = (TextView)findViewById(R.id.maxValueTextView);

        // A manual distance always wins; the stored distance is also used when there is no
        // automatic distance and no shots, e.g. manual off, automatic 0, 0 shots and distance
        // 150.4 gives 150; otherwise the automatic one is shown.
        if (mClub.useManualDistance()) {
            distanceTextView.setText(String.valueOf(Math.round(mClub.getDistance())));
        } else if (mClub.getAutomaticDistance() == 0 && mClub.getShotCount() == 0){
            distanceTextView.setText(String.valueOf(Math.round(mClub.getDistance())));
        } else {
            distanceTextView.setText(String.valueOf(Math.round(mClub.getAutomaticDistance())));
        }

        // The hit rate is a fraction: 0.456 shows as 46.
        arialView.setText(String.valueOf(Math.round(mClub.getHitRate() * 100.0)));
        minValueTextView.setText(String.valueOf(Math.round(mClub.getMinDistance())));
        maxValueTextView.setText(String.valueOf(Math.round(mClub.getMaxDistance())));

        // Update the club image
        updateClubImage();
    }

}
