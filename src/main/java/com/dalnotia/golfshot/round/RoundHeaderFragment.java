package com.dalnotia.golfshot.round;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dalnotia.golfshot.equipment.Club;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.R;

/**
 * Header bar for a round. It shows the selected club's distance and accuracy, the distance to
 * target, an optional ad and a club setup prompt.
 */
public class RoundHeaderFragment extends SherlockFragment {

    /**
     * Whether the activity should display results in metric or imperial.
     */
    private boolean mUseMetric;

    /**
     * TextView showing the selected club.
     */
    private TextView mSelectedClubTextView;

    /**
     * The ImageView that shows an ad image.
     */
    private ImageView mAdImageView;

    /**
     * ProgressBar shown until a club has been set.
     */
    private ProgressBar mProgressBar;

    /**
     * The TextView used to update the distance a hit with the selected club is averaging.
     */
    private TextView mClubDistanceTextView;

    /**
     * The TextView for indicating that the distance is in yards/meters.
     */
    private TextView mClubDistanceUnitTextView;

    /**
     * The TextView used to show the hit percentage, between 0-100.
     */
    private TextView mClubAccuracyTextView;

    /**
     * The horizontal View in the Club Ribbon View that represents "hit" accuracy.
     */
    private View mHitAccuracyBar;

    /**
     * The horizontal View in the Club Ribbon View that represents "left" accuracy.
     */
    private View mLeftAccuracyBar;

    /**
     * The horizontal View in the Club Ribbon View that represents "right" accuracy.
     */
    private View mRightAccuracyBar;

    /**
     * The TextView indicating the current distance to the target.
     */
    private TextView mDistanceToTargetTextView;

    /**
     * The RelativeLayout that's displayed if a user needs to set up clubs.
     */
    private RelativeLayout mSetupClubsLayout;

    /**
     * The OnClickListener for when the user clicks on the club ribbon UI, used to change which
     * club is selected.
     */
    private View.OnClickListener mOnClubRibbonClickedListener;

    /**
     * The OnClickListener for when the user clicks on the Setup Clubs layout.
     */
    private View.OnClickListener mOnSetupClubsClickedListener;

