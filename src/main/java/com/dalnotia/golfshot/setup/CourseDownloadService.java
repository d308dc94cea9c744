/*
 * Gathers course IDs from the intent and from per-region lookups on the web client, then fetches
 * the course data on the IntentService worker thread. The IDs are merged in a set so each is
 * fetched once, and the binaries are downloaded in batches of up to 100. Each batch is decoded
 * just enough to fill the Courses table, bulk-inserted, and reported through the shared
 * ServiceBinder as progress and facility-name messages. onHandleIntent sets binariesDownloaded and
 * totalCourseIds before each write, so writeCourseDataToDatabase can report progress across the
 * whole run. When the loop ends, the matching TrackedRegions rows are marked downloaded.
 */
package com.dalnotia.golfshot.setup;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Log;

import com.dalnotia.common.web.DalnotiaWeb;
import com.dalnotia.common.web.WebRequestFactory;
import com.dalnotia.golfshot.DateUtility;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.binarydecoder.Decoder;
import com.dalnotia.golfshot.binarydecoder.Node;
import com.dalnotia.golfshot.courses.CourseBinary;
import com.dalnotia.golfshot.courses.CourseBinaryAccessor;
import com.dalnotia.golfshot.courses.CourseBinaryDecrypter;
import com.dalnotia.golfshot.courses.CourseBinaryStreamReader;
import com.dalnotia.golfshot.main.MainActivity;
import com.dalnotia.golfshot.playingnotes.PlayingNotesService;
import com.dalnotia.golfshot.provider.Courses;
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.regions.TrackedRegions;
import com.dalnotia.golfshot.tasks.ServiceBinder;
import com.dalnotia.golfshot2.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseDownloadService extends IntentService {
    /**
     * Intent extra keys read by onHandleIntent; the first three are required, and at least one of
     * country, state, courseIds or regions must be present.
     */
    public static final String AUTH_TOKEN = "auth_token";
    public static final String COUNTRY = "country";
    public static final String STATE = "state";
    public static final String DEVICE_ID = "device_id";
    public static final String USER_AGENT = "user_agent";
    public static final String MODIFIED_TIME = "modified_time";
    /**
     * Extra holding an ArrayList of maps, one per region, each read through its "country" and
     * "state" keys.
     */
    public static final String REGIONS = "regions";
    public static final String COURSE_IDS = "courseIds";

    static final String TAG = CourseDownloadService.class.getSimpleName();
    static final int DOWNLOAD_PROGRESS_NOTIFICATION = 1;
    static final int DOWNLOAD_COMPLETE_NOTIFICATION = 2;

    /**
     * Upper bound on IDs sent per course-data request; for example, 250 IDs go out as 100, 100 and
     * 50.
     */
    static final int MAX_DOWNLOAD_BATCH_SIZE = 100;

    NotificationManager mNotificationManager;
    DalnotiaWeb mDalnotiaWeb;
    /**
     * Returned from onBind and used throughout a run for progress, status text and completion, so
     * bound components see what the worker thread is doing.
     */
    final ServiceBinder mBinder = new ServiceBinder();

    /**
     * Count of IDs already requested in this run; it is also the start index of the next batch and
     * the base for per-course progress in writeCourseDataToDatabase.
     */
    private int binariesDownloaded;
    /**
     * Number of distinct IDs in this run, used as the denominator of per-course progress.
     */
    private int totalCourseIds;

    public CourseDownloadService() {
        super(TAG);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mDalnotiaWeb = Golfshot.getInstance().getDalnotiaWeb();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String userAgent = intent.getStringExtra(USER_AGENT);
        String deviceId = intent.getStringExtra(DEVICE_ID);
        String authToken = intent.getStringExtra(AUTH_TOKEN);
        String country = intent.getStringExtra(COUNTRY);
        String state = intent.getStringExtra(STATE);
        String[] courseIds = intent.getStringArrayExtra(COURSE_IDS);
        // When the extra is absent this defaults to 0 millis; the ISO-8601 string built from it is
        // passed to every ID lookup.
        long modTime = intent.getLongExtra(MODIFIED_TIME, 0);
        String modifiedDateString = DateUtility.iso8601InvariantStringFromMillis(modTime);
        @SuppressWarnings("unchecked")
        ArrayList<HashMap<String, String>> regions = (ArrayList<HashMap<String, String>>) intent.getExtras().get(REGIONS);

        // Validate intent object.
        if (userAgent == null || deviceId == null || authToken == null) {
            Log.e(TAG, "Intent object not valid. Make sure useragent, deviceid, and authtoken are provided and are not null.");
            return;
        } else if (country == null && state == null && courseIds == null && regions == null) {
            Log.e(TAG, "Intent object not valid. Be sure to include the country and/or state.");
            return;
        }

        // Only IOException is caught here; JSON errors reach it because downloadCourseIds rewraps
        // them. Either kind stops the run before any region is marked downloaded, but batches
        // already inserted stay in the database.
        try {
            Intent notificationIntent = new Intent(this, MainActivity.class);
            PendingIntent.getActivity(this, 0, notificationIntent,
                    Intent.FLAG_ACTIVITY_NEW_TASK);

            // Create a hash set to hold unique course IDs.
            HashSet<String> tempCourseIds = new HashSet<String>();

            // Add any courses to the hash set.
            if (courseIds != null) {
                addCourseIdsToSet(tempCourseIds, courseIds);
            }

            // Download the course IDs for the country, and its state if given.
            if (country != null && country.length() != 0) {
                String[] newCourseIds = downloadCourseIds(userAgent, deviceId, authToken, modifiedDateString, country, state);
                addCourseIdsToSet(tempCourseIds, newCourseIds);
            }

            // Each region gets its own lookup with its own country and state; a map without a
            // "country" entry passes null to the web client.
            if (regions != null) {
                for (HashMap<String, String> map : regions) {
                    String regionCountry = map.get("country");
                    String regionState = map.get("state");
                    String[] newCourseIds = downloadCourseIds(userAgent, deviceId, authToken, modifiedDateString, regionCountry,
                            regionState);
                    addCourseIdsToSet(tempCourseIds, newCourseIds);
                }
            }

            // Removes these two exact values, so they are neither requested nor counted in
            // totalCourseIds.
            tempCourseIds.remove("");
            tempCourseIds.remove("00000000-0000-0000-0000-000000000000");

            // Copy from the hash set to a string array.
            courseIds = tempCourseIds.toArray(new String[tempCourseIds.size()]);

            // This must be set before the loop because writeCourseDataToDatabase divides by it.
            // With no IDs the loop is skipped and that method is never called.
            totalCourseIds = courseIds.length;

            int batchSize = MAX_DOWNLOAD_BATCH_SIZE;
            int actualBatchSize;
            int coursesDownloaded = 0;
            // Reset here because the field keeps its value across intents handled by this
            // instance.
            binariesDownloaded = 0;
            float percentComplete;
            ArrayList<String> missingCourses = new ArrayList<String>();

            while (binariesDownloaded < courseIds.length) {
                // Shrinks only for the final, shorter batch: with 250 IDs the values are 100, 100,
                // then min(100, 50) = 50.
                batchSize = Math.min(batchSize, courseIds.length - binariesDownloaded);
                actualBatchSize = 0;

                // Copies the slice of courseIds starting at binariesDownloaded into a fresh array;
                // actualBatchSize ends equal to batchSize.
                String[] batch = new String[batchSize];
                for (int j = binariesDownloaded; j < binariesDownloaded + batchSize; j++) {
                    batch[j - binariesDownloaded] = courseIds[j];
                    actualBatchSize++;
                }

                // An IOException here ends the whole run; earlier batches stay inserted.
                CourseBinary[] binaryCourseData = downloadBinaryCourseData(userAgent, deviceId, authToken, batch);

                // Keep track of courses downloaded for debug
                coursesDownloaded += binaryCourseData.length;

                // Runs before binariesDownloaded advances, so progress reported during the write
                // is measured from the start of this batch.
                writeCourseDataToDatabase(binaryCourseData);

                // When the server returns fewer binaries than requested, each requested ID with no
                // case-insensitive match among the returned unique IDs is added to missingCourses.
                if (binaryCourseData.length != actualBatchSize) {
                    // We were expecting more!
                    // Need to verify
                    for (int index = 0; index < batch.length; index++) {
                        String courseID = batch[index];
                        boolean found = false;
                        for (CourseBinary courseBinary : binaryCourseData) {
                            if (courseBinary.getUniqueId().equalsIgnoreCase(courseID)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            missingCourses.add(courseID);
                        }
                    }
                }

                // Advances by the requested count, not the returned count, so courses the server
                // did not return still count toward completion and the loop ends.
                binariesDownloaded += actualBatchSize;

                // Notify of update
                percentComplete = ((float) binariesDownloaded / (float) courseIds.length);

                mBinder.updateProgress(percentComplete);
            }

            // DONE
            mBinder.sendMessage(Golfshot.getInstance().getResources().getString(R.string.finishing));
            mNotificationManager.cancel(DOWNLOAD_PROGRESS_NOTIFICATION);

            // Intent for updating the playing notes.
            Intent updateNotesIntent = new Intent(getApplicationContext(), PlayingNotesService.class);
            updateNotesIntent.setAction("action.UPDATE_FROM_COURSE");

            // Setting the download flag to true.
            mBinder.completed();
            // Exactly one branch runs. A country with a state marks that one region, and a country
            // alone marks every row for that country. Regions are marked only when no top-level
            // country was given.
            if (state != null && state.length() > 0 && country != null && country.length() > 0) {
                ContentValues values = new ContentValues();
                values.put("downloaded", 1);
                getContentResolver().update(TrackedRegions.CONTENT_URI, values,
                        "country=? AND state=?",
                        new String[] {country, state});
            } else if (country != null && country.length() > 0) {
                ContentValues values = new ContentValues();
                values.put("downloaded", 1);
                getContentResolver().update(TrackedRegions.CONTENT_URI, values,
                        "country=?", new String[] {country});
            } else if (regions != null) {
                for (HashMap<String, String> map : regions) {
                    // Reuses the country and state locals for each region in turn.
                    country = map.get("country");
                    state = map.get("state");
                    ContentValues values = new ContentValues();
                    values.put("downloaded", 1);
                    if (state != null && state.length() > 0) {
                        getContentResolver().update(TrackedRegions.CONTENT_URI, values,
                                "country=? AND state=?",
                                new String[] {country, state});
                    } else {
                        getContentResolver().update(TrackedRegions.CONTENT_URI, values,
                                "country=?", new String[] {country});
                    }
                }
            }

            Log.i(TAG, "Downloaded " + binariesDownloaded + " courses.");
        } catch (IOException e) {
            Log.e(TAG, "Error downloading courses: " + e.getMessage());

            mBinder.completed();
        }
    }

    /**
     * Duplicates collapse in the set, so an ID listed both directly and under a region is fetched
     * once; Arrays.asList does not accept a null array, and both callers pass non-null arrays.
     */
    private void addCourseIdsToSet(HashSet<String> set, String[] strings) {
        // Convert the array into an array list
        List<String> arrayList = Arrays.asList(strings);
        // Add the array list to the set.
        set.addAll(arrayList);
    }

    /**
     * Asks the web client for course IDs in one country and optional state, and returns the
     * "UniqueID" of each entry in the response's "Courses" array in server order; an empty array
     * gives an empty result. Network errors are logged and rethrown, and a missing key or wrong
     * type becomes an IOException, so onHandleIntent needs only one catch.
     */
    String[] downloadCourseIds(String userAgent, String deviceId, String authToken,
            String modifiedTime, String country, String state) throws IOException {
        JSONObject courseIdJson;

        try {
            courseIdJson = mDalnotiaWeb.findModifiedCourses(userAgent, deviceId, authToken,
                    modifiedTime, country, state);
        } catch (IOException e) {
            Log.e(TAG, "Error downloading course IDs: " + e.getMessage());
            throw e;
        }

        try {
            JSONArray coursesJSONArray = courseIdJson.getJSONArray("Courses");
            int numberOfCourses = coursesJSONArray.length();
            String[] courseIds = new String[numberOfCourses];

            for (int i = 0; i < numberOfCourses; i++) {
                JSONObject jsonObject = coursesJSONArray.getJSONObject(i);
                String uniqueID = jsonObject.getString("UniqueID");
                courseIds[i] = uniqueID;
            }
            return courseIds;
        } catch (JSONException e) {
            Log.e(TAG, "Error getting course IDs from JSONObject: " + e.getMessage());
            throw new IOException("Error getting course IDs from JSONObject: " + e.getMessage());
        }
    }

    /**
     * Requests the binaries for one batch and parses the response body with
     * CourseBinaryStreamReader. The finally block closes the stream even when parsing fails, and
     * any exception goes to the caller.
     */
    CourseBinary[] downloadBinaryCourseData(String useragent, String deviceId, String authtoken,
            String[] courseIds) throws IOException {
        HttpURLConnection connection = null;
        InputStream stream = null;
        CourseBinary[] binaryCourseData;

        connection = mDalnotiaWeb.findCourseData(useragent, deviceId, authtoken, courseIds);
        try {
            stream = connection.getInputStream();
            binaryCourseData = CourseBinaryStreamReader.readBinaryCourseData(stream);
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
        return binaryCourseData;
    }

    /**
     * Decrypts each binary only to decode its header into column values, then stores the
     * still-encrypted bytes as binary_object. Rows are collected and sent in a single bulkInsert
     * after the loop, so nothing from a batch is inserted if any entry throws first.
     */
    void writeCourseDataToDatabase(CourseBinary[] binaryCourseData) {
        ContentValues[] valuesArray = new ContentValues[binaryCourseData.length];

        for (int i = 0; i < binaryCourseData.length; i++) {
            String uniqueId = binaryCourseData[i].getUniqueId();
            byte[] encryptedBinaryData = binaryCourseData[i].getBinaryData();
            byte[] binaryData = CourseBinaryDecrypter.decrypt(encryptedBinaryData);
            Node headerNode = Decoder.decode(binaryData, CourseBinary.getHeaderTemplate());
            CourseBinaryAccessor courseDataNode = new CourseBinaryAccessor(headerNode);

            ContentValues values = courseDataNode.getContentValuesForDatabase();
            values.put("unique_id", uniqueId);
            values.put("binary_object", encryptedBinaryData);
            valuesArray[i] = values;
            // Progress counts the courses before this one; for example, in the second batch of 250
            // with i = 10, progress is (100 + 10) / 250 = 0.44.
            float percentComplete = ((float) (binariesDownloaded + i) / (float) totalCourseIds);

            mBinder.updateProgress(percentComplete);
            // Posts each facility name as status text while the batch is processed.
            mBinder.sendMessage(values.getAsString("facility_name"));
        }

        getContentResolver().bulkInsert(Courses.CONTENT_URI, valuesArray);
    }

    /**
     * For each course ID, reads the unique_id of the first round group that uses the ID as its
     * front or back course, and logs the server's JSON for that round group. IDs with no round
     * group are skipped.
     */
    private void downloadMissingCourses(String useragent, String deviceId, String authtoken,
            List<String> missingCourses) {
        for (String courseUID : missingCourses) {
            Cursor c = getContentResolver().query(
                    RoundGroups.CONTENT_URI,
                    new String[] {"unique_id"},
                    "front_course_id=? OR back_course_id=?",
                    new String[] {courseUID, courseUID}, null);
            if (c != null && c.moveToFirst() && c.getCount() > 0) {
                String roundGroupUID = c.getString(c.getColumnIndex("unique_id"));
                Log.e("", WebRequestFactory.findRoundGroup(authtoken, useragent,
                        deviceId, roundGroupUID).getJson());
            }
        }
    }
}
