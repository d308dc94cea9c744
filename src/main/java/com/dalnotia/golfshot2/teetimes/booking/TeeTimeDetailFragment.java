package com.dalnotia.golfshot2.teetimes.booking;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.GolfshotFragment;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimes;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimesCourses;
import com.dalnotia.golfshot2.teetimes.search.TeeTimeModel;
import com.dalnotia.golfshot2.teetimes.search.TeeTimesSearchResultsActivity;
import com.dalnotia.golfshot2.teetimes.upload.TeeTimesUploadService;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.CustomChromeTabsHelper;
import com.dalnotia.golfshot2.utils.FormatterUtils;
import com.dalnotia.golfshot2.web.webview.WebviewFallback;
import com.dalnotia.golfshot2.widget.ButtonWithSubtext;
import com.dalnotia.golfshot2.widget.FlowLayout;
import com.dalnotia.golfshot2.widget.ImagePagerAdapter;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Tee Time Detail Fragment
 */
public class TeeTimeDetailFragment extends GolfshotFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener, CheckBox.OnCheckedChangeListener, CustomChromeTabsHelper.ConnectionCallback {

    public static final String TAG = "TeeTimeDetailFragment";

    /**
     * Request code used when opening the booking screen
     */
    public static final int BOOK_TEE_TIME_REQUEST_CODE = 301;

    /**
     * Keys used for passing information to the fragment via bundle
     */
    private static final String TEE_TIME_UNIQUE_ID = "tee_time_unique_id";
    private static final String COURSE_UNIQUE_ID = "course_unique_id";
    private static final String NAME = "name";
    private static final String CITY = "city";
    private static final String REGION = "region";
    private static final String GOLFER_COUNT = "golfer_count";
    private static final String IS_FAVORITE = "is_favorite";
    private static final String FACILITY_NAME = "facility_name";
    private static final String IS_DEAL = "is_deal";

    /**
     * Amount of time in milliseconds to wait before scrolling to the next image
     */
    private static final long ANIM_VIEWPAGER_DELAY = 5000;

    /**
     * Whether or not we're on a tablet
     */
    private boolean mIsTablet = false;

    /**
     * Id of the container this fragment's view was inflated into
     */
    private int mContainerId = 0;

    /**
     * Comma separated URLs of the banner images
     */
    private String mBannerImageCombinedUrls;

    private String mTeeTimeId;
    private String mFacilityName;
    private boolean mIsDeal;

    /**
     * Relevant Tee Time and Course information
     */
    private String mCourseUniqueId;
    private String mName;
    private String mCity;
    private String mRegion;
    private String mWebsiteUrl;
    private String mLogoUrl;
    private CoordD mCourseLocation;
    private long mTime;
    private int mDiscountedPrice;
    private String mCurrencyCode;
    private int mGolferCount;
    private boolean mIsFavorite;
    private String mFeatures;
    private String mLinesRaw;

    /**
     * Used for working with Chrome Custom Tabs
     */
    private CustomChromeTabsHelper mChromeTabsHelper;

    /**
     * UI components we need a reference to
     */
    private FlowLayout mFlowLayout;
    private View mIsDealFeatureView;
    private View mHole9FeatureView;
    private View mHole18FeatureView;
    private View mCartFeatureView;
    private View mWalkingFeatureView;
    private View mMealFeatureView;
    private TextView mTimeTextView;
    private TextView mTimeQualifierTextView;
    private TextView mDateTextView;
    private TextView mPriceTextView;
    private ButtonWithSubtext mWebsiteButton;

    /**
     * ViewPager used for displaying banner images
     */
    private ViewPager mViewPager;
    private CirclePageIndicator mPagerIndicator;
    private List<String> mBannerImageUrls;

    /**
     * Used for scrolling to the next image in the ViewPager
     */
    private Handler handler;
    private boolean stopSliding = false;
    private Runnable animateViewPager;

    private WebviewFallback mFallbackWebview = new WebviewFallback();