    /**
     * The OnClickListener for when the user clicks on the ad view.
     */
    private View.OnClickListener mOnAdImageClickedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The unit setting is read once per fragment instance, so a changed setting only shows in
        // a new instance.
        mUseMetric = AppSettings.isMetric(AppSettings.getValue(getActivity(), "distanceUnit"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_round_header, container, false);

        mSelectedClubTextView = (TextView) view.findViewById(R.id.selectedClubTextView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mClubDistanceTextView = (TextView) view.findViewById(R.id.clubDistanceTextView);
        mAdImageView = (ImageView) view.findViewById(R.id.adImageView);

        mClubDistanceUnitTextView = (TextView) view.findViewById(R.id.clubDistanceUnitTextView);

        // Set the distance unit abbreviation based on the users preference.
        final String units;
        if (mUseMetric) {
            units = getString(R.string.meters_abbr);
        } else {
            units = getString(R.string.yards_abbr);
        }
        mClubDistanceUnitTextView.setText(units);

        mClubAccuracyTextView = (TextView) view.findViewById(R.id.clubAccuracyTextView);
        mHitAccuracyBar = view.findViewById(R.id.hitAccuracyBar);
        mLeftAccuracyBar = view.findViewById(R.id.leftAccuracyBar);
        mRightAccuracyBar = view.findViewById(R.id.rightAccuracyBar);
        mDistanceToTargetTextView = (TextView) view.findViewById(R.id.distanceToTargetTextView);
        mSetupClubsLayout = (RelativeLayout) view.findViewById(R.id.setupClubsLayout);

        // Listeners are attached only here. A setter called after the view is created has no
        // effect until the view is created again.
        if (mOnClubRibbonClickedListener != null) {
            mSelectedClubTextView.setOnClickListener(mOnClubRibbonClickedListener);   
        }

        if (mOnSetupClubsClickedListener != null) {
            mSetupClubsLayout.setOnClickListener(mOnSetupClubsClickedListener);
        }

        if (mOnAdImageClickedListener != null) {
            mAdImageView.setOnClickListener(mOnAdImageClickedListener);
        }

        return view;
    }

    /**
     * Sets the image drawable resource to the ImageView that shows the ad, otherwise hides it.
     * @param image The drawable to display. If null, the ImageView is hidden instead.
     */
    public void setAdImage(Drawable image) {
        // This and the other view setters need the view fields, which are set in onCreateView and
        // cleared in onDestroy.
        if (image != null) {
            mAdImageView.setImageDrawable(image);
            mAdImageView.setVisibility(View.VISIBLE);
        } else {
            mAdImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Toggle the new club list tips depending on whether the club(s) need to be set up.
     * @param value True if the club(s) need setup, False otherwise.
     */
    public void setNeedsSetup(boolean value) {
        if (value == true) {
            mSetupClubsLayout.setVisibility(View.VISIBLE);
        } else {
            mSetupClubsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Upon receiving the club data, refresh the club UI.
     * @param club
     */
    public void setSelectedClub(Club club) {
        // A null club leaves the progress bar and any earlier values unchanged.
        if (club != null) {
            mProgressBar.setVisibility(View.GONE);
            mSelectedClubTextView.setText(club.club);
            // The entered distance is used for a manual club or one with no recorded swings.
            // Otherwise the computed distance is shown.
            if (club.isManual || club.numSwings < 1) {
                mClubDistanceTextView.setText(new StringBuilder().append(Math.round(club.distance)).toString());
            } else {
                mClubDistanceTextView.setText(new StringBuilder().append(Math.round(club.computedDistance)).toString());
            }
            // The hit rate is a fraction shown as a whole percent. For example, 0.625 becomes 63
            // because Math.round rounds half up.
            mClubAccuracyTextView.setText(String.valueOf(Math.round(club.hit * 100)));
            // Update the weighting of the hit, left, and right views. Doing it this way because we've got to
            // interact w/the weight property...
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHitAccuracyBar.getLayoutParams();
            // The three bar weights divide the row's space in proportion to hit, left and right.
            // setLayoutParams is needed because changing the params object alone doesn't request a
            // new layout.
            params.weight = (float) club.hit;
            mHitAccuracyBar.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) mLeftAccuracyBar.getLayoutParams();
            params.weight = (float)club.left;
            mLeftAccuracyBar.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) mRightAccuracyBar.getLayoutParams();
            params.weight = (float)club.right;
            mRightAccuracyBar.setLayoutParams(params);   
        }
    }

    /**
     * Sets the distance to the target in the info bar.
     * @param distance The distance to the target.
     */
    public void setDistanceToTarget(int distance) {
        // Only the number is shown. The unit comes from the separate unit label.
        mDistanceToTargetTextView.setText(distance + "");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Views and listeners are dropped so the destroyed fragment holds no references to them. A
        // reused instance needs its listeners set again.
        mSelectedClubTextView = null;
        mOnClubRibbonClickedListener = null;
        mOnSetupClubsClickedListener = null;
        mOnAdImageClickedListener = null;
        mProgressBar = null;
        mClubDistanceTextView = null;
        mClubDistanceUnitTextView = null;
        mClubAccuracyTextView = null;
        mHitAccuracyBar = null;
        mLeftAccuracyBar = null;
        mRightAccuracyBar = null;
        mDistanceToTargetTextView = null;
        mSetupClubsLayout = null;
        mAdImageView = null;
    }

    /**
     * Used to set the OnClickListener for when the user clicks on the Club Ribbon UI to change
     * which club is selected.
     * @param listener The OnClickListener to be called.
     */
    public void setClubRibbonClickListener(View.OnClickListener listener) {
        mOnClubRibbonClickedListener = listener;
    }

    /**
     * Used to set the OnClickListener for when the user clicks on the Setup Clubs message.
     * @param listener The OnClickListener to be called.
     */
    public void setSetupClubsClickListener(View.OnClickListener listener) {
        mOnSetupClubsClickedListener = listener;
    }

    /**
     * Used to set the OnClickListener for when the user clicks on the ad image.
     * @param listener The OnClickListener to be called.
     */
    public void setAdImageClickListener(View.OnClickListener listener) {
        mOnAdImageClickedListener = listener;
    }
}
