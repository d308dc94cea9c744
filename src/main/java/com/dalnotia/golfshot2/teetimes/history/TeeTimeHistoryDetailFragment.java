/*
 * Shows one reserved tee time from the history list and lets the user favorite its course, open
 * its website or a map, and delete the reservation from history. newInstance packs the reservation
 * fields into arguments, and onCreate reads them back. onCreateView binds the views, and
 * onActivityCreated fills the action bar. Each onStart reloads the row through loader 0, whose
 * onLoadFinished fills the screen and starts the banner rotation. Delete runs loader 1 with
 * deleteHistoryLoader, and its result is sent as a message to mHandler so handleMessage either
 * closes the screen or shows an error. The banner runnable, mStopSliding and mHandler are shared
 * by the touch listener, onLoadFinished and onStop.
 */
package com.dalnotia.golfshot2.teetimes.history;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimes;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimesCourses;
import com.dalnotia.golfshot2.subscriptions.ActionUrlToIntentAdapter;
import com.dalnotia.golfshot2.teetimes.TeeTimesReservationStatusUtils;
import com.dalnotia.golfshot2.teetimes.search.TeeTimeModel;
import com.dalnotia.golfshot2.teetimes.upload.TeeTimesUploadService;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.FormatterUtils;
import com.dalnotia.golfshot2.web.teetimes.loaders.TeeTimesHistoryRequestLoader;
import com.dalnotia.golfshot2.web.teetimes.requests.TeeTimesHistoryRequest;
import com.dalnotia.golfshot2.web.teetimes.responses.TeeTimesHistoryResponse;
import com.dalnotia.golfshot2.widget.ButtonWithSubtext;
import com.dalnotia.golfshot2.widget.FlowLayout;
import com.dalnotia.golfshot2.widget.ImagePagerAdapter;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Displays the tee time history details in the app.
 */