    /**
     * Static utility method to return arguments.
     *
     * @param teeTimeUniqueId The tee time id used for querying purposes
     * @param courseUniqueId  The id of the course for querying purposes
     * @param name            Name of tee time
     * @param city            City of the course
     * @param region          Region of the course
     * @param golferCount     Number of golfers
     * @param isFavorite      Whether or not the course is a favorite
     * @param facilityName    Name of facility
     * @param isDeal          Whether or not this is a deal
     * @return A bundle that can be used for this Fragment
     */
    public static Bundle getArguments(String teeTimeUniqueId, String courseUniqueId, String name,
                                      String city, String region, int golferCount, boolean isFavorite,
                                      String facilityName, boolean isDeal) {
        Bundle args = new Bundle();
        args.putString(TEE_TIME_UNIQUE_ID, teeTimeUniqueId);
        args.putString(COURSE_UNIQUE_ID, courseUniqueId);
        args.putString(NAME, name);
        args.putString(CITY, city);
        args.putString(REGION, region);
        args.putInt(GOLFER_COUNT, golferCount);
        args.putBoolean(IS_FAVORITE, isFavorite);
        args.putString(FACILITY_NAME, facilityName);
        args.putBoolean(IS_DEAL, isDeal);
        return args;
    }

    /**
     * Static utility method to create a new instance of the fragment.
     *
     * @param teeTimeUniqueId The tee time id used for querying purposes
     * @param courseUniqueId  The id of the course for querying purposes
     * @param name            Name of tee time
     * @param city            City of the course
     * @param region          Region of the course
     * @param golferCount     Number of golfers
     * @param isFavorite      Whether or not the course is a favorite
     * @param facilityName    Name of facility
     * @param isDeal          Whether or not this is a deal
     * @return A new instance of this fragment
     */
    public static TeeTimeDetailFragment newInstance(String teeTimeUniqueId, String courseUniqueId, String name, String city,
                                                    String region, int golferCount, boolean isFavorite, String facilityName,
                                                    boolean isDeal, Fragment targetFragment, int targetRequestCode) {
        TeeTimeDetailFragment fragment = new TeeTimeDetailFragment();
        fragment.setArguments(getArguments(teeTimeUniqueId, courseUniqueId, name, city, region, golferCount,
                isFavorite, facilityName, isDeal));
        fragment.setTargetFragment(targetFragment, targetRequestCode);
        return fragment;
    }

    /**
     * Instantiate a new {@link TeeTimeDetailFragment}
     *
     * @param args A {@link Bundle} containing settings for the fragment
     * @return The newly created fragment
     */
    public static TeeTimeDetailFragment newInstance(Bundle args, int targetRequestCode) {
        TeeTimeDetailFragment fragment = new TeeTimeDetailFragment();
        fragment.setArguments(args);
        // No target fragment is set here, only the request code.
        fragment.setTargetFragment(null, targetRequestCode);
        return fragment;
    }

    /**
     * Setup the ViewPager to automatically scroll to the next photo every
     * ANIM_VIEWPAGER_DELAY milliseconds
     */
    private void startImageAutoScroll(final int size) {
        // Stop any previously scheduled scrolling so only one runs at a time
        if (handler != null) {
            // Removes the runnable from the old handler before both are replaced. Without this,
            // the old chain would keep reposting itself beside the new one and the pager would
            // advance twice per interval.
            handler.removeCallbacks(animateViewPager);
        }

        // Setup auto scrolling of the ViewPager
        handler = new Handler();
        // This only builds the runnable and does not post it. Every caller must post it once with
        // handler.postDelayed to start the rotation.
        animateViewPager = new Runnable() {

            public void run() {
                if (!stopSliding) {
                    // The size is captured when the runnable is made, so the wrap point stays
                    // fixed until this method is called again. With one image, the index is always
                    // size - 1 and each tick just sets item 0.
                    if (mViewPager.getCurrentItem() == size - 1) {
                        mViewPager.setCurrentItem(0);
                    } else {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                    }
                    // The runnable reposts itself on every run. Rotation only ends when
                    // stopSliding is true at run time or its callbacks are removed.
                    handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                }
            }
        };
    }

