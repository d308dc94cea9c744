/*
 * Hosts the tee-time share screen. start packs course name, golfer count, timestamp, banner URLs
 * and features into intent extras. onCreate reads them back and adds a TeeTimeShareImageFragment
 * built from the same values, and onSaveInstanceState keeps them under the same keys. When the
 * activity is re-created, the values come from the saved bundle and the fragment is not added
 * again.
 */
package com.dalnotia.golfshot2.teetimes.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.GolfshotActivity;

public class TeeTimeShareImageActivity extends GolfshotActivity {
    /**
     * These keys serve both as intent extra names and as saved-state keys.
     */
    private static final String EXTRA_COURSE_NAME = "course_name";
    private static final String EXTRA_GOLFER_COUNT = "golfer_count";
    private static final String EXTRA_DATE = "date";
    private static final String EXTRA_BANNER_URLS = "banner_urls";
    private static final String EXTRA_FEATURES = "features";

    private String mCourseName;
    private int mGolferCount;
    private long mDate;
    private String mBannerUrls;
    private String mFeatures;

    public static void start(Context context, String courseName, int golferCount, long date, String
            bannerUrls, String features) {
        Intent intent = new Intent(context, TeeTimeShareImageActivity.class);
        intent.putExtra(EXTRA_COURSE_NAME, courseName);
        intent.putExtra(EXTRA_GOLFER_COUNT, golferCount);
        intent.putExtra(EXTRA_DATE, date);
        intent.putExtra(EXTRA_BANNER_URLS, bannerUrls);
        intent.putExtra(EXTRA_FEATURES, features);
        // The intent built here is never null, so it always reaches startActivity.
        safeStartActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_pane);

        // Get the data from the saved state or the intent
        if (savedInstanceState != null) {
            mCourseName = savedInstanceState.getString(EXTRA_COURSE_NAME);
            mGolferCount = savedInstanceState.getInt(EXTRA_GOLFER_COUNT);
            mDate = savedInstanceState.getLong(EXTRA_DATE);
            mBannerUrls = savedInstanceState.getString(EXTRA_BANNER_URLS);
            mFeatures = savedInstanceState.getString(EXTRA_FEATURES);
        }
        else if (getIntent() != null) {
            mCourseName = getIntent().getStringExtra(EXTRA_COURSE_NAME);
            // A missing extra reads as 0 for the count and date, and as null for the strings.
            mGolferCount = getIntent().getIntExtra(EXTRA_GOLFER_COUNT, 0);
            mDate = getIntent().getLongExtra(EXTRA_DATE, 0);
            mBannerUrls = getIntent().getStringExtra(EXTRA_BANNER_URLS);
            mFeatures = getIntent().getStringExtra(EXTRA_FEATURES);
        }

        // Only on first creation: after re-creation the fragment manager restores the existing
        // fragment, and adding another would put a second one in the container.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container, TeeTimeShareImageFragment.newInstance(mCourseName, mGolferCount,
                    mDate, mBannerUrls, mFeatures));
            ft.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_COURSE_NAME, mCourseName);
        outState.putInt(EXTRA_GOLFER_COUNT, mGolferCount);
        outState.putLong(EXTRA_DATE, mDate);
        outState.putString(EXTRA_BANNER_URLS, mBannerUrls);
        outState.putString(EXTRA_FEATURES, mFeatures);
    }

    // Logs the call, then starts the activity if an intent is given.
    public static void safeStartActivity(Context context, Intent intent) {
        // The log line is written before the null check, so it appears even when nothing is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
