/*
 * Shows the confirmation of a booked tee time, either as a screen inside the hosting activity or
 * as a dialog that cannot be cancelled. A caller builds the argument bundle with the static
 * getArguments and passes it to newInstance. onCreate then copies the bundle into fields, and
 * onCreateView finds the views, either in the inflated layout or in the dialog's content.
 * onActivityCreated runs after both and fills the views from those fields. Leaving through the
 * return button, back or the up arrow always reports RESULT_OK and finishes the hosting activity.
 * The share menu item opens TeeTimeShareImageActivity with the same booking data.
 */
package com.dalnotia.golfshot2.teetimes.booking;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.GolfshotDialogFragment;
import com.dalnotia.golfshot2.teetimes.TeeTimesReservationStatusUtils;
import com.dalnotia.golfshot2.teetimes.history.TeeTimesHistoryModel;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TeeTimeConfirmationFragment
    extends GolfshotDialogFragment
    implements View.OnClickListener {

    public static final String TAG = TeeTimeConfirmationFragment.class.getSimpleName();

    /**
     * Bundle keys written by the static getArguments and read back in onCreate, so both sides must
     * use the same constants.
     */
    private static final String COURSE_NAME = "course_name";
    private static final String LOGO_URL = "logo_url";
    private static final String DATE = "date";
    private static final String NUM_GOLFERS = "num_golfers";
    private static final String STATUS = "status";
    private static final String IS_FAVORITE = "is_favorite";
    private static final String BANNER_URLS = "banner_urls";
    private static final String FEATURES = "features";

    /**
     * Created once at class load with short styles in the default locale, and shared by every
     * instance of this fragment.
     */
    private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT);
    private static final DateFormat TIME_FORMAT = DateFormat.getTimeInstance(DateFormat.SHORT);

    private String mCourseName;
    private String mLogoUrl;
    /**
     * Tee time in milliseconds since the epoch, as passed to new Date for both the date and the
     * time text.
     */
    private long mDate;
    private int mNumGolfers;
    private String mStatus;
    private boolean mIsFavorite;

    private Button mReturnToMenuButton;
    private TextView mTitleTextView;
    private TextView mSubtitleTextView;
    private ImageView mIconImageView;
    private View mFavoriteView;
    private ImageView mFavoriteIndicator;
    private ImageView mCartIndicator;
    private ImageView mWalkingIndicator;
    private ImageView mMealIndicator;
    private ImageView mNineHoleIndicator;
    private ImageView mEighteenHoleIndicator;

    /**
     * Not shown on this screen, only forwarded to the share activity along with mFeatures.
     */
    private String mBannerUrls;

    /**
     * Raw feature string, parsed by TeeTimesHistoryModel.getFeaturesListFromString to pick the
     * feature icons and also forwarded unchanged to sharing.
     */
    private String mFeatures;

    /**
     * Packs the booking values under the key constants. Null strings are stored as they are, and
     * the display code handles a null or empty logo URL and a null feature list.
     */
    public static Bundle getArguments(String courseName, String logoUrl, long date,
                                      int numGolfers, String status, boolean isFavorite,
                                      String bannerUrls, String features) {
        Bundle arguments = new Bundle();
        arguments.putString(COURSE_NAME, courseName);
        arguments.putString(LOGO_URL, logoUrl);
        arguments.putLong(DATE, date);
        arguments.putInt(NUM_GOLFERS, numGolfers);
        arguments.putString(STATUS, status);
        arguments.putBoolean(IS_FAVORITE, isFavorite);
        arguments.putString(BANNER_URLS, bannerUrls);
        arguments.putString(FEATURES, features);
        return arguments;
    }

    /**
     * Attaches the bundle and records the caller and request code as the target fragment, so the
     * bundle must come from the static getArguments for onCreate to find its keys.
     */
    public static TeeTimeConfirmationFragment newInstance(Bundle arguments, Fragment caller,
                                                          int requestCode) {
        TeeTimeConfirmationFragment confirmation = new TeeTimeConfirmationFragment();
        confirmation.setArguments(arguments);
        confirmation.setTargetFragment(caller, requestCode);
        return confirmation;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Tracker.trackScreenView(getActivity(), "TeeTimeConfirmation");

        // A null dialog means the fragment is embedded, so the hosting activity's action bar gets
        // the up arrow and title. The cast assumes the host is an AppCompatActivity.
        if (getDialog() == null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(getString(R.string.confirmation));
                actionBar.setSubtitle(null);
            }
        }

        mReturnToMenuButton.setOnClickListener(this);
        mTitleTextView.setText(mCourseName);

        // Picasso shows the placeholder while the logo loads, and a null or empty URL sets the
        // placeholder straight away.
        if (StringUtils.isNotEmpty(mLogoUrl)) {
            Picasso.get().load(mLogoUrl).fit().centerInside().placeholder(R.drawable.ic_tee_times_course_placeholder).into(mIconImageView);
        } else {
            mIconImageView.setImageResource(R.drawable.ic_tee_times_course_placeholder);
        }

        String date = DATE_FORMAT.format(new Date(mDate));
        String time = TIME_FORMAT.format(new Date(mDate));
        Resources resources = getResources();
        String status = TeeTimesReservationStatusUtils.getDisplayName(getActivity(), mStatus);
        SpannableString subtitle;

        // The fourth format argument is the golfer phrase only for more than one golfer. For
        // example, 4 golfers gives the with_x_golfers text for 4, while 1 or 0 golfers gives an
        // empty string. In both branches the colour span covers characters 0 to status.length(),
        // which assumes the formatted text begins with the status.
        if (mNumGolfers > 1) {
            subtitle = new SpannableString(resources.getString(R.string.tee_times_history_other, status, date, time, resources.getString(R.string.with_x_golfers, mNumGolfers)));
            subtitle.setSpan(new ForegroundColorSpan(resources.getColor(R.color.caddie_blue)), 0, status.length(), 0);
        } else {
            subtitle = new SpannableString(resources.getString(R.string.tee_times_history_other, status, date, time, ""));
            subtitle.setSpan(new ForegroundColorSpan(resources.getColor(R.color.caddie_blue)), 0, status.length(), 0);
        }
        // The subtitle is never null here, so the view is hidden only if the formatted text comes
        // out empty.
        if (StringUtils.isNotEmpty(subtitle)) {
            mSubtitleTextView.setVisibility(View.VISIBLE);
            mSubtitleTextView.setText(subtitle, TextView.BufferType.SPANNABLE);
        } else {
            mSubtitleTextView.setVisibility(View.GONE);
        }

        // May be null, which the checks below treat like an empty list.
        List<String> featureList = TeeTimesHistoryModel.getFeaturesListFromString(mFeatures);

        // The favourite row holds the favourite mark and the feature icons, so it is shown when
        // either has something to show. For example, a booking that is not a favourite but has
        // features "Cart" shows the row with only the cart icon.
        if (mIsFavorite || !(featureList == null || featureList.size() <= 0)) {
            mFavoriteView.setVisibility(View.VISIBLE);
        } else {
            mFavoriteView.setVisibility(View.GONE);
        }

        if (mIsFavorite) {
            mFavoriteIndicator.setVisibility(View.VISIBLE);
        } else {
            mFavoriteIndicator.setVisibility(View.GONE);
        }

        // Every feature icon is hidden first so that only names found in the list switch one on.
        // Duplicate names are harmless, and names not matched below are ignored.
        mCartIndicator.setVisibility(View.GONE);
        mWalkingIndicator.setVisibility(View.GONE);
        mMealIndicator.setVisibility(View.GONE);
        mNineHoleIndicator.setVisibility(View.GONE);
        mEighteenHoleIndicator.setVisibility(View.GONE);

        if (featureList != null) {

            for (String feature : featureList) {

                switch (feature) {
                    case "Cart":
                        mCartIndicator.setVisibility(View.VISIBLE);
                        break;
                    case "WalkingRate":
                        mWalkingIndicator.setVisibility(View.VISIBLE);
                        break;
                    case "Meal":
                        mMealIndicator.setVisibility(View.VISIBLE);
                        break;
                    case "Holes9":
                        mNineHoleIndicator.setVisibility(View.VISIBLE);
                        break;
                    case "Holes18":
                        mEighteenHoleIndicator.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * Consumes back by returning true and leaves the same way as the return button.
     */
    @Override
    public boolean onBackPressed() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        return true;
    }

    @Override
    public void onClick(View view) {

        // Only the return button has this fragment as its listener, so other ids fall through.
        switch (view.getId()) {
            case R.id.returnToMenu:
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Instance getArguments, not the static builder. It is assumed non-null, and keys missing
        // from the bundle read as null, 0 or false.
        Bundle arguments = getArguments();

        mCourseName = arguments.getString(COURSE_NAME);
        mLogoUrl = arguments.getString(LOGO_URL);
        mDate = arguments.getLong(DATE);
        mNumGolfers = arguments.getInt(NUM_GOLFERS);
        mStatus = arguments.getString(STATUS);
        mIsFavorite = arguments.getBoolean(IS_FAVORITE);
        mBannerUrls = arguments.getString(BANNER_URLS);
        mFeatures = arguments.getString(FEATURES);

        // Needed for onCreateOptionsMenu to add the share icon.
        setHasOptionsMenu(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());

        // The title feature must be requested before setContentView. The toolbar in the layout
        // shows the title instead, because a dialog has no action bar.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // With both settings off, neither back nor an outside touch dismisses the dialog.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tee_time_confirmation, null);

        dialog.setContentView(contentView);

        Toolbar toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);

        toolbar.setTitle(R.string.confirmation);

        return dialog;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.share_icon, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        // In dialog mode the dialog already exists when this runs, so the views are looked up in
        // its content instead of being inflated again.
        boolean isDialog = getDialog() != null;

        if (!isDialog) {
            rootView = inflater.inflate(R.layout.fragment_tee_time_confirmation, container, false);
        } else {
            rootView = getDialog().findViewById(R.id.content);
        }

        mReturnToMenuButton = (Button) rootView.findViewById(R.id.returnToMenu);

        View teeTimeView = rootView.findViewById(R.id.confirmedTeeTimeView);

        // All booking views sit inside confirmedTeeTimeView, so that view is searched rather than
        // the root.
        mTitleTextView = (TextView) teeTimeView.findViewById(R.id.title);
        mSubtitleTextView = (TextView) teeTimeView.findViewById(R.id.subtitle);
        mIconImageView = (ImageView) teeTimeView.findViewById(R.id.icon);
        mFavoriteView = teeTimeView.findViewById(R.id.favorite_layout);
        mFavoriteIndicator = (ImageView) teeTimeView.findViewById(R.id.favorite_indicator);
        mCartIndicator = (ImageView) teeTimeView.findViewById(R.id.cart_indicator);
        mWalkingIndicator = (ImageView) teeTimeView.findViewById(R.id.walking_indicator);
        mMealIndicator = (ImageView) teeTimeView.findViewById(R.id.meal_indicator);
        mNineHoleIndicator = (ImageView) teeTimeView.findViewById(R.id.nine_hole_indicator);
        mEighteenHoleIndicator = (ImageView) teeTimeView.findViewById(R.id.eighteen_hole_indicator);

        // Returns null in dialog mode so the fragment adds no view of its own, and the dialog
        // keeps the content set in onCreateDialog.
        if (!isDialog) {
            return rootView;
        } else {
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Share passes the fields read in onCreate. Up behaves like back, and any other item goes
        // to the default handling.
        switch (item.getItemId()) {
            case R.id.share:
                TeeTimeShareImageActivity.start(getActivity(), mCourseName, mNumGolfers, mDate, mBannerUrls, mFeatures);
                return true;
            case android.R.id.home:
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
