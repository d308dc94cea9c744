/*
 * Downloads golf course data from the server as background work. Static helpers put an action and
 * optional region extras into an intent and enqueue it under one job id. onHandleWork loads the
 * credentials into fields and runs that action. Each action gathers course ids into a map keyed by
 * unique id, from server lookups per region, from lookups since the newest local modified time, or
 * from played courses missing locally. Ids the server reported as deleted are left out. download()
 * then fetches the gathered ids in sorted batches and posts progress and completion events on the
 * EventBus, and region actions afterwards mark their tracked regions as downloaded.
 */
package com.dalnotia.golfshot2.courses;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.dao.CoursesDao;
import com.dalnotia.golfshot2.aa.service.CoursesService;
import com.dalnotia.golfshot2.aa.service.models.ModifiedCoursesResponse;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.courses.events.CourseDownloadCompletedEvent;
import com.dalnotia.golfshot2.courses.events.CourseDownloadMessageEvent;
import com.dalnotia.golfshot2.courses.events.CourseDownloadProgressEvent;
import com.dalnotia.golfshot2.courses.events.CourseDownloadStartEvent;
import com.dalnotia.golfshot2.provider.Courses;
import com.dalnotia.golfshot2.provider.RoundGroups;
import com.dalnotia.golfshot2.regions.TrackedRegions;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.core.json.ModifiedCourse;
import com.dalnotia.golfshot2.web.core.json.ModifiedCourseMeta;
import com.dalnotia.golfshot2.web.core.processors.FindCourseDataProcessor;
import com.dalnotia.golfshot2.web.core.requests.FindCourseDataRequest;
import com.dalnotia.golfshot2.web.core.requests.FindModifiedCoursesRequest;
import com.dalnotia.golfshot2.web.core.responses.FindCourseDataResponse;
import com.dalnotia.golfshot2.web.core.responses.FindModifiedCoursesResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Background service to download courses/course data.
 */

public class CourseDownloadService extends JobIntentService {
    static final String TAG = CourseDownloadService.class.getSimpleName();
    /**
     * All work for this service is enqueued under this one id through enqueueWork(Context,
     * Intent), so the four actions share a single work queue.
     */
    static final int JOB_ID = 1002;;
    /**
     * download() splits the sorted ids into requests of at most this many; for example, 250 ids
     * are sent as batches of 100, 100 and 50.
     */
    static final int MAX_DOWNLOAD_BATCH_SIZE = 100;
    /**
     * onHandleWork compares the intent action against these four strings, and an intent with any
     * other action is ignored.
     */
    private static final String ACTION_DOWNLOAD_ACCOUNT_COURSES = "download_account_courses";
    private static final String ACTION_DOWNLOAD_MODIFIED_COURSES = "download_modified_courses";
    private static final String ACTION_DOWNLOAD_REGION = "download_region";
    private static final String ACTION_DOWNLOAD_REGIONS = "download_regions";
    /**
     * Column alias for the max(modified_time) projection that the no-argument getModifiedCourses()
     * reads back by name.
     */
    private static final String ALT_MODIFIED = "alt_modified";
    /**
     * Extra keys for the single-region action; the keys "country" and "state" are also used inside
     * the region maps built by getTrackedRegions and passed to downloadRegions.
     */
    private static final String EXTRA_COUNTRY = "country";
    private static final String EXTRA_REGIONS = "regions";
    private static final String EXTRA_STATE = "state";
    /**
     * Filled by composeCourseData with ids the server marks as deleted, and read by
     * addCourseIdsToSet to skip those ids. No shown code removes entries, so they remain for as
     * long as this service instance lives.
     */
    private HashMap<String, ModifiedCourse> mDeletedCourses = new HashMap<>();
    /**
     * The credential fields and coursesDao are set in onHandleWork before the action runs, and
     * every request built in this class reads the credential fields.
     */
    private String authToken;
    private CoursesDao coursesDao;
    private String deviceId;
    private String userAgent;
    /**
     * Set by download() when a batch request did not complete.
     */
    private boolean mDownloadFailed;

    /**
     * Convenience method for enqueuing work in to this service.
     *
     * @param context     The context
     * @param countryCode The country code
     * @param stateCode   The state code
     */
    public static void downloadRegion(Context context, String countryCode, String stateCode) {
        // The state may be null or empty; downloadRegion(String, String) then looks up and flags
        // the region by country alone.
        Intent intent = new Intent(context, CourseDownloadService.class);
        intent.setAction(ACTION_DOWNLOAD_REGION);
        intent.putExtra(EXTRA_COUNTRY, countryCode);
        intent.putExtra(EXTRA_STATE, stateCode);
        enqueueWork(context, intent);
    }

