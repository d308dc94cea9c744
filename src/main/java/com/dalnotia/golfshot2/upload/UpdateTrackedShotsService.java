/*
 * Sends a round's edited tracked shots to the server from a queued job and reports the outcome as
 * a TrackedShotsUpdateOnServerEvent. updateEditedTrackedShots packs the shot list and round uid
 * into an intent with ACTION_TRACKED_SHOT_UPLOAD and enqueues it under JOB_ID. onCreate reads the
 * auth token, user agent and device id into fields, which updateTrackedShots then passes to the
 * request. onHandleWork runs the upload on a separate worker thread, waits for it to end, and has
 * the result posted to EventBus from the main thread.
 */
package com.dalnotia.golfshot2.upload;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.round.tracking.RoundHoleShot;
import com.dalnotia.golfshot2.round.tracking.TrackedShotsUpdateOnServerEvent;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.round.requests.UpdateTrackedShotsRequest;
import com.dalnotia.golfshot2.web.round.responses.UpdateTrackedShotsResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

/**
 * Sends edited tracked shots of a round to the server and posts the outcome on EventBus.
 */
public class UpdateTrackedShotsService extends JobIntentService {

    // ~ Static fields/initializers ---------------------------------------------------------------
    // This is the ID to uniquely identify a job for its service.
    private static final int JOB_ID = 1023;

    private static final String TAG = UpdateTrackedShotsService.class.getSimpleName();

    public static final String ACTION_TRACKED_SHOT_UPLOAD = "action_tracked_shot_upload";
    public static final String ROUND_UID = "round_uid";
    public static final String ROUND_HOLE_SHOT_LIST = "round_hole_shot_list";

    private String mAuthToken;
    private String mDeviceId;
    private String mUserAgent;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, UpdateTrackedShotsService.class, JOB_ID, intent);
    }

    public static void start(Context context, Intent intent) {
        enqueueWork(context, intent);
    }

    /**
     * The action set here is what onHandleWork checks, so intents built any other way are ignored.
     * The list travels as a Serializable extra, so each RoundHoleShot must be serializable.
     */
    public static void updateEditedTrackedShots(Context context,
                                                ArrayList<RoundHoleShot> roundHoleShotArrayList,
                                                String roundUid) {
        Intent intent = new Intent(context, UpdateTrackedShotsService.class);
        intent.setAction(ACTION_TRACKED_SHOT_UPLOAD);
        intent.putExtra(ROUND_UID, roundUid);
        intent.putExtra(ROUND_HOLE_SHOT_LIST, roundHoleShotArrayList);

        enqueueWork(context, intent);
    }

    private boolean updateTrackedShots(ArrayList<RoundHoleShot> roundHoleShotArrayList, String roundUid) {

        // Send the edited shots of the round to the server and report whether it accepted them.
        boolean success = false;

        UpdateTrackedShotsResponse response = null;

        UpdateTrackedShotsRequest request = new UpdateTrackedShotsRequest(mAuthToken, mUserAgent, mDeviceId,
                roundHoleShotArrayList, roundUid);

        try {
            response = (UpdateTrackedShotsResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Success needs both a response and HTTP code 200. Any of the three caught exceptions
        // leaves response null, so failures end as false instead of propagating.
        if (response != null && response.getResponseCode() == 200) {
            success = true;
        }

        return success;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences rootPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Null when no token is stored; the request is still built and sent with it.
        mAuthToken = rootPreferences.getString("auth_token", null);
        mUserAgent = UserAgent.get(this);
        mDeviceId = DeviceId.get(this);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String action = intent.getAction();

        ArrayList<RoundHoleShot> roundHoleShotArrayList
                = (ArrayList<RoundHoleShot>) intent.getSerializableExtra(ROUND_HOLE_SHOT_LIST);

        String roundUid = intent.getStringExtra(ROUND_UID);

        // An intent with another action or without a shot list does nothing, and no event is
        // posted for it.
        if (StringUtils.equals(action, ACTION_TRACKED_SHOT_UPLOAD)) {
            if (roundHoleShotArrayList != null) {
                // The request runs on a new single-thread executor, and onHandleWork waits until
                // the upload finishes.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Handler handler = new android.os.Handler(Looper.getMainLooper());
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean response = updateTrackedShots(roundHoleShotArrayList, roundUid);
                        LogUtility.d(TAG, "Tracked shots update successful: " + response);
                        // Stays -1 for an empty list; otherwise the first shot's hole is reported,
                        // e.g. a list starting with a hole 7 shot posts 7.
                        int holeNumber = -1;
                        if (roundHoleShotArrayList.size() > 0) {
                            RoundHoleShot roundHoleShot = roundHoleShotArrayList.get(0);
                            holeNumber = roundHoleShot.getHoleNumber();
                        }

                        int finalHoleNumber = holeNumber;
                        // The post runs on the main looper, so EventBus delivers from the main
                        // thread, and it may run after onHandleWork has returned.
                        handler.post(() -> {
                            EventBus.getDefault().post(new TrackedShotsUpdateOnServerEvent(response, finalHoleNumber));
                        });
                    }
                });
                executor.shutdown();
                try {
                    // Blocks the job thread with no practical timeout until the single task ends,
                    // so the work counts as running until the upload finishes.
                    executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that awaitTermination cleared, so the job thread
                    // still sees it.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