    /**
     * Initialize the fragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up flag for whether tablet or not
        mIsTablet = Golfshot.getInstance().isTablet();

        // Set up Bundle with arguments
        Bundle args = getArguments();
        mTeeTimeId = args.getString(TEE_TIME_UNIQUE_ID);
        mCourseUniqueId = args.getString(COURSE_UNIQUE_ID);
        mName = args.getString(NAME);
        mCity = args.getString(CITY);
        mRegion = args.getString(REGION);
        mGolferCount = args.getInt(GOLFER_COUNT);
        mIsFavorite = args.getBoolean(IS_FAVORITE);
        mFacilityName = args.getString(FACILITY_NAME);
        mIsDeal = args.getBoolean(IS_DEAL);

        // Prepare Chrome Custom Tabs Helper
        mChromeTabsHelper = new CustomChromeTabsHelper();

        // To inflate a menu for this fragment
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Track screen view
        Tracker.trackScreenView(getActivity(), "TeeTimeCourseDetails");

        // Setup up favorites on the Action bar
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);

            // Set up title of the screen (course name)
            if (StringUtils.isNotEmpty(mName)) {
                // With an empty name, the action bar keeps whatever title it had.
                actionBar.setTitle(mName);
            }

            String citySubtitle = null;
            if (StringUtils.isNotEmpty(mCity)) {
                citySubtitle = mCity;
            }
            if (StringUtils.isNotEmpty(mRegion)) {
                // For example, "Austin" and "TX" give "Austin, TX". A region alone gives "TX", and
                // a city alone gives "Austin".
                citySubtitle = (citySubtitle != null) ? citySubtitle + ", " + mRegion : mRegion;
            }
            if (StringUtils.isNotEmpty(citySubtitle)) {
                actionBar.setSubtitle(citySubtitle);
            }

            // Inflated with no parent, so layout comes from the ActionBar.LayoutParams given to
            // setCustomView.
            View menuView = View.inflate(getActivity(), R.layout.action_bar_tee_times, null);

            CheckBox favoriteCheckBox = (CheckBox) menuView.findViewById(R.id.favorite);
            // The initial state is set before the listener is attached, so showing the saved
            // favorite does not write to the database or call the server.
            favoriteCheckBox.setChecked(mIsFavorite);
            favoriteCheckBox.setOnCheckedChangeListener(this);

            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            actionBar.setCustomView(menuView, params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Process result from the booking screen
        if (requestCode == BOOK_TEE_TIME_REQUEST_CODE && resultCode == 1) {

            // If on a tablet then refresh tee times search list, else finish the fragment
            if (mIsTablet && getActivity() != null && getActivity() instanceof TeeTimesSearchResultsActivity) {
                ((TeeTimesSearchResultsActivity) getActivity()).restartSearchResultsLoader();
            } else {
                finishFragment(Activity.RESULT_CANCELED);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Save changes to database
        ContentValues values = new ContentValues();
        // The "is_favorite" argument key doubles as the column name, stored as 1 or 0.
        values.put(IS_FAVORITE, isChecked ? 1 : 0);
        // The local row is updated first, then the change is queued for the server through the
        // upload service.
        getActivity().getContentResolver().update(TeeTimesCourses.getCourseUri(mCourseUniqueId), values, null, null);

        // Update state on server
        if (isChecked) {
            TeeTimesUploadService.addFavoriteTeeTimeCourse(getActivity(), mCourseUniqueId);
        } else {
            TeeTimesUploadService.deleteFavoriteTeeTimeCourse(getActivity(), mCourseUniqueId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_button:

                if (mIsTablet) {

                    // Perform transaction to view Tee Time Booking Fragment
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    // Passing this fragment with BOOK_TEE_TIME_REQUEST_CODE routes the booking
                    // result to onActivityResult. The time, price, logo, banners, features and
                    // lines come from the loader, so they hold defaults until it finishes.
                    TeeTimeBookFragment fragment = TeeTimeBookFragment.newInstance(mTeeTimeId, mName, mTime, mDiscountedPrice,
                            mCurrencyCode, mGolferCount, mLogoUrl, mIsFavorite, mBannerImageCombinedUrls, mFeatures, mLinesRaw,
                            mFacilityName, mCity, mRegion, mIsDeal, this, BOOK_TEE_TIME_REQUEST_CODE);
                    show(fragment, transaction, TeeTimeBookFragment.TAG);
                } else if (mContainerId != 0) {

                    // Perform transaction to view Tee Time Booking Fragment
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    TeeTimeBookFragment fragment = TeeTimeBookFragment.newInstance(mTeeTimeId, mName, mTime, mDiscountedPrice,
                            mCurrencyCode, mGolferCount, mLogoUrl, mIsFavorite, mBannerImageCombinedUrls, mFeatures, mLinesRaw,
                            mFacilityName, mCity, mRegion, mIsDeal, this, BOOK_TEE_TIME_REQUEST_CODE);
                    transaction.addToBackStack(TeeTimeBookFragment.TAG);
                    transaction.replace(mContainerId, fragment, TeeTimeBookFragment.TAG);
                    transaction.commit();
                }
                break;
            case R.id.website_button:
                // Build a Custom Tab
                CustomTabsIntent.Builder builder = CustomChromeTabsHelper.getTabBaseBuilder(getActivity());
                CustomChromeTabsHelper.openCustomTab(getActivity(), builder.build(), Uri.parse(mWebsiteUrl), mFallbackWebview);
                break;
            case R.id.map_button:
                if (mCourseLocation != null) {
                    Tracker.trackScreenView(getActivity(), "Directions");

                    // Builds a geo URI labelled with the course name. For example, 47.6, -122.3
                    // and "Pine Valley" give "geo:47.600000,-122.300000?q=Pine%20Valley".
                    String uri = String.format(Locale.US, "geo:%f,%f?q=%s", mCourseLocation.latitude, mCourseLocation.longitude, Uri.encode(mName));
                    Intent startMapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    // Checks that some app can handle the URI first, because starting an intent
                    // with no handler throws ActivityNotFoundException.
                    if (startMapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(startMapIntent);
                    } else {
                        show(new MessageDialog.Builder(R.string.no_valid_apps, R.string.no_valid_map_app).build(), MessageDialog.TAG);
                    }
                } else {
                    // The course location is null when the row's coordinates were both 0.
                    show(new MessageDialog.Builder(R.string.no_location_found, R.string.no_location_found).build(), MessageDialog.TAG);
                }
                break;
        }
    }

    @Override
    public void onCustomTabsConnected() {
        // The service can connect before or after the data loads. Both this method and
        // onLoadFinished prefetch, so whichever happens last supplies the URL.
        if (mWebsiteUrl != null) {
            // Start pre-fetching the course's website
            mChromeTabsHelper.mayLaunchUrl(Uri.parse(mWebsiteUrl), null, null);
        }
    }

    @Override
    public void onCustomTabsDisconnected() {
        // Do nothing
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tee_time_detail, container, false);

        // With no container, mContainerId stays 0, and the phone booking path in onClick is
        // skipped.
        if (container != null) {
            mContainerId = container.getId();
        }

        // Get the view pager and page indicator
        mViewPager = (ViewPager) rootView.findViewById(R.id.image_pager);
        mPagerIndicator = (CirclePageIndicator) rootView.findViewById(R.id.pager_indicator);
        mPagerIndicator.setFillColor(Color.WHITE);
        mPagerIndicator.setBackgroundColor(Color.TRANSPARENT);

        // Setup listener to handle pausing scrolling of pager while interacting with it
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from taking over the swipe, so horizontal drags stay with the
                // pager.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // If there are images then start scrolling on users release of the view
                        if (mBannerImageUrls != null && mBannerImageUrls.size() != 0) {
                            stopSliding = false;
                            // startImageAutoScroll drops any pending tick before the single new
                            // post below, so repeated taps do not stack timers.
                            startImageAutoScroll(mBannerImageUrls.size());
                            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Only the first MOVE of a drag cancels the rotation. Later MOVE events
                        // see stopSliding already true and do nothing.
                        if (handler != null && !stopSliding) {
                            stopSliding = true;
                            handler.removeCallbacks(animateViewPager);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still pages on the
                // user's swipe.
                return false;
            }
        });

        Button bookButton = (Button) rootView.findViewById(R.id.book_button);
        bookButton.setOnClickListener(this);

        mFlowLayout = (FlowLayout) rootView.findViewById(R.id.flow_layout);
        mIsDealFeatureView = rootView.findViewById(R.id.deal_feature_view);
        mHole18FeatureView = rootView.findViewById(R.id.holes_18_feature_view);
        mHole9FeatureView = rootView.findViewById(R.id.holes_9_feature_view);
        mCartFeatureView = rootView.findViewById(R.id.cart_feature_view);
        mWalkingFeatureView = rootView.findViewById(R.id.walking_feature_view);
        mMealFeatureView = rootView.findViewById(R.id.meal_feature_view);

        mTimeTextView = (TextView) rootView.findViewById(R.id.time);
        mTimeQualifierTextView = (TextView) rootView.findViewById(R.id.time_qualifier);
        mDateTextView = (TextView) rootView.findViewById(R.id.date);
        mPriceTextView = (TextView) rootView.findViewById(R.id.price);

        TextView golferCountTextView = (TextView) rootView.findViewById(R.id.golfer_count);
        // The golfer count comes from the arguments, not from the loaded row.
        golferCountTextView.setText(String.valueOf(mGolferCount));

        mWebsiteButton = (ButtonWithSubtext) rootView.findViewById(R.id.website_button);
        mWebsiteButton.setOnClickListener(this);

        ButtonWithSubtext mapButton = (ButtonWithSubtext) rootView.findViewById(R.id.map_button);
        mapButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Bind the Chrome Custom Tabs Service
        mChromeTabsHelper.bindCustomTabsService(getActivity());
        mChromeTabsHelper.setConnectionCallback(this);

        // Setup the ActionBar so it's ready for Fragment to add custom view
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // Custom views are enabled again on each start so the favorite checkbox set up in
            // onActivityCreated shows.
            actionBar.setDisplayShowCustomEnabled(true);
        }

        // Hide features, we'll show them later, but hide them for now in case they had been showing before
        mIsDealFeatureView.setVisibility(View.GONE);
        mHole18FeatureView.setVisibility(View.GONE);
        mHole9FeatureView.setVisibility(View.GONE);
        mCartFeatureView.setVisibility(View.GONE);
        mWalkingFeatureView.setVisibility(View.GONE);
        mMealFeatureView.setVisibility(View.GONE);

        // restartLoader rather than initLoader, so the row is re-queried on every start.
        restartLoader(0, null, this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unbind the Chrome Custom Tabs Service
        mChromeTabsHelper.unbindCustomTabsService(getActivity());
        // The callback is cleared on stop and set again in onStart after binding.
        mChromeTabsHelper.setConnectionCallback(null);

        // Stop rotating the banner images; the loader restarted in onStart posts it again
        if (handler != null) {
            handler.removeCallbacks(animateViewPager);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), TeeTimes.getTeeTimesCombinedUri(mTeeTimeId), null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Load the course's website in the background
                mWebsiteUrl = cursor.getString(cursor.getColumnIndex("website_url"));
                if (StringUtils.isNotEmpty(mWebsiteUrl)) {
                    mChromeTabsHelper.mayLaunchUrl(Uri.parse(mWebsiteUrl), null, null);
                    mWebsiteButton.setSecondaryText(mWebsiteUrl);
                    mWebsiteButton.setEnabled(true);
                } else {
                    mWebsiteButton.setEnabled(false);
                }

                // Logo URL
                mLogoUrl = cursor.getString(cursor.getColumnIndex("logo_image_url"));

                // Setup course location
                double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                // Coordinates of exactly 0,0 are treated as "no location".
                if (latitude != 0 || longitude != 0) {
                    mCourseLocation = new CoordD(latitude, longitude);
                } else {
                    mCourseLocation = null;
                }

                // Setup banner images
                mBannerImageCombinedUrls = cursor.getString(cursor.getColumnIndex("banner_urls"));
                if (StringUtils.isNotEmpty(mBannerImageCombinedUrls)) {
                    // For example, "a.jpg,b.jpg" gives two URLs, with no trimming of spaces. A
                    // string of only commas such as ",," gives an empty array, because trailing
                    // empty strings are dropped.
                    String[] urls = mBannerImageCombinedUrls.split(",");
                    // This check is needed because the string can be non-empty yet split into zero
                    // entries.
                    if (urls.length > 0) {
                        mBannerImageUrls = new ArrayList<>(urls.length);
                        Collections.addAll(mBannerImageUrls, urls);

                        // Update the ViewPager
                        // Need to make sure getActivity() != null because the fragment may no longer be attached
                        if (getActivity() != null && mBannerImageUrls.size() > 0) {

                            // Hide page indicator if there is only one banner image
                            if (mBannerImageUrls.size() == 1) {
                                // With a single image, the indicator is hidden but rotation still
                                // starts; each tick just stays on item 0.
                                mPagerIndicator.setVisibility(View.GONE);
                            }

                            mViewPager.setAdapter(new ImagePagerAdapter(getActivity(), mBannerImageUrls));
                            mPagerIndicator.setViewPager(mViewPager);
                            // Begin rotating the images
                            startImageAutoScroll(mBannerImageUrls.size());
                            // Trigger scrolling of next image
                            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                        } else {
                            // Hide ViewPager and indicator
                            mViewPager.setVisibility(View.GONE);
                            mPagerIndicator.setVisibility(View.GONE);
                        }
                    } else {
                        // Hide ViewPager and indicator
                        mViewPager.setVisibility(View.GONE);
                        mPagerIndicator.setVisibility(View.GONE);
                    }
                } else {
                    // Hide ViewPager and indicator
                    mViewPager.setVisibility(View.GONE);
                    mPagerIndicator.setVisibility(View.GONE);
                }

                // 12 Hour AM/PM
                mTime = cursor.getLong(cursor.getColumnIndex("date"));
                Calendar teeTimeCalendar = Calendar.getInstance();
                teeTimeCalendar.setTimeInMillis(mTime);
                mTimeTextView.setText(FormatterUtils.formatTime(teeTimeCalendar.getTime(), "h:mm"));
                // "a" is the AM/PM marker, shown apart from the "h:mm" time, for example "7:30"
                // and "AM".
                mTimeQualifierTextView.setText(FormatterUtils.formatTime(teeTimeCalendar.getTime(), "a"));

                // Date - day of week and short date
                mDateTextView.setText(FormatterUtils.formatDate(teeTimeCalendar.getTime(), "EEE")
                        + " " + FormatterUtils.formatDate(teeTimeCalendar.getTime(), DateFormat.SHORT));

                // Price
                mDiscountedPrice = cursor.getInt(cursor.getColumnIndex("discounted_price"));
                mCurrencyCode = cursor.getString(cursor.getColumnIndex("currency_code"));
                mPriceTextView.setText(FormatterUtils.formatPrice(mDiscountedPrice, mCurrencyCode));

                // Save the combined list of features
                mFeatures = cursor.getString(cursor.getColumnIndex("features"));

                // Add features
                // Setup views for feature bar
                int isDeal = cursor.getInt(cursor.getColumnIndex("is_deal"));
                // The deal badge follows the loaded row's is_deal value, not the isDeal argument.
                // The argument is only passed on to the booking screen.
                if (isDeal == 1) {
                    mIsDealFeatureView.setVisibility(View.VISIBLE);
                }

                // Determine features that are available
                List<String> features = TeeTimeModel.getFeaturesListFromString(mFeatures);

                // Loop through list of features so we know which to show
                for (String feature : features) {
                    // Feature names must match exactly, with case. Unknown names are ignored.
                    switch (feature) {
                        case "Holes18":
                            mHole18FeatureView.setVisibility(View.VISIBLE);
                            break;
                        case "Cart":
                            mCartFeatureView.setVisibility(View.VISIBLE);
                            break;
                        case "Meal":
                            mMealFeatureView.setVisibility(View.VISIBLE);
                            break;
                        case "Holes9":
                            mHole9FeatureView.setVisibility(View.VISIBLE);
                            break;
                        case "WalkingRate":
                            mWalkingFeatureView.setVisibility(View.VISIBLE);
                            break;
                    }
                }

                // If at least one feature was shown then we requestLayout() to be sure
                // the FlowLayout instance has its height set
                if (features.size() > 0) {
                    // Feature views change visibility after layout, so a new layout pass makes the
                    // FlowLayout measure its new height.
                    mFlowLayout.requestLayout();
                }

                // Need the raw string for lines
                mLinesRaw = cursor.getString(cursor.getColumnIndex("lines"));
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