    /**
     * Convenience method for enqueuing work in to this service.
     *
     * @param context The app context.
     * @param regions The regions to download.
     */
    public static void downloadRegions(Context context, ArrayList<HashMap<String, String>> regions) {
        Intent intent = new Intent(context, CourseDownloadService.class);
        intent.setAction(ACTION_DOWNLOAD_REGIONS);
        // The list is stored as a Serializable extra and cast back in onHandleWork; each map is
        // read with the keys "country" and "state".
        intent.putExtra(EXTRA_REGIONS, regions);
        enqueueWork(context, intent);
    }

    public static void downloadAccountCourses(final Context context) {
        // Carries no extras; the regions come from getTrackedRegions when the work runs.
        final Intent intent = new Intent(context, CourseDownloadService.class);
        intent.setAction(ACTION_DOWNLOAD_ACCOUNT_COURSES);
        enqueueWork(context, intent);
    }

    public static void downloadModifiedCourses(final Context context) {
        // Carries no extras; the regions come from the tracked-region rows when the work runs.
        final Intent intent = new Intent(context, CourseDownloadService.class);
        intent.setAction(ACTION_DOWNLOAD_MODIFIED_COURSES);
        enqueueWork(context, intent);
    }

    public static void enqueueWork(Context context, Intent work) {
        // Delegates to JobIntentService's static enqueueWork with this class and JOB_ID.
        enqueueWork(context, CourseDownloadService.class, JOB_ID, work);
    }

    /**
     * Merges courses into courseIds keyed by unique id. The first course seen for an id is kept,
     * later duplicates are only logged, and ids in mDeletedCourses are skipped. A null collection
     * adds nothing, but the cleanup below still runs on the map. For example, adding [A, B, A] to
     * an empty map while B is in mDeletedCourses leaves only {A}.
     */
    private void addCourseIdsToSet(@NonNull HashMap<String, ModifiedCourse> courseIds, Collection<ModifiedCourse> courses) {
        if (courses != null) {
            for (ModifiedCourse course: courses) {
                if (!mDeletedCourses.containsKey(course.getUniqueId())) {
                    if (!courseIds.containsKey(course.getUniqueId())) {
                        courseIds.put(course.getUniqueId(), course);
                    } else {
                        LogUtility.d(TAG, "Found duplicate course. Skipping...");
                    }
                } else {
                    LogUtility.d(TAG, "Found deleted course while adding: " + course.getUniqueId());
                }
            }
        }

        // Clean up bogus values.
        courseIds.remove(null);
        courseIds.remove("");
        courseIds.remove("00000000-0000-0000-0000-000000000000");
    }

    /**
     * Each server course is compared with every meta entry by unique id, ignoring case. A course
     * that is not deleted and has a match gets the meta fields copied onto it and is added to the
     * result, so a course with no meta entry is dropped. The same course objects from the response
     * are mutated and returned. Cost grows with courses times meta entries.
     */
    private List<ModifiedCourse> composeCourseData(List<ModifiedCourse> callData, List<ModifiedCourseMeta> metaData){
        List<ModifiedCourse> mCourseData = new ArrayList<ModifiedCourse>();
        for (ModifiedCourse callInfo : callData){
            for (ModifiedCourseMeta metaInfo : metaData){
                if (!callInfo.isDeleted()) {
                    // callInfo's unique id must be non-null here, because the comparison is called
                    // on it.
                    if (callInfo.getUniqueId().equalsIgnoreCase(metaInfo.getUniqueId())) {
                        callInfo.setBannerImageUrl(metaInfo.getBannerImageUrl());
                        callInfo.setRatingCount(metaInfo.getRatingCount());
                        callInfo.setRating(metaInfo.getRating());
                        callInfo.setHardestHole(metaInfo.getHardestHole());
                        callInfo.setPaceOfPlay(metaInfo.getPaceOfPlay());
                        callInfo.setModifiedTs(metaInfo.getModifiedTs());
                        callInfo.setHasCoursePolygonMap(metaInfo.hasCoursePolygonMap());
                        mCourseData.add(callInfo);
                    }
                } else {
                    if (!mDeletedCourses.containsKey(callInfo.getUniqueId())) {
                        ModifiedCourse course = new ModifiedCourse();
                        course.uniqueId = callInfo.getUniqueId();
                        mDeletedCourses.put(callInfo.getUniqueId(), callInfo);
                    }
                    LogUtility.d(TAG, "Deleted course: " + metaInfo.getUniqueId());
                }
            }
        }
        return mCourseData;
    }

