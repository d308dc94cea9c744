/*
 * Syncs golf pin locations between the device and the server, one queued job at a time on a
 * JobIntentService worker thread. Public static builders put an action string and its arguments
 * into an Intent and enqueue it under JOB_ID. onHandleWork reads the action back, refreshes the
 * credential fields, and calls one private method that sends a synchronous DalnotiaServer request.
 * Downloads pass the response to PinLocationProcessor, and uploads mark the matching local row as
 * SYNC_SERVER in coursesDao, keyed by holeNumber - 1. Uploading for a saved round chains two
 * requests: the course pin is created first and then linked to the round.
 */
package com.dalnotia.golfshot2.web.round.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.aa.db.dao.CoursesDao;
import com.dalnotia.golfshot2.aa.db.entity.PinLocationEntity;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.round.processors.PinLocationProcessor;
import com.dalnotia.golfshot2.web.round.requests.CreateCoursePinLocationRequest;
import com.dalnotia.golfshot2.web.round.requests.FindCoursePinLocationRequest;
import com.dalnotia.golfshot2.web.round.requests.FindRoundPinLocationRequest;
import com.dalnotia.golfshot2.web.round.requests.SaveRoundPinLocationRequest;
import com.dalnotia.golfshot2.web.round.responses.CoursePinLocationResponse;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

public class PinLocationService extends JobIntentService {

    /**
     * Action strings decide which branch onHandleWork takes, so the builders and the dispatcher
     * must use the same constant. An action that matches none of them runs nothing and logs false.
     */
    private static final String ACTION_DOWNLOAD_PIN_LOCATION = "download_pin_location";
    private static final String ACTION_DOWNLOAD_ALL_PIN_LOCATIONS = "download_all_pin_locations";
    private static final String ACTION_UPLOAD_PIN_LOCATION = "upload_pin_location";
    private static final String ACTION_DOWNLOAD_ROUND_PIN_LOCATIONS = "download_round_pin_locations";
    private static final String ACTION_UPLOAD_PIN_LOCATION_FOR_SAVED_ROUND = "upload_pin_location_for_saved_round";
    /**
     * Extra keys are written by the static builders and read back in onHandleWork. A key set in
     * only one of those places makes the reader get its default value.
     */
    private static final String EXTRA_COURSE_ID = "course_id";
    private static final String EXTRA_HOLE_NUMBER = "hole_number";
    private static final String EXTRA_FORCE_UPDATE = "force_update";
    private static final String EXTRA_ROUND_ID = "round_id";
    private static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
    private static final String EXTRA_PIN_LOCATION_ID = "pin_location_id";
    private static final String EXTRA_LATITUDE = "latitude";
    private static final String EXTRA_LONGITUDE = "longitude";
    private static final String EXTRA_FLAG_COLOR = "flag_color";
    private static final String EXTRA_UTC_TIME = "utc_time";

    /**
     * Every enqueue from this class uses this one job id, because JobIntentService expects a fixed
     * id for each service class.
     */
    static final int JOB_ID = 1039;
    static final String TAG = PinLocationService.class.getSimpleName();

    /**
     * These credentials are sent with every request. They are set in onCreate and read again at
     * the start of each job.
     */
    private String mUserAgent;
    private String mDeviceId;
    private String mAuthToken;