public class TeeTimeHistoryDetailFragment extends DalnotiaFragment implements
        LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        Handler.Callback {
    /**
     * The logging tag associated with this class.
     */
    public static final String TAG = TeeTimeHistoryDetailFragment.class.getSimpleName();

    /**
     * Bundle keys that newInstance writes and onCreate reads back, so the two must stay identical.
     */
    private static final String TEE_TIME_UNIQUE_ID = "tee_time_unique_id";
    private static final String RESERVATION_ID = "reservation_id";
    private static final String COURSE_UNIQUE_ID = "course_unique_id";
    private static final String NAME = "name";
    private static final String CITY = "city";
    private static final String REGION = "region";
    private static final String GOLFER_COUNT = "golfer_count";
    private static final String STATUS = "status";
    private static final String IS_FAVORITE = "is_favorite";

    /**
     * Message codes that deleteHistoryLoader sends to mHandler and handleMessage switches on.
     * ANIM_VIEWPAGER_DELAY is the five second gap before the first banner move and between later
     * moves.
     */
    private static final int SUCCESS = 1;
    private static final int FAILURE = 0;
    private static final long ANIM_VIEWPAGER_DELAY = 5000L;

    private String mTeeTimeId;
    private String mReservationId;
    private String mCourseUniqueId;
    private String mName;
    private String mCity;
    private String mRegion;
    private int mGolferCount;
    private String mStatus;
    private boolean mIsFavorite;
    /**
     * These three are filled only by onLoadFinished and stay null until the first row arrives.
     * Until then the map button shows the no-location message and the touch listener does not
     * restart rotation.
     */
    private String mWebsiteUrl;
    private CoordD mCourseLocation;
    private List<String> mBannerImageUrls;

    private TextView mTimeTextView;
    private TextView mTimeQualifierTextView;
    private TextView mDateTextView;
    private TextView mPriceTextView;
    private TextView mGolferCountTextView;
    private ButtonWithSubtext mWebsiteButton;
    private Button mDeleteButton;

    private FlowLayout mFlowLayout;
    private View mHole18FeatureView;
    private View mHole9FeatureView;
    private View mCartFeatureView;
    private View mWalkingFeatureView;
    private View mMealFeatureView;

    private ViewPager mViewPager;
    private CirclePageIndicator mPagerIndicator;
    private Handler mHandler;

    private Runnable mAnimateViewPager;
    /**
     * Set to true by a drag on the pager. The runnable checks it before moving or reposting, so a
     * run that was already dispatched does nothing.
     */
    private boolean mStopSliding = false;

    /**
     * Set when a delete starts, or recovered by tag in onStart. handleMessage finishes the
     * activity or shows the error only when this is non-null.
     */
    private ProgressDialog mProgressDialog;

    public static TeeTimeHistoryDetailFragment newInstance(String teeTimeId,
                                                           String reservationId,
                                                           String courseUniqueId,
                                                           String name,
                                                           String city,
                                                           String region,
                                                           int golferCount,
                                                           String status,
                                                           boolean isFavorite) {
        TeeTimeHistoryDetailFragment fragment = new TeeTimeHistoryDetailFragment();
        Bundle args = new Bundle();
        args.putString(TEE_TIME_UNIQUE_ID, teeTimeId);
        args.putString(RESERVATION_ID, reservationId);
        args.putString(COURSE_UNIQUE_ID, courseUniqueId);
        args.putString(NAME, name);
        args.putString(CITY, city);
        args.putString(REGION, region);
        args.putInt(GOLFER_COUNT, golferCount);
        args.putString(STATUS, status);
        args.putBoolean(IS_FAVORITE, isFavorite);
        // Fragment arguments are kept by the framework across recreation, so onCreate sees the
        // same values after a configuration change.
        fragment.setArguments(args);
        return fragment;
    }

    public TeeTimeHistoryDetailFragment() {
        // The handler takes this fragment as its callback, so every SUCCESS or FAILURE message
        // lands in handleMessage. Creating it in the constructor means it exists before any loader
        // can send.
        mHandler = new Handler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mTeeTimeId = args.getString(TEE_TIME_UNIQUE_ID);
            mReservationId = args.getString(RESERVATION_ID);
            mCourseUniqueId = args.getString(COURSE_UNIQUE_ID);
            mName = args.getString(NAME);
            mCity = args.getString(CITY);
            mRegion = args.getString(REGION);
            mGolferCount = args.getInt(GOLFER_COUNT);
            // The raw status string is normalised by fromName. The stored value is later passed to
            // getDisplayName and compared with "Unknown", "ReservationConfirmed" and
            // "ReservationPending".
            mStatus = TeeTimesReservationStatusUtils.fromName(args.getString(STATUS));
            mIsFavorite = args.getBoolean(IS_FAVORITE);
        } else {
            // This should never happen unless something gets launched wrong.
            Toast.makeText(getActivity(), R.string.error_loading_tee_time, Toast.LENGTH_SHORT).show();
            // With no arguments, the activity is closed after the toast, so the id fields that the
            // loaders use are never read.
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tee_time_history_detail,
                container, false);

        mViewPager = (ViewPager) rootView.findViewById(R.id.image_pager);
        mPagerIndicator = (CirclePageIndicator) rootView.findViewById(R.id.pager_indicator);
        mPagerIndicator.setFillColor(Color.WHITE);
        mPagerIndicator.setBackgroundColor(Color.TRANSPARENT);

        mViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Keeps parent views from intercepting the gesture, so a horizontal swipe on the
                // pager is not taken by an enclosing scrolling container.
                v.getParent().requestDisallowInterceptTouchEvent(true);

                switch (event.getAction()) {
                    // The first move of a drag removes the queued page change and sets
                    // mStopSliding. Later moves skip this block because the flag is already set.
                    case MotionEvent.ACTION_MOVE:
                        if (null != mHandler && !mStopSliding) { // stop the automatic sliding
                            mStopSliding = true;
                            mHandler.removeCallbacks(mAnimateViewPager); // remove the runnable queued in the handler
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release, rotation restarts only if banner images were loaded.
                        // startImageAutoScroll replaces the runnable and clears any queued copy,
                        // and the new one is posted, so the next page change comes five seconds
                        // after the finger lifts.
                        if (null != mBannerImageUrls && mBannerImageUrls.size() != 0) {
                            mStopSliding = false;
                            startImageAutoScroll(mBannerImageUrls.size());
                            mHandler.postDelayed(mAnimateViewPager, ANIM_VIEWPAGER_DELAY); // re-queue the runnable in the handler
                        }
                        break;
                }

                // Returning false leaves the event unconsumed, so the ViewPager still handles the
                // swipe itself.
                return false;
            }
        });

        mFlowLayout = (FlowLayout) rootView.findViewById(R.id.flow_layout);
        mHole18FeatureView = rootView.findViewById(R.id.holes_18_feature_view);
        mHole9FeatureView = rootView.findViewById(R.id.holes_9_feature_view);
        mCartFeatureView = rootView.findViewById(R.id.cart_feature_view);
        mWalkingFeatureView = rootView.findViewById(R.id.walking_feature_view);
        mMealFeatureView = rootView.findViewById(R.id.meal_feature_view);

        mTimeTextView = (TextView) rootView.findViewById(R.id.time);
        mTimeQualifierTextView = (TextView) rootView.findViewById(R.id.time_qualifier);
        mDateTextView = (TextView) rootView.findViewById(R.id.date);
        mPriceTextView = (TextView) rootView.findViewById(R.id.price);
        mGolferCountTextView = (TextView) rootView.findViewById(R.id.golfer_count);

        mWebsiteButton = (ButtonWithSubtext) rootView.findViewById(R.id.website_button);
        mWebsiteButton.setOnClickListener(this);
        mDeleteButton = (Button) rootView.findViewById(R.id.deleteButton);
        mDeleteButton.setOnClickListener(this);

        TextView statusTextView = (TextView) rootView.findViewById(R.id.status_text);
        // Uses the status normalised in onCreate, not the raw argument string.
        statusTextView.setText(TeeTimesReservationStatusUtils.getDisplayName(getActivity(), mStatus));

        ButtonWithSubtext mapButton = (ButtonWithSubtext) rootView.findViewById(R.id.map_button);
        mapButton.setOnClickListener(this);

        return rootView;
    }

    /**
     * This only builds the runnable and does not post it, so each caller must post it with
     * ANIM_VIEWPAGER_DELAY. It first removes the queued runnable, so only one chain runs. With
     * count 3 the pages go 0, 1, 2, 0, and so on, and the runnable reposts
     * itself until mStopSliding is set. With count 1 it keeps selecting page 0.
     */
    private void startImageAutoScroll(final int count) {
        mHandler.removeCallbacks(mAnimateViewPager);
        mAnimateViewPager = new Runnable() {
            public void run() {
                if (!mStopSliding) {
                    if (mViewPager.getCurrentItem() == count - 1) {
                        mViewPager.setCurrentItem(0);
                    } else {
                        mViewPager.setCurrentItem(
                                mViewPager.getCurrentItem() + 1, true);
                    }

                    mHandler.postDelayed(mAnimateViewPager, ANIM_VIEWPAGER_DELAY);
                }
            }
        };
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Tracker.trackScreenView(getActivity(), "TeeTimeCourseDetails");

        // Setup a custom layout for the action bar
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);

            if (StringUtils.isNotEmpty(mName)) {
                actionBar.setTitle(mName);
            }

            // Builds the subtitle from whichever parts are non-empty. City X with region Y gives
            // "X, Y", region alone gives "Y", and neither leaves the subtitle unset.
            String subtitle = StringUtils.isNotEmpty(mCity) ? mCity : null;
            subtitle = StringUtils.isNotEmpty(mRegion)
                    ? (subtitle != null ? subtitle + ", " + mRegion : mRegion)
                    : subtitle;

            if (StringUtils.isNotEmpty(subtitle)) {
                actionBar.setSubtitle(subtitle);
            }

            View customView = View.inflate(getActivity(), R.layout.action_bar_tee_times, null);
            CheckBox favoriteCheckBox = (CheckBox) customView.findViewById(R.id.favorite);
            // The checked state is set before the listener is attached, so showing the initial
            // favorite value does not trigger onCheckedChanged's database update and upload.
            favoriteCheckBox.setChecked(mIsFavorite);
            favoriteCheckBox.setOnCheckedChangeListener(this);

            actionBar.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every toggle writes is_favorite as 1 or 0 to the local course row, then queues the
        // matching server change. Toggling on and then off therefore issues one add and one delete
        // for mCourseUniqueId.
        ContentValues values = new ContentValues();
        values.put("is_favorite", isChecked ? 1 : 0);
        getActivity().getContentResolver().update(
                TeeTimesCourses.getCourseUri(mCourseUniqueId), values, null, null
        );
        if (isChecked) {
            TeeTimesUploadService.addFavoriteTeeTimeCourse(
                    getActivity(), mCourseUniqueId
            );
        } else {
            TeeTimesUploadService.deleteFavoriteTeeTimeCourse(
                    getActivity(), mCourseUniqueId
            );
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.website_button) {
            // If the adapter returns null, the tap does nothing. The button is disabled when no
            // URL was loaded.
            Intent intent = ActionUrlToIntentAdapter.getIntent(mWebsiteUrl);
            if (intent != null) {
                startActivity(intent);
            }
        } else if (id == R.id.deleteButton) {
            // The non-cancelable progress dialog stays up until handleMessage dismisses it. Loader
            // id 1 is the same id that onStart checks to resume a delete still in flight.
            mProgressDialog = new ProgressDialog();
            mProgressDialog.setProgressText(R.string.deleting);
            mProgressDialog.setCancelable(false);
            show(mProgressDialog, ProgressDialog.TAG);
            restartLoader(1, null, deleteHistoryLoader);
        } else if (id == R.id.map_button) {
            if (mCourseLocation != null) {
                Tracker.trackScreenView(getActivity(), "Directions");
                // Work with the Name value for query purposes.
                String query = Uri.encode(mName);
                // Locale.US forces a period as the decimal separator, and %f prints six decimals.
                // For example, 47.6 and -122.3 give "geo:47.600000,-122.300000?q=" followed by the
                // encoded course name.
                String location = String.format(Locale.US, "geo:%f,%f?q=%s",
                        mCourseLocation.latitude, mCourseLocation.longitude, query);
                // Construct a map intent.
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(location));
                // Check to make sure there is at least one valid intent and launch it.
                if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(mapIntent);
                } else {
                    show(new MessageDialog.Builder(R.string.no_valid_apps,
                            R.string.no_valid_map_app).build(),
                            MessageDialog.TAG);
                }
            } else {
                // mCourseLocation is null both before the row loads and when the row stores 0,0 as
                // its position.
                show(new MessageDialog.Builder(R.string.no_location_found,
                        R.string.no_location_found).build(),
                        MessageDialog.TAG);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SUCCESS:
                // dismiss is called before the null check. Finishing or showing the error also
                // needs a dialog reference and an attached activity. When either is missing, the
                // method returns false.
                dismiss(mProgressDialog);
                if (mProgressDialog != null && getActivity() != null) {
                    // After a successful delete, the hosting activity is closed, so the user
                    // leaves a detail screen for a history entry that no longer exists.
                    getActivity().finish();
                    return true;
                }
                break;
            case FAILURE:
                dismiss(mProgressDialog);
                if (mProgressDialog != null && getActivity() != null) {
                    // On failure, the screen stays open with a generic error dialog, and the
                    // delete button can be tapped again.
                    show(new MessageDialog.Builder(R.string.error_general, R.string.web_error_generic).build(),
                            MessageDialog.TAG);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hide all feature views right away, it will be unhidden from the onLoadFinished event
        mHole18FeatureView.setVisibility(View.GONE);
        mHole9FeatureView.setVisibility(View.GONE);
        mCartFeatureView.setVisibility(View.GONE);
        mWalkingFeatureView.setVisibility(View.GONE);
        mMealFeatureView.setVisibility(View.GONE);

        // onLoadFinished only ever turns feature views on. Hiding them above before each reload
        // keeps features that were dropped from the row from staying visible. The fragment itself
        // is passed as the callbacks for loader 0.
        restartLoader(0, null, this);
        // A delete still running when this screen was stopped or recreated reports here.
        if (LoaderManager.getInstance(this).getLoader(1) != null) {
            // Recovers the progress dialog by tag so handleMessage can dismiss it. If no dialog is
            // found, this stays null, and the result only triggers the dismiss call.
            mProgressDialog = (ProgressDialog) getParentFragmentManager().findFragmentByTag(ProgressDialog.TAG);
            // Reattaches deleteHistoryLoader to the existing loader 1, so the pending delete
            // result still reaches mHandler after the screen returns.
            initLoader(1, null, deleteHistoryLoader);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop rotating the banner images; the loader restarted in onStart posts it again
        mHandler.removeCallbacks(mAnimateViewPager);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Returns a new CursorLoader
        String selection = "reservationId=?";
        // Selects rows of the combined tee time URI for mTeeTimeId whose reservationId equals
        // mReservationId, which is passed as a bound argument rather than spliced into the
        // selection.
        return new CursorLoader(
                getActivity(),
                TeeTimes.getTeeTimesCombinedUri(mTeeTimeId),
                null, // Return all fields
                selection,
                new String[] { mReservationId },
                null  // Default sort order
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Move to the first row if not null and update the views
        if (data != null) {
            // Only the first row is read. A null or empty cursor leaves every view as onCreateView
            // and onStart left it, with all feature views hidden.
            if (data.moveToFirst()) {
                mWebsiteUrl = data.getString(data.getColumnIndex("website_url"));
                // Disable the website button if the website URL is empty
                if (StringUtils.isNotEmpty(mWebsiteUrl)) {
                    mWebsiteButton.setSecondaryText(mWebsiteUrl);
                    mWebsiteButton.setEnabled(true);
                } else {
                    mWebsiteButton.setEnabled(false);
                }

                // A stored position of exactly 0,0 means no location. Any other pair, such as 0,5,
                // becomes a CoordD that the map button uses.
                double latitude = data.getDouble(data.getColumnIndex("latitude"));
                double longitude = data.getDouble(data.getColumnIndex("longitude"));
                // Only create a CoordD instance if a location is set
                mCourseLocation = (latitude == 0.0 && longitude == 0.0)
                        ? null : new CoordD(latitude, longitude);

                String bannerUrls = data.getString(data.getColumnIndex("banner_urls"));

                // Only convert the image URLs if necessary, otherwise just hide the views
                if (StringUtils.isNotEmpty(bannerUrls)) {
                    // A value such as "a.jpg,b.jpg" gives two pages. A value made only of commas,
                    // such as ",,", splits to an empty array because split drops trailing empty
                    // strings, and the length check then hides the pager.
                    String[] completeBannerUrls = bannerUrls.split(",");

                    if (completeBannerUrls.length > 0) {
                        mBannerImageUrls = new ArrayList<>(completeBannerUrls.length);
                        Collections.addAll(mBannerImageUrls, completeBannerUrls);

                        // Check to make sure the fragment hasn't been detached, which could result in a null activity
                        if (getActivity() != null && mBannerImageUrls.size() > 0) {
                            // Hide the indicator if there's only one image
                            if (mBannerImageUrls.size() == 1) {
                                // With one image, the indicator is hidden but rotation still
                                // starts. With a count of 1, the runnable keeps reselecting page
                                // 0.
                                mPagerIndicator.setVisibility(View.GONE);
                            }

                            mViewPager.setAdapter(new ImagePagerAdapter(getActivity(), mBannerImageUrls));
                            mPagerIndicator.setViewPager(mViewPager);
                            // startImageAutoScroll clears the previously queued runnable, so a
                            // reload of the row does not start a second rotation chain.
                            startImageAutoScroll(mBannerImageUrls.size());
                            mHandler.postDelayed(mAnimateViewPager, ANIM_VIEWPAGER_DELAY);
                        } else {
                            mViewPager.setVisibility(View.GONE);
                            mPagerIndicator.setVisibility(View.GONE);
                        }
                    } else {
                        mViewPager.setVisibility(View.GONE);
                        mPagerIndicator.setVisibility(View.GONE);
                    }
                } else {
                    mViewPager.setVisibility(View.GONE);
                    mPagerIndicator.setVisibility(View.GONE);
                }

                // The date column holds epoch milliseconds, and Calendar.getInstance interprets
                // them in the device's default time zone.
                Calendar dateTime = Calendar.getInstance();
                dateTime.setTimeInMillis(data.getLong(data.getColumnIndex("date")));
                // Time and marker come from separate patterns. For example, 14:05 gives "2:05" in
                // the time view and the locale's PM marker beside it. The date view shows the
                // short weekday name followed by the short date.
                mTimeTextView.setText(FormatterUtils.formatTime(dateTime.getTime(), "h:mm"));
                mTimeQualifierTextView.setText(FormatterUtils.formatTime(dateTime.getTime(), "a"));
                mDateTextView.setText(FormatterUtils.formatDate(dateTime.getTime(), "EEE")
                        + " " + FormatterUtils.formatDate(dateTime.getTime(), DateFormat.SHORT));

                // The price is read as an integer number of cents plus a currency code, and both
                // go to formatPrice. The golfer count shown comes from the row's golf_count
                // column, not from the GOLFER_COUNT argument.
                int priceInCents = data.getInt(data.getColumnIndex("discounted_price"));
                String currencyCode = data.getString(data.getColumnIndex("currency_code"));
                mPriceTextView.setText(FormatterUtils.formatPrice(priceInCents, currencyCode));
                mGolferCountTextView.setText(String.valueOf(data.getInt(data.getColumnIndex("golf_count"))));

                List<String> features = TeeTimeModel.getFeaturesListFromString(data.getString(
                        data.getColumnIndex("features")));
                // Feature names outside these five are ignored, and a repeated name just sets the
                // same view visible again.
                for (String feature : features) {
                    switch (feature) {
                        case "Holes18":
                            mHole18FeatureView.setVisibility(View.VISIBLE);
                            break;

                        case "Holes9":
                            mHole9FeatureView.setVisibility(View.VISIBLE);
                            break;

                        case "Cart":
                            mCartFeatureView.setVisibility(View.VISIBLE);
                            break;

                        case "WalkingRate":
                            mWalkingFeatureView.setVisibility(View.VISIBLE);
                            break;

                        case "Meal":
                            mMealFeatureView.setVisibility(View.VISIBLE);
                            break;
                    }
                }

                // Request a new layout pass since we have new items
                if (features.size() > 0) {
                    mFlowLayout.requestLayout();
                }

                // Compared with the clock when the row loads. The result is not recomputed while
                // the screen stays open.
                boolean isPastReservation = dateTime.getTimeInMillis() < System.currentTimeMillis();
                // "Unknown" always hides delete. Otherwise a past reservation always shows it. A
                // future one shows it only when its status is neither confirmed nor pending. For
                // example, a confirmed reservation tomorrow hides delete, and the same reservation
                // yesterday shows it.
                if (!StringUtils.equals(mStatus, "Unknown") &&
                        (isPastReservation || (!StringUtils.equals(mStatus, "ReservationConfirmed") &&
                                !StringUtils.equals(mStatus, "ReservationPending")))) {
                    mDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    mDeleteButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Every value is copied out of the cursor inside onLoadFinished, so there is no cursor
     * reference to clear here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Do nothing
    }

    /**
     * Loader that fires the history delete request and listens for its completion.
     */
    LoaderManager.LoaderCallbacks<TeeTimesHistoryResponse> deleteHistoryLoader = new LoaderManager.LoaderCallbacks<TeeTimesHistoryResponse>() {
        @Override
        public Loader<TeeTimesHistoryResponse> onCreateLoader(int id, Bundle args) {
            // Build out the request, passing the auth token, user agent and reservation id
            TeeTimesHistoryRequest request = new TeeTimesHistoryRequest(
                    AuthToken.get(getActivity()),
                    UserAgent.get(getActivity()),
                    mReservationId
            );

            // A new request is built each time loader 1 is created, using the auth token, user
            // agent and reservation id current at that moment.
            return new TeeTimesHistoryRequestLoader(getActivity(), request);
        }

        /**
         * Receives the result of the TeeTimesHistoryRequest request fired from the loader.
         */
        @Override
        public void onLoadFinished(Loader<TeeTimesHistoryResponse> result, TeeTimesHistoryResponse response) {
            // Codes 200 to 299 inclusive count as success, so 204 succeeds while 304 or 404 fail.
            // The outcome goes to mHandler as a message, so the dialog and activity are handled in
            // handleMessage rather than inside this loader callback.
            if (response.getResponseCode() >= 200 && response.getResponseCode() <= 299) {
                mHandler.sendEmptyMessage(SUCCESS);
            } else {
                mHandler.sendEmptyMessage(FAILURE);
            }
        }

        @Override
        public void onLoaderReset(Loader<TeeTimesHistoryResponse> result) { /* Do nothing */ }
    };

}