    /**
     * Fetches one batch synchronously. If any of the three caught exceptions occurs, a completed
     * event is posted, the response stays null and the method returns false. Otherwise the result
     * is whatever FindCourseDataProcessor.processResponse returns. current is the batch's starting
     * offset and max is the total id count, and both are handed to the processor. When this
     * returns false, download() posts a completed event of its own.
     */
    private boolean downloadBinaryCourseData(HashMap<String, ModifiedCourse> courseIds, String[] batch, int current, int max) {
        boolean success = false;

        // Create the request.
        FindCourseDataRequest request = new FindCourseDataRequest(authToken, userAgent, deviceId, batch);

        // Start the request.
        FindCourseDataResponse response = null;

        try {
            // This call blocks. It runs on the JobIntentService worker thread that calls
            // onHandleWork, not on the main thread.
            response = (FindCourseDataResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error downloading courses: " + e.getMessage());

            CourseDownloadCompletedEvent event = new CourseDownloadCompletedEvent();
            EventBus.getDefault().post(event);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error downloading courses: " + e.getMessage());

            CourseDownloadCompletedEvent event = new CourseDownloadCompletedEvent();
            EventBus.getDefault().post(event);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error processing json for courses: " + e.getMessage());

            CourseDownloadCompletedEvent event = new CourseDownloadCompletedEvent();
            EventBus.getDefault().post(event);
        }

        // A null response, left by one of the catch blocks above, keeps success false.
        if (response != null) {
            // Create a data processor for the response.
            FindCourseDataProcessor mProcessor = new FindCourseDataProcessor(this, courseIds, current, max, coursesDao);

            // Process the request.
            success = mProcessor.processResponse(response);
        }
        return success;
    }

    /**
     * Sends every id in courseIds in sorted batches of up to MAX_DOWNLOAD_BATCH_SIZE and stops at
     * the first batch that fails. mDownloadFailed is reset first, so callers that check it
     * afterwards see only this call's outcome. With an empty map the loop never runs, yet the
     * finishing message and the completed event are still posted.
     */
    private void download(@NonNull HashMap<String, ModifiedCourse> courseIds) {
        // Trim the courses into batches.
        mDownloadFailed = false;
        final int count = courseIds.keySet().size();
        final String [] all = new String[count];
        int i = 0;

        List<ModifiedCourse> values = new ArrayList<>(courseIds.values());
        // Sorting relies on ModifiedCourse's natural ordering, and it sets the order in which ids
        // are assigned to batches.
        Collections.sort(values);

        for (ModifiedCourse course : values) {
            all[i] = course.getUniqueId();
            i++;
        }

        int last = 0;
        int size = MAX_DOWNLOAD_BATCH_SIZE;

        while (last < count) {
            // size only shrinks for the final partial batch. With count 250 the values are 100,
            // 100 and then 50.
            size = Math.min(size, count - last);
            final String [] batch = new String[size];
            int base = 0;
            for (int j = last; j < last + size; ++j) {
                batch[j - last] = all[j];
                // base ends equal to size, the number of ids copied into this batch.
                base++;
            }

            // Progress is the share of ids done. For 250 ids the posted values are 0.4, 0.8 and
            // 1.0.
            if (downloadBinaryCourseData(courseIds, batch, last, count)) {
                last += base;
                CourseDownloadProgressEvent event = new CourseDownloadProgressEvent((float) last / (float) count);
                EventBus.getDefault().post(event);
            } else {
                // Stop processing.
                mDownloadFailed = true;
                // Remaining batches are skipped, and the finishing message and final log are not
                // produced. The caller sees the failure through mDownloadFailed.
                CourseDownloadCompletedEvent event = new CourseDownloadCompletedEvent();
                EventBus.getDefault().post(event);
                return;
            }
        }

        CourseDownloadMessageEvent finishingEvent = new CourseDownloadMessageEvent(getString(R.string.finishing));
        EventBus.getDefault().post(finishingEvent);

        // All done.
        CourseDownloadCompletedEvent event = new CourseDownloadCompletedEvent();
        EventBus.getDefault().post(event);

        // When this line is reached, every batch succeeded and last equals count.
        LogUtility.i(TAG, "Downloaded " + last + " courses.");
    }

    @NonNull
    private List<ModifiedCourse> getModifiedCourses() {
        List<ModifiedCourse> values = new ArrayList<>();

        String selection;
        String[] selectionArgs;

        final Cursor cursor = Golfshot.getInstance().roundDao.getTrackedRegion();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                final int countryCol = cursor.getColumnIndex("country");
                final int stateCol = cursor.getColumnIndex("state");

                do {
                    final String country = cursor.getString(countryCol);
                    final String state = cursor.getString(stateCol);

                    // max() without GROUP BY is an SQL aggregate that yields exactly one row, so
                    // moveToFirst succeeds whenever the query itself returns a cursor.
                    final String[] projection = {"max(modified_time) AS " + ALT_MODIFIED};

                    if (StringUtils.equals(country, "US") || StringUtils.equals(country, "CA")) {
                        selection = "country=? AND state=?";
                        selectionArgs = new String[]{country, state};
                    } else {
                        // Process country only.
                        selection = "country=?";
                        selectionArgs = new String[]{country};
                    }

                    final Cursor data = getContentResolver().query(Courses.getContentUri(), projection, selection, selectionArgs, null);

                    if (data != null) {
                        if (data.moveToFirst()) {
                            long modifiedTime = data.getLong(data.getColumnIndexOrThrow(ALT_MODIFIED));
                            // A null result from a failed lookup adds nothing. Unlike the region
                            // actions, this path records no failure.
                            List<ModifiedCourse> courses = getModifiedCourses(modifiedTime, country, state);

                            if (courses != null) {
                                values.addAll(courses);
                            }
                        }
                        // Each per-region cursor is closed inside the loop, and the region cursor
                        // is closed after it.
                        data.close();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return values;
    }

    private List<ModifiedCourse> getModifiedCoursesData(long modifiedSince, String country, String state){
        CoursesService service = Golfshot.coursesServiceGlobal;

        FindModifiedCoursesRequest request = new FindModifiedCoursesRequest(authToken, userAgent, deviceId, modifiedSince, country, state);

        try {
            request.getPayload();
            request.createPayload();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Call<ModifiedCoursesResponse> responseCall = null;
        try {
            responseCall = service.findModifiedCourses(request.getPayload());
        } catch (WebRequestException e) {
            e.printStackTrace();
        }
        responseCall.enqueue(new Callback<ModifiedCoursesResponse>() {
            @Override
            public void onResponse(Call<ModifiedCoursesResponse> call, Response<ModifiedCoursesResponse> response) {
                if (response.isSuccessful()){
                    ModifiedCoursesResponse responseObj = response.body();
                }
            }

            @Override
            public void onFailure(Call<ModifiedCoursesResponse> call, Throwable t) {

            }
        });

        return null;
    }

    @NonNull
    private Collection<ModifiedCourse> getPlayedCourses() {
        HashMap<String, ModifiedCourse> courseIds = new HashMap<>();

        // Add played course ids.
        final String [] roundGroupProjection = {"front_course_id"};
        String selection = "front_course_id NOT IN (SELECT unique_id FROM course)";
        final Cursor playedCourses = this.getContentResolver().query(RoundGroups.getContentUri(), roundGroupProjection, selection, null, null);

        if (playedCourses != null) {
            if (playedCourses.moveToFirst()) {
                final int col = playedCourses.getColumnIndex("front_course_id");

                do {
                    String playedCourseId = playedCourses.getString(col);

                    if (!courseIds.containsKey(playedCourseId)) {
                        ModifiedCourse course = new ModifiedCourse();
                        course.uniqueId = playedCourseId;
                        courseIds.put(playedCourseId, course);
                    }
                } while (playedCourses.moveToNext());
            }
            playedCourses.close();
        }

        // The first query has already run, so changing the shared projection array only affects
        // the second query.
        roundGroupProjection[0] = "back_course_id";
        selection = "back_course_id NOT IN (SELECT unique_id FROM course)";
        final Cursor playedCourses2 = this.getContentResolver().query(RoundGroups.getContentUri(), roundGroupProjection, selection, null, null);

        if (playedCourses2 != null) {
            if (playedCourses2.moveToFirst()) {
                final int col = playedCourses2.getColumnIndex("back_course_id");

                do {
                    String playedCourseId = playedCourses2.getString(col);

                    if (!courseIds.containsKey(playedCourseId)) {
                        ModifiedCourse course = new ModifiedCourse();
                        course.uniqueId = playedCourseId;
                        courseIds.put(playedCourseId, course);
                    }
                } while (playedCourses2.moveToNext());
            }
            playedCourses2.close();
        }

        return courseIds.values();
    }

    @NonNull
    private List<HashMap<String, String>> getTrackedRegions() {
        final Golfshot golfshot = Golfshot.getInstance();
        final Cursor trackedRegions;
        final List<HashMap<String, String>> values = new ArrayList<>();
        trackedRegions = golfshot.roundDao.getTrackedRegionByDownloadedArg(0);

        if (trackedRegions != null) {
            if (trackedRegions.moveToFirst()) {
                do {
                    String country = trackedRegions.getString(trackedRegions.getColumnIndexOrThrow("country"));
                    String state = trackedRegions.getString(trackedRegions.getColumnIndexOrThrow("state"));
                    HashMap<String, String> item = new HashMap<>();
                    item.put("country", country);
                    item.put("state", state);
                    values.add(item);
                } while (trackedRegions.moveToNext());
            }
            trackedRegions.close();
        }

        return values;
    }

    @Override
    protected void onHandleWork(@Nullable Intent intent) {
        // coursesDao is set even when the intent is null, because downloadBinaryCourseData passes
        // it to the processor.
        coursesDao = ((Golfshot) getApplication()).coursesDao;

        if (intent != null) {
            // Credentials are read again for each work item, so a value that changed since the
            // last job is used.
            userAgent = UserAgent.get(this);
            deviceId = DeviceId.get(this);
            authToken = AuthToken.get(this);

            final String action = intent.getAction();

            if (StringUtils.equals(action, ACTION_DOWNLOAD_MODIFIED_COURSES)) {
                downloadModifiedCourses();
            } else if (StringUtils.equals(action, ACTION_DOWNLOAD_REGION)) {
                String country = intent.getStringExtra(EXTRA_COUNTRY);
                String state  = intent.getStringExtra(EXTRA_STATE);
                downloadRegion(country, state);
            } else if (StringUtils.equals(action, ACTION_DOWNLOAD_REGIONS)) {
                // An absent regions extra gives null, and downloadRegions then downloads an empty
                // set and flags nothing.
                ArrayList<HashMap<String, String>> regions = (ArrayList<HashMap<String, String>>) intent.getExtras().get(EXTRA_REGIONS);
                downloadRegions(regions);
            } else if (StringUtils.equals(action, ACTION_DOWNLOAD_ACCOUNT_COURSES)) {
                downloadAccountCourses();
            }
        }
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Downloads the courses of each tracked region plus courses played but not stored, then flags
     * each region as downloaded when every lookup and batch succeeded. A region without a state is
     * updated by country alone.
     */
    private void downloadAccountCourses() {
        final HashMap<String, ModifiedCourse> courseIds = new HashMap<>();
        final List<HashMap<String, String>> tracked = getTrackedRegions();
        boolean failed = false;

        for(final HashMap<String, String> value: tracked) {
            // A modified-since value of 0 is passed here, not a stored local time as in
            // downloadModifiedCourses.
            final Collection<ModifiedCourse> values = getModifiedCourses(0, value.get("country"),
                    value.get("state"));
            // failed stays true once any region lookup returns null, and that blocks flagging for
            // every tracked region.
            failed |= values == null;
            addCourseIdsToSet(courseIds, values);
        }

        // Played courses are merged after the region results, so a region entry with the same id
        // is the one kept.
        addCourseIdsToSet(courseIds, getPlayedCourses());
        download(courseIds);

        // Returning here leaves the downloaded column unchanged for all tracked regions.
        if (failed || mDownloadFailed) {
            return;
        }

        for(HashMap<String, String> value: tracked) {
            // Update the tracked region.
            String country = value.get("country");
            String state = value.get("state");

            final ContentValues data = new ContentValues();
            data.put("downloaded", 1);

            // Matching by "country=?" alone updates every tracked row of that country, including
            // rows that have a state.
            if (StringUtils.isNotEmpty(state)) {
                getContentResolver().update(TrackedRegions.getContentUri(),
                        data, "country=? AND state=?",
                        new String[]{country, state});
            } else {
                getContentResolver().update(TrackedRegions.getContentUri(),
                        data, "country=?", new String[]{country});
            }
        }
    }

    /**
     * Posts a start event only when the lookup found courses. download() still runs on an empty
     * map and posts its finishing and completed events, and no regions are flagged by this action.
     */
    private void downloadModifiedCourses() {
        HashMap<String, ModifiedCourse> courseIds = new HashMap<>();

        List<ModifiedCourse> values = getModifiedCourses();

        if (values.size() > 0) {
            CourseDownloadStartEvent start = new CourseDownloadStartEvent();
            EventBus.getDefault().post(start);
        }

        addCourseIdsToSet(courseIds, values);
        download(courseIds);
    }

    /**
     * Works like downloadAccountCourses but for the given regions only and without played courses.
     * If any lookup or batch fails, none of the given regions are flagged.
     */
    private void downloadRegions(ArrayList<HashMap<String, String>> regions) {
        HashMap<String, ModifiedCourse> courseIds = new HashMap<>();
        boolean failed = false;

        if (regions != null) {
            for(HashMap<String, String> value: regions) {
                Collection<ModifiedCourse> values = getModifiedCourses(0, value.get("country"),
                        value.get("state"));
                failed |= values == null;
                addCourseIdsToSet(courseIds, values);
            }
        }

        download(courseIds);

        if (failed || mDownloadFailed) {
            return;
        }

        if (regions != null) {
            for(HashMap<String, String> region: regions) {
                // Update the tracked region.
                String country = region.get("country");
                String state = region.get("state");
                ContentValues values = new ContentValues();
                values.put("downloaded", 1);

                // Matching by "country=?" alone updates every tracked row of that country,
                // including rows that have a state.
                if (StringUtils.isNotEmpty(state)) {
                    getContentResolver().update(TrackedRegions.getContentUri(),
                            values, "country=? AND state=?",
                            new String[]{country, state});
                } else {
                    getContentResolver().update(TrackedRegions.getContentUri(),
                            values, "country=?", new String[]{country});
                }
            }
        }
    }

    /**
     * With an empty country no lookup is made, download() still posts its events for an empty map,
     * and nothing is flagged. For example, ("US", "") looks up by country and then flags every
     * tracked US row.
     */
    private void downloadRegion(String country, String state) {
        HashMap<String, ModifiedCourse> courseIds = new HashMap<>();

        boolean failed = false;
        if (StringUtils.isNotEmpty(country)) {
            Collection<ModifiedCourse> values = getModifiedCourses(0, country, state);
            // A null result is passed to addCourseIdsToSet, which adds nothing and keeps failed
            // set.
            failed = values == null;
            addCourseIdsToSet(courseIds, values);
        }

        download(courseIds);

        if (failed || mDownloadFailed) {
            return;
        }

        if (StringUtils.isNotEmpty(state) && StringUtils.isNotEmpty(country)) {
            final ContentValues values = new ContentValues();
            values.put("downloaded", 1);
            getContentResolver().update(TrackedRegions.getContentUri(),
                    values, "country=? AND state=?",
                    new String[]{country, state});
        } else if (StringUtils.isNotEmpty(country)) {
            ContentValues values = new ContentValues();
            values.put("downloaded", 1);
            getContentResolver().update(TrackedRegions.getContentUri(),
                    values, "country=?", new String[]{country});
        }
    }

    /**
     * Returns null when the request throws or the server reports no success, and callers add no
     * courses and flag no region for null. Each exception path posts a completed event.
     */
    @Nullable
    private List<ModifiedCourse> getModifiedCourses(long modifiedSince, String country, String state) {
        List<ModifiedCourse> mCourseData = null;

        // Create the request.
        FindModifiedCoursesRequest request = new FindModifiedCoursesRequest(authToken, userAgent, deviceId, modifiedSince, country, state);

        // Start the request.
        FindModifiedCoursesResponse response = null;

        try {
            // This call is blocking and runs on the worker thread.
            response = (FindModifiedCoursesResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error downloading courses: " + e.getMessage());

            CourseDownloadCompletedEvent event = new CourseDownloadCompletedEvent();
            EventBus.getDefault().post(event);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error downloading courses: " + e.getMessage());

            CourseDownloadCompletedEvent event = new CourseDownloadCompletedEvent();
            EventBus.getDefault().post(event);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error processing json for courses: " + e.getMessage());

            CourseDownloadCompletedEvent event = new CourseDownloadCompletedEvent();
            EventBus.getDefault().post(event);
        }

        // A response with getSuccess() false also yields null. Otherwise composeCourseData keeps
        // only non-deleted courses with a matching meta entry and records deleted ids.
        if (response != null && response.getSuccess()) {
            mCourseData = composeCourseData(response.getCourses(), response.getMeta());
        }

        return mCourseData;
    }
}