    @Override
    public void onCreate() {
        super.onCreate();

        mUserAgent = UserAgent.get(this);
        mDeviceId = DeviceId.get(this);
        mAuthToken = AuthToken.get(this);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if (intent == null) {
            return;
        }

        // These are read again for each job because one service instance can handle several queued
        // intents. That way a value changed since onCreate is picked up before the request is
        // built.
        mUserAgent = UserAgent.get(this);
        mDeviceId = DeviceId.get(this);
        mAuthToken = AuthToken.get(this);

        boolean result = false;
        final String action = intent.getAction();
        if (StringUtils.equals(action, ACTION_DOWNLOAD_PIN_LOCATION)) {
            final String courseId = intent.getStringExtra(EXTRA_COURSE_ID);
            // A missing hole number defaults to -1 here, but to 0 in both upload branches.
            final int holeNumber = intent.getIntExtra(EXTRA_HOLE_NUMBER, -1);
            final boolean forceUpdate = intent.getBooleanExtra(EXTRA_FORCE_UPDATE, false);
            result = downloadCoursePinLocation(courseId, holeNumber, forceUpdate);
        } else if (StringUtils.equals(action, ACTION_DOWNLOAD_ALL_PIN_LOCATIONS)) {
            final String courseId = intent.getStringExtra(EXTRA_COURSE_ID);
            final boolean forceUpdate = intent.getBooleanExtra(EXTRA_FORCE_UPDATE, false);
            result = downloadAllCoursePinLocations(courseId, forceUpdate);
        } else if (StringUtils.equals(action, ACTION_DOWNLOAD_ROUND_PIN_LOCATIONS)) {
            final String roundId = intent.getStringExtra(EXTRA_ROUND_ID);
            final boolean forceUpdate = intent.getBooleanExtra(EXTRA_FORCE_UPDATE, false);
            result = downloadRoundPinLocations(roundId, forceUpdate);
        } else if (StringUtils.equals(action, ACTION_UPLOAD_PIN_LOCATION)) {
            final String courseId = intent.getStringExtra(EXTRA_COURSE_ID);
            final String pinLocationId = intent.getStringExtra(EXTRA_PIN_LOCATION_ID);
            // Missing coordinates default to 0.0, and that value is uploaded as it is.
            final double latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0.0);
            final double longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0.0);
            final String flagColor = intent.getStringExtra(EXTRA_FLAG_COLOR);
            final String utcTime = intent.getStringExtra(EXTRA_UTC_TIME);
            final int holeNumber = intent.getIntExtra(EXTRA_HOLE_NUMBER, 0);
            final boolean forceUpdate = intent.getBooleanExtra(EXTRA_FORCE_UPDATE, false);
            result = uploadCoursePinLocation(courseId, pinLocationId, latitude, longitude, flagColor, holeNumber, utcTime, forceUpdate);
        } else if(StringUtils.equals(action, ACTION_UPLOAD_PIN_LOCATION_FOR_SAVED_ROUND)) {
            final String roundId = intent.getStringExtra(EXTRA_ROUND_ID);
            final String courseId = intent.getStringExtra(EXTRA_COURSE_ID);
            final String pinLocationId = intent.getStringExtra(EXTRA_PIN_LOCATION_ID);
            final double latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0.0);
            final double longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0.0);
            final String flagColor = intent.getStringExtra(EXTRA_FLAG_COLOR);
            final String utcTime = intent.getStringExtra(EXTRA_UTC_TIME);
            final int holeNumber = intent.getIntExtra(EXTRA_HOLE_NUMBER, 0);
            final boolean forceUpdate = intent.getBooleanExtra(EXTRA_FORCE_UPDATE, false);
            result = uploadRoundPinLocation(roundId, courseId, pinLocationId, latitude, longitude, flagColor, holeNumber, utcTime, forceUpdate);
        }

        // The outcome is only logged: no caller receives it, and this method does not re-queue a
        // failed job.
        LogUtility.d(TAG, "Pin download/upload successful: " + result);
    }

    /**
     * Sends the same create request as uploadCoursePinLocation. If a response comes back, it then
     * links that pin to the round through saveRoundPinLocationOnServer. It returns false only when
     * the create request throws; a null response or a failed second step still yields true. On
     * this path the course pin row is not marked as synced.
     */
    private boolean uploadRoundPinLocation(String roundId, String courseId, String pinLocationId, double latitude, double longitude, String flagColor, int holeNumber, String utcTime, boolean forceUpdate) {
        final CreateCoursePinLocationRequest request = new CreateCoursePinLocationRequest(mAuthToken, mUserAgent, mDeviceId, courseId, pinLocationId, latitude, longitude, flagColor, holeNumber, utcTime);

        CoursePinLocationResponse response;
        try {
            response = (CoursePinLocationResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error uploading round pin location: " + e.getMessage());
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "IOException on uploading round pin location: " + e.getMessage());
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error processing JSON for uploading round pin location: " + e.getMessage());
            return false;
        }

        if (response != null) {
            /*this pin location is saved on server, now save it for the round*/
            saveRoundPinLocationOnServer(roundId, pinLocationId, holeNumber);
        }

        return true;

    }

    /**
     * Links a pin that already exists on the server to a round. It returns false on an exception
     * or a null response and true otherwise. That includes response codes other than 200, which
     * leave the round row's sync status unchanged.
     */
    private boolean saveRoundPinLocationOnServer(String roundId, String pinLocationId, int holeNumber) {
        final SaveRoundPinLocationRequest request = new SaveRoundPinLocationRequest(mAuthToken, mUserAgent, mDeviceId, roundId, pinLocationId, holeNumber);

        WebResponse response = null;
        try {
            response = DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error saving pin location for saved round: " + e.getMessage());
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "IOException on saving pin location for saved round: " + e.getMessage());
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error processing JSON for saving pin location for saved round: " + e.getMessage());
            return false;
        }

        if (response == null) {
            return false;
        }

        int responseCode = response.getResponseCode();
        // Only response code 200 marks the round row as synced. The row index is holeNumber - 1,
        // so hole 3 updates row 2.
        if (responseCode == 200) {
            /*update roundpinlocation table for this round*/
            Golfshot.getInstance().coursesDao.updateRoundPinLocationSyncStatus(roundId, holeNumber - 1, PinLocationEntity.SYNC_SERVER);
            LogUtility.d(TAG, "uploadCoursePinLocation for hole: " + (holeNumber - 1) + " PinLocationEntity.SYNC_SERVER: server");
        }

        return true;
    }

    /**
     * Fetches every pin stored for a round. Exceptions are logged and leave response null, so they
     * end in false, the same as an empty or missing list; in those cases no local data is touched.
     * A non-empty list goes to processPinLocationForSavedRound, and the method returns the
     * negation of what the processor returns.
     */
    private boolean downloadRoundPinLocations(String roundId, boolean forceUpdate) {

        final FindRoundPinLocationRequest request = new FindRoundPinLocationRequest(mAuthToken, mUserAgent, mDeviceId, roundId);

        CoursePinLocationResponse response = null;
        try {
            response = (CoursePinLocationResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error downloading pin locations: " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "IOException downloading pin locations: " + e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error processing JSON for pin locations: " + e.getMessage());
        }

        if (response != null) {
            if (response.getPinLocation() != null && response.getPinLocation().size() > 0) {
                final PinLocationProcessor processor = new PinLocationProcessor(this, forceUpdate);
                return !processor.processPinLocationForSavedRound(response.getPinLocation(), roundId);
            }
        }

        return false;

    }

    /**
     * Sends one course hole's pin to the server. Only an exception returns false; any response,
     * even a null or empty one, returns true. Only a non-empty pin list in the response marks the
     * local course row at holeNumber - 1 as SYNC_SERVER.
     */
    private boolean uploadCoursePinLocation(String courseId, String pinLocationId, double latitude, double longitude, String flagColor, int holeNumber, String utcTime, boolean forceUpdate) {
        final CreateCoursePinLocationRequest request = new CreateCoursePinLocationRequest(mAuthToken, mUserAgent, mDeviceId, courseId, pinLocationId, latitude, longitude, flagColor, holeNumber, utcTime);

        CoursePinLocationResponse response;
        try {
            response = (CoursePinLocationResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error uploading round pin location: " + e.getMessage());
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "IOException on uploading round pin location: " + e.getMessage());
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error processing JSON for uploading round pin location: " + e.getMessage());
            return false;
        }

        if (response != null) {
            if (response.getPinLocation() != null && response.getPinLocation().size() > 0) {
                /*update pin location table for this course*/
                Golfshot.getInstance().coursesDao.updatePinLocationSyncStatus(courseId, holeNumber - 1, PinLocationEntity.SYNC_SERVER);
                // The log shows the flag color of the first returned pin. The list was checked as
                // non-empty just above, so get(0) exists.
                LogUtility.d(TAG, "uploadCoursePinLocation for hole: " + (holeNumber - 1) + " flag: " + response.getPinLocation().get(0).flagColor + " PinLocationEntity.SYNC_SERVER: server");
            }
        }

        return true;
    }

    /**
     * Fetches all pins for a course. Unlike the single-hole and round downloads, each exception
     * returns false at once instead of falling through with a null response.
     */
    private boolean downloadAllCoursePinLocations(String courseId, boolean forceUpdate) {

        // Passes null as the hole argument, where the single-hole download passes a number.
        final FindCoursePinLocationRequest request = new FindCoursePinLocationRequest(mAuthToken, mUserAgent, mDeviceId, courseId, null);

        CoursePinLocationResponse response;
        try {
            response = (CoursePinLocationResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error downloading pin locations: " + e.getMessage());
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "IOException downloading pin locations: " + e.getMessage());
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error processing JSON for pin locations: " + e.getMessage());
            return false;
        }

        // The response goes straight to processResponse without its pin list being checked here.
        // The method returns the negation of the processor's result.
        final PinLocationProcessor processor = new PinLocationProcessor(this, forceUpdate);
        return !processor.processResponse(response);
    }

    /**
     * Fetches the pin for one hole. The int from onHandleWork is boxed into this Integer parameter
     * for the request. Exceptions are logged and leave response null, which ends in false.
     */
    private boolean downloadCoursePinLocation(String courseId, Integer holeNumber, boolean forceUpdate) {

        final FindCoursePinLocationRequest request = new FindCoursePinLocationRequest(mAuthToken, mUserAgent, mDeviceId, courseId, holeNumber);

        CoursePinLocationResponse response = null;
        try {
            response = (CoursePinLocationResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error downloading pin locations: " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "IOException downloading pin locations: " + e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error processing JSON for pin locations: " + e.getMessage());
        }

        if (response != null) {
            if (response.getPinLocation() != null){
                if (response.getPinLocation().size() > 0) {
                    final PinLocationProcessor processor = new PinLocationProcessor(this, forceUpdate);
                    return !processor.processResponse(response);
                } else { /*no pin location on the server for this hole, delete the local one*/
                    // A list that is present but empty deletes the local pin for that hole at row
                    // holeNumber - 1, so hole 5 removes row 4. A null list deletes nothing, and
                    // either way the method returns false.
                    final CoursesDao dao = Golfshot.getInstance().coursesDao;
                    dao.deletePinLocationByCourseIdAndHoleNumber(courseId, holeNumber - 1);
                }
            }
        }

        // False is returned on every path that did not reach the processor, including after a
        // delete.
        return false;
    }

    /**
     * Enqueues the argument intent for processing by this service. The service does work on a worker thread.
     */
    public static void enqueueWork(Context context, Intent work) {
        // Every static builder ends here, so all work for this service shares JOB_ID and one
        // queue.
        enqueueWork(context, PinLocationService.class, JOB_ID, work);
    }

    /**
     * Download the pin location for one hole of the given course.
     *
     * @param courseId The {@code course_id} to download the pin location for.
     */
    public static void downloadPinLocation(Context context, String courseId, int holeNumber, boolean force) {
        final Intent intent = new Intent(context, PinLocationService.class);
        intent.setAction(ACTION_DOWNLOAD_PIN_LOCATION);
        intent.putExtra(EXTRA_COURSE_ID, courseId);
        intent.putExtra(EXTRA_HOLE_NUMBER, holeNumber);
        intent.putExtra(EXTRA_FORCE_UPDATE, force);
        enqueueWork(context, intent);
    }

    /**
     * Download all pin locations for the given course.
     *
     * @param courseId The {@code course_id} to download the pin locations for.
     */
    public static void downloadAllPinLocations(Context context, String courseId, boolean force) {
        // Sets no hole number, since the all-pins branch of onHandleWork reads only the course id
        // and the force flag.
        final Intent intent = new Intent(context, PinLocationService.class);
        intent.setAction(ACTION_DOWNLOAD_ALL_PIN_LOCATIONS);
        intent.putExtra(EXTRA_COURSE_ID, courseId);
        intent.putExtra(EXTRA_FORCE_UPDATE, force);
        enqueueWork(context, intent);
    }

    /**
     * Upload the pin location to the server for the given course
     *
     * @param courseId  The {@code course_id} of the pin.
     * @param latitude  The {@code latitude of pin}.
     * @param longitude The {@code longitude of pin}.
     * @param utcTime   The {@code time for the last update of the pin}.
     */
    public static void uploadPinLocation(Context context, String courseId, String pinLocationId, double latitude, double longitude, String flagColor, int holeNumber, String utcTime, boolean force) {
        // A null context cannot build an Intent. Instead of queuing work, the builder records a
        // non-fatal IllegalArgumentException in Crashlytics, and the upload is dropped.
        if (context != null) {
            final Intent intent = new Intent(context, PinLocationService.class);
            intent.setAction(ACTION_UPLOAD_PIN_LOCATION);
            intent.putExtra(EXTRA_COURSE_ID, courseId);
            intent.putExtra(EXTRA_PIN_LOCATION_ID, pinLocationId);
            intent.putExtra(EXTRA_LATITUDE, latitude);
            intent.putExtra(EXTRA_LONGITUDE, longitude);
            intent.putExtra(EXTRA_FLAG_COLOR, flagColor);
            intent.putExtra(EXTRA_UTC_TIME, utcTime);
            intent.putExtra(EXTRA_HOLE_NUMBER, holeNumber);
            intent.putExtra(EXTRA_FORCE_UPDATE, force);
            enqueueWork(context, intent);
        } else {
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException(TAG + ": Context was null while uploading pins."));
        }
    }

    /**
     * Download pin locations for the given round.
     *
     * @param roundId The {@code round_id} to download the pin locations for.
     */
    public static void downloadRoundPinLocation(Context context, String roundId, boolean force) {
        // Carries only the round id and the force flag, because the round download request is
        // built from the round id alone.
        final Intent intent = new Intent(context, PinLocationService.class);
        intent.setAction(ACTION_DOWNLOAD_ROUND_PIN_LOCATIONS);
        intent.putExtra(EXTRA_ROUND_ID, roundId);
        intent.putExtra(EXTRA_FORCE_UPDATE, force);
        enqueueWork(context, intent);
    }

    /**
     * Save pin location for a saved round on server
     */
    public static void uploadSavedRoundPinLocation(Context context, String roundId, String courseId, String pinLocationId, double latitude, double longitude, String flagColor, int holeNumber, String utcTime, boolean force) {
        if (context != null) {
            // Carries every extra of the course upload plus the round id, which the second step
            // needs to link the pin to the round.
            final Intent intent = new Intent(context, PinLocationService.class);
            intent.setAction(ACTION_UPLOAD_PIN_LOCATION_FOR_SAVED_ROUND);
            intent.putExtra(EXTRA_ROUND_ID, roundId);
            intent.putExtra(EXTRA_COURSE_ID, courseId);
            intent.putExtra(EXTRA_PIN_LOCATION_ID, pinLocationId);
            intent.putExtra(EXTRA_LATITUDE, latitude);
            intent.putExtra(EXTRA_LONGITUDE, longitude);
            intent.putExtra(EXTRA_FLAG_COLOR, flagColor);
            intent.putExtra(EXTRA_UTC_TIME, utcTime);
            intent.putExtra(EXTRA_HOLE_NUMBER, holeNumber);
            intent.putExtra(EXTRA_FORCE_UPDATE, force);
            enqueueWork(context, intent);
        } else {
            // Handled the same way as in the course upload builder: the null context is reported
            // and nothing is queued.
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException(TAG + ": Context was null while uploading pins."));
        }
    }

}
