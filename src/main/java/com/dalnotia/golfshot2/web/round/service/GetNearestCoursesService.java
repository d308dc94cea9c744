/*
 * Runs in the background through JobIntentService. downloadNearestCourses packs the coordinates
 * and the force flag into an intent, and onHandleWork later reads them back, makes one synchronous
 * FindNearbyRegions call and queues a CourseDownloadService download per region. A region counts
 * as tracked when roundDao returns at least one row for its country and state. That lookup is the
 * only local state this class reads, and it writes none itself.
 */
package com.dalnotia.golfshot2.web.round.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.courses.CourseDownloadService;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.core.json.NearbyRegion;
import com.dalnotia.golfshot2.web.core.requests.FindNearbyRegionsRequest;
import com.dalnotia.golfshot2.web.core.responses.FindNearbyRegionsResponse;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

/**
 * Gets the courses near a location: it asks the service for the regions there
 * (FindNearbyRegions) and has CourseDownloadService download each region that is not yet tracked,
 * or every region when forced.
 */
public class GetNearestCoursesService extends JobIntentService {

    /**
     * Job id passed to enqueueWork. JobIntentService expects the same id for every enqueue of the
     * same service class.
     */
    static final int JOB_ID = 1053;

    private static final String EXTRA_LATITUDE = "latitude";
    private static final String EXTRA_LONGITUDE = "longitude";
    private static final String EXTRA_FORCE = "force";

    public static void downloadNearestCourses(Context context, double latitude, double longitude, boolean force) {
        Intent intent = new Intent(context, GetNearestCoursesService.class);
        intent.putExtra(EXTRA_LATITUDE, latitude);
        intent.putExtra(EXTRA_LONGITUDE, longitude);
        intent.putExtra(EXTRA_FORCE, force);
        enqueueWork(context, GetNearestCoursesService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // A missing coordinate extra reads as 0, but intents built by downloadNearestCourses
        // always carry both.
        FindNearbyRegionsRequest request = new FindNearbyRegionsRequest(AuthToken.get(this), UserAgent.get(this),
                DeviceId.get(this), intent.getDoubleExtra(EXTRA_LATITUDE, 0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0));
        FindNearbyRegionsResponse response;
        try {
            // Runs on the job's worker thread, so blocking here is allowed. Any request, I/O or
            // JSON failure ends the job with no downloads and no retry.
            response = (FindNearbyRegionsResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException | IOException | JSONException e) {
            e.printStackTrace();
            return;
        }
        // An unsuccessful answer, or one without the regions list, also ends the job quietly.
        if (!response.getSuccess() || response.getNearbyRegions() == null) {
            return;
        }

        boolean force = intent.getBooleanExtra(EXTRA_FORCE, false);
        for (NearbyRegion region : response.getNearbyRegions()) {
            // Regions without a country are skipped. A null state becomes the empty string, so the
            // lookup and the download use the same key: country "US" with state null is checked
            // and downloaded as ("US", "").
            if (StringUtils.isEmpty(region.country)) {
                continue;
            }
            String state = StringUtils.defaultString(region.state);
            if (force || !isTracked(region.country, state)) {
                CourseDownloadService.downloadRegion(this, region.country, state);
            }
        }
    }

    /**
     * True only when the query returns a cursor with at least one row. A null cursor counts as
     * untracked, so that region is downloaded. The cursor is closed once its count is read.
     */
    private static boolean isTracked(String country, String state) {
        Cursor cursor = Golfshot.getInstance().roundDao.getTrackedRegionByCountryAndState(country, state);
        if (cursor == null) {
            return false;
        }
        boolean tracked = cursor.getCount() > 0;
        cursor.close();
        return tracked;
    }

}
