/*
 * Lists recently played facilities with the same row layout as the nearby list, but the distance
 * field shows when the course was last started. For each row getView queries the round DAO on a
 * one-off background thread, waits up to one second for a cursor, reads the first start_time value
 * and formats it as a date, or "n/a" when none is found. setFacilities supplies the list and
 * triggers a redraw; name, city and rating come straight from the Facility.
 */
package com.dalnotia.golfshot2.setup;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.dao.RoundDaoDefaults;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.provider.AppSettings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * RecentFacilitiesAdapter
 *
 * Adapter that is used to display recent facility information in the list view.
 *
 */
public class RecentFacilitiesAdapter extends BaseAdapter {

    public static final int LOCATION_TURNED_OFF_DISTANCE = 1000000;

    final Context mContext;
    List<Facility> mFacilities;
    private boolean mIsMetricSystem;

    /**
     * Default constructor.
     *
     * @param context of the implementing component.
     */
    public RecentFacilitiesAdapter(Context context) {
        super();

        mContext = context;

        mIsMetricSystem = AppSettings.isMetric(AppSettings.getValue(mContext, "distanceUnit"));
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        int size = 0;
        if (mFacilities != null) {
            size = mFacilities.size();
        }
        return size;
    }

    @Override
    public Facility getItem(int position) {
        if (mFacilities != null) {
            return mFacilities.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.list_item_facility, parent, false);
        }

        // The row's distance field is reused below for the last-played date rather than a
        // distance.
        Facility facility = getItem(position);

        // Get favorite icon.
        ImageView favorite = (ImageView) view.findViewById(R.id.favorite_icon);
        favorite.setVisibility(View.GONE);

        // Get facility name and set value.
        TextView facilityName = (TextView) view.findViewById(R.id.facility_name);
        facilityName.setText(facility.getFacilityName());

        TextView distanceFromUser = (TextView) view.findViewById(R.id.distance);
        // Pattern gives the weekday abbreviation, then month/day/two-digit year, in the device
        // locale.
        DateFormat sdf = new SimpleDateFormat("EEE MM/dd/yy", Locale.getDefault());
        String userDisplayString = "";

        // Proxy for getting the last played date of a round for the course.
        Golfshot golfshot = Golfshot.getInstance();

        // A new single-thread executor per row runs the lookup off the calling thread, while the
        // calling thread still waits on it below.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<Cursor> future = executor.submit(() -> {
            return golfshot.roundDao.getRecentCourseStartTime(facility.getUniqueId());
        });

        Cursor cursor = null;

        try {
            // Waits at most one second, so each row can hold the calling thread that long.
            cursor = future.get(1, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
            // After a timeout or failure the cursor may still arrive later, so the future goes to
            // RoundDaoDefaults.closeCursorWhenDone on the same executor; it is queued before
            // shutdown, and shutdown still runs tasks already submitted.
            executor.execute(() -> RoundDaoDefaults.closeCursorWhenDone(future));
        }
        executor.shutdown();

        String courseCompletedText = "";

        // Set the text of when last completed the course if found.
        if (cursor != null) {
            int periodColumnIndex = cursor.getColumnIndex("start_time");
            // Only the first row is read; an empty cursor leaves the text blank, and any cursor
            // obtained is closed either way.
            if (cursor.moveToFirst()) {
                courseCompletedText = cursor.getString(periodColumnIndex);
            }
            cursor.close();
        }

        // If the date is blank, put "n/a".
        String formattedDate = "n/a";

        if (!courseCompletedText.isEmpty()) {
            // The column text is parsed as milliseconds since the epoch, the unit java.util.Date
            // takes.
            formattedDate = sdf.format(new Date(Long.parseLong(courseCompletedText)));
        }

        // The chosen date or "n/a" is inserted into the comma_post_text resource format.
        userDisplayString = mContext.getString(R.string.comma_post_text, formattedDate);

        distanceFromUser.setText(String.valueOf(userDisplayString));

        TextView city = (TextView) view.findViewById(R.id.facility_city);
        city.setText(facility.getCity());

        RatingBar rating = (RatingBar) view.findViewById(R.id.rating_bar);
        // Halved for the bar as in the nearby list, so 8 shows as 4.
        if (facility.getRatingCount() > 0) {
            rating.setRating(facility.getRating()/2);
        } else {
            // Set to zero.
            rating.setRating(0);
        }

        return view;
    }

    public void setFacilities(List<Facility> facilities) {
        // Stores the caller's list by reference and triggers a redraw.
        mFacilities = facilities;
        notifyDataSetChanged();
    }
}
