/*
 * Shows the pro round header: the selected club with its usual distance and hit rate, the distance
 * to the target, a weak-GPS state and a prompt to set up clubs. After init inflates the layout and
 * caches its views, the owner pushes data in through setDistanceToTarget, setGpsSignal,
 * setNeedsSetup and setSelectedClub. The distance unit label is fixed at inflation from the
 * distanceUnit setting. Tapping the setup prompt opens SetupClubsActivity: for a result through
 * the fragment when the view was built with one, otherwise as a plain start from the context.
 */
package com.dalnotia.golfshot2.round.headerviews;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.widget.AutoResizeTextView;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.round.clubs.SetupClubsActivity;

public class ProHeaderView extends RelativeLayout {

    /**
     * Location accuracy is a radius in meters, so a fix whose radius is over 34 meters, such as
     * 50, counts as weak.
     */
    private static final int ACCURACY_THRESHOLD = 34;

    private Context mContext;
    /**
     * Set only by the fragment constructor. When present, the setup screen is started through it
     * so its result goes back to that fragment.
     */
    private Fragment mFragmentContext;

    private TextView mSelectedClubTextView;
    private ProgressBar mProgressBar;
    private View mWeakGpsSignalView;
    private AutoResizeTextView mWeakGpsDistanceToTargetTextView;

    private TextView mClubDistanceTextView;
    private TextView mClubAccuracyTextView;
    private View mRightAccuracyBar;
    private View mLeftAccuracyBar;
    private View mHitAccuracyBar;

    private AutoResizeTextView mDistanceToTargetTextView;
    private RelativeLayout mSetupClubsLayout;

    public ProHeaderView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ProHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ProHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Use this constructor when the setup screen's result should reach a fragment; the other
     * constructors leave mFragmentContext null.
     */
    public ProHeaderView(Context context, Fragment fragmentContext) {
        super(context);
        mFragmentContext = fragmentContext;
        init(context, null, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        // The unit is read once here, so a later change of the setting only shows after the view
        // is inflated again.
        boolean isMetric = AppSettings.isMetric(AppSettings.getValue(context, "distanceUnit"));
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.header_view_pro, this);
        mSelectedClubTextView = view.findViewById(R.id.selectedClubTextView);
        mProgressBar = view.findViewById(R.id.progressBar);

        mWeakGpsSignalView = view.findViewById(R.id.weak_signal_indicator);
        mWeakGpsDistanceToTargetTextView = view.findViewById(R.id.weakGpsDistanceToTargetTextView);

        mClubDistanceTextView = view.findViewById(R.id.clubDistanceTextView);
        TextView clubDistanceUnitTextView = view.findViewById(R.id.clubDistanceUnitTextView);
        // Only the unit label depends on the setting; the numbers passed in later are shown as
        // given, with no conversion.
        clubDistanceUnitTextView.setText(isMetric ? mContext.getString(R.string.meters_abbr) : mContext.getString(R.string.yards_abbr));
        mClubAccuracyTextView = view.findViewById(R.id.clubAccuracyTextView);
        mHitAccuracyBar = view.findViewById(R.id.hitAccuracyBar);
        mLeftAccuracyBar = view.findViewById(R.id.leftAccuracyBar);
        mRightAccuracyBar = view.findViewById(R.id.rightAccuracyBar);

        mDistanceToTargetTextView = view.findViewById(R.id.distanceToTargetTextView);
        mSetupClubsLayout = view.findViewById(R.id.setupClubsLayout);
        mSetupClubsLayout.setOnClickListener(onSetupClubsClicked);
    }

    /**
     * Writes the same number to both the normal and the weak-signal distance views, so whichever
     * one setGpsSignal shows holds the latest value.
     */
    public void setDistanceToTarget(final int distance) {
        if (mDistanceToTargetTextView != null) {
            // Each call starts from size 65 before resizeText, so every new number is sized from
            // the same start.
            mDistanceToTargetTextView.setTextSize(65);
            mDistanceToTargetTextView.setText(String.valueOf(distance));
            mDistanceToTargetTextView.resizeText();
        }
        if(mWeakGpsDistanceToTargetTextView != null) {
            mWeakGpsDistanceToTargetTextView.setTextSize(65);
            mWeakGpsDistanceToTargetTextView.setText(String.valueOf(distance));
            mWeakGpsDistanceToTargetTextView.resizeText();
        }

    }

    public void setGpsSignal(Location location) {
        if (mWeakGpsSignalView != null) {
            // A null location or a reported accuracy over the threshold shows the weak-signal view
            // and hides the normal distance. A location that reports no accuracy at all counts as
            // good.
            if (location == null || (location.hasAccuracy() && location.getAccuracy() > ACCURACY_THRESHOLD)) {
                mWeakGpsSignalView.setVisibility(VISIBLE);
                mDistanceToTargetTextView.setVisibility(GONE);
            } else {
                mWeakGpsSignalView.setVisibility(GONE);
                mDistanceToTargetTextView.setVisibility(VISIBLE);
            }
        }
    }

    public void setNeedsSetup(boolean needsSetup) {
        if (mSetupClubsLayout != null) {
            if (needsSetup) {
                mSetupClubsLayout.setVisibility(VISIBLE);
            } else {
                mSetupClubsLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * A null club changes nothing, leaving the progress bar and any earlier club's values on
     * screen.
     */
    public void setSelectedClub(final StatisticsClub club) {
        if (club != null) {
            mProgressBar.setVisibility(View.GONE);
            mSelectedClubTextView.setText(club.getClubId());
            // The manual distance is used when the club is set to use it, otherwise the automatic
            // one; either is rounded, so 152.6 shows as 153.
            double distance = club.useManualDistance() ? club.getDistance() : club.getAutomaticDistance();
            mClubDistanceTextView.setText(String.valueOf(Math.round(distance)));
            // Hit rate is a fraction: 0.625 becomes 62.5 and rounds to 63.
            mClubAccuracyTextView.setText(String.valueOf(Math.round(club.getHitRate() * 100.0)));

            // The bars sit in a LinearLayout and each weight is set to its rate, so the space is
            // split in proportion: rates of 0.5, 0.3 and 0.2 give shares of 5:3:2. Setting the
            // params again asks for a new layout.
            LinearLayout.LayoutParams hitParams = (LinearLayout.LayoutParams) mHitAccuracyBar.getLayoutParams();
            hitParams.weight = (float) club.getHitRate();
            mHitAccuracyBar.setLayoutParams(hitParams);

            LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) mLeftAccuracyBar.getLayoutParams();
            leftParams.weight = (float) club.getLeftRate();
            mLeftAccuracyBar.setLayoutParams(leftParams);

            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) mRightAccuracyBar.getLayoutParams();
            rightParams.weight = (float) club.getRightRate();
            mRightAccuracyBar.setLayoutParams(rightParams);
        }
    }

    OnClickListener onSetupClubsClicked = new OnClickListener() {
        @Override
        public void onClick(View view) {
            final Intent intent = new Intent(mContext, SetupClubsActivity.class);
            if (mFragmentContext != null) {
                // Request code 3 comes back to the fragment's onActivityResult.
                startActivityForResultLogged(mFragmentContext, intent, 3);
            } else {
                startActivityLogged(mContext, intent);
            }
        }
    };

    // Logs the call before starting the activity; a null intent is ignored.
    private static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    // Logs the call before starting the activity for a result; a null intent is ignored.
    private static void startActivityForResultLogged(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }

}
