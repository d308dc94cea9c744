/*
 * Runs round group uploads, edits and deletes as background WorkManager jobs, backed by a local
 * queue of pending server operations. A caller enqueues a one-time job through
 * doRoundGroupUploadWork with an action string and round group ids. doWork reads them, loads the
 * credentials and routes to a queue method, which inserts CREATE or DELETE rows and then drains
 * the whole queue through retryNetworkOperations. Each queued row is sent to the server by
 * createRoundGroup or deleteRoundGroup and is removed only when that call reports success, so
 * failed rows stay for a later drain. Round groups that never reached the server are instead
 * dropped locally by cleanupRoundGroup, together with their queued rows.
 */
package com.dalnotia.golfshot2.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.aa.db.entity.RoundGroupUploadEntity;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.playingnotes.PlayingNotesService;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.core.processors.HandicapProcessor;
import com.dalnotia.golfshot2.web.round.json.RoundGroup;
import com.dalnotia.golfshot2.web.round.requests.CreateRoundGroupRequest;
import com.dalnotia.golfshot2.web.round.requests.DeleteRoundGroupRequest;
import com.dalnotia.golfshot2.web.round.responses.CreateRoundGroupResponse;
import com.dalnotia.golfshot2.web.round.responses.DeleteRoundGroupResponse;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

public class RoundGroupUploadWorker extends Worker {

    private static final String TAG = RoundGroupUploadWorker.class.getSimpleName();

    /**
     * Action strings passed in the input data under ACTION_FOR_WORK_MANAGER. doWork compares them
     * with StringUtils.equals and does nothing for any other value.
     */
    public static final String ACTION_ROUND_GROUP_UPLOAD = "com.dalnotia.tourcaddie.RoundGroupUpload.CREATE";
    public static final String ACTION_ROUND_GROUP_EDIT = "com.dalnotia.tourcaddie.RoundGroupUpload.EDIT";
    public static final String ACTION_ROUND_GROUP_DELETE = "com.dalnotia.tourcaddie.RoundGroupUpload.DELETE";
    public static final String ACTION_ROUND_GROUP_RETRY = "com.dalnotia.tourcaddie.RoundGroupUpload.RETRY";
    public static final String ACTION_ROUND_GROUP_RETRY_NETWORK_OPERATIONS = "com.dalnotia.tourcaddie.RoundGroupUpload.RETRY_NETWORK_OPERATIONS";

    /**
     * Keys of the WorkManager input Data, written by createInputDataForUpload and read back in
     * doWork.
     */
    public static final String ACTION_FOR_WORK_MANAGER = "action_for_work_manager";
    public static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
    public static final String EXTRA_OLD_ROUND_GROUP_ID = "old_round_group_id";
    public static final String EXTRA_RETRY_COUNT = "retry_count";

    /**
     * Codes stored in the action column of queued upload rows. retryNetworkOperations switches on
     * them, and a row with any other code is left in the queue untouched.
     */
    public static final int ACTION_CREATE = 1;
    public static final int ACTION_DELETE = 2;

    // Retry interval -- number of milliseconds between retries
    private static final int RETRY_INTERVAL = 10000;
    // Maximum number of retry attempts
    private static final int MAX_RETRY_COUNT = 10;

    /**
     * Credentials filled at the start of doWork. deleteRoundGroup sends these, while
     * createRoundGroup fetches its own copies.
     */
    private String mAuthToken;
    private String mDeviceId;
    private String mUserAgent;

    /**
     * app gives access to the DAOs. context stays null until doWork sets it, so cleanupRoundGroup,
     * createRoundGroup and deleteRoundGroup all depend on doWork having run first.
     */
    private Golfshot app;
    private Context context;

    public RoundGroupUploadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        app = Golfshot.getInstance();
    }

    /**
     * Both ids may be null. doWork then reads null back for them, and the action branches that
     * need that id do nothing.
     */
    public static Data createInputDataForUpload(String action, @Nullable String roundGroupId, @Nullable String oldRoundGroupId) {
        Data.Builder builder = new Data.Builder();

        builder.putString(
                RoundGroupUploadWorker.ACTION_FOR_WORK_MANAGER,
                action
        );
        builder.putString(
                RoundGroupUploadWorker.EXTRA_ROUND_GROUP_ID,
                roundGroupId
        );
        builder.putString(
                RoundGroupUploadWorker.EXTRA_OLD_ROUND_GROUP_ID,
                oldRoundGroupId
        );

        return builder.build();
    }

    /**
     * Builds and enqueues a one-time job with no constraints set; a server call that fails during
     * it just leaves its row in the queue.
     */
    public static void doRoundGroupUploadWork(Context context, String action, String roundGroupId, String oldRoundGroupId){
        OneTimeWorkRequest.Builder uploadWorkBuilder = new OneTimeWorkRequest.Builder(RoundGroupUploadWorker.class);
        uploadWorkBuilder.setInputData(createInputDataForUpload(action, roundGroupId, oldRoundGroupId));
        OneTimeWorkRequest uploadWork = uploadWorkBuilder.build();

        WorkManager.getInstance(context).enqueue(uploadWork);
    }

    /**
     * Cleans up a round group
     *
     * @param unique_id the round group unique id
     */
    private void cleanupRoundGroup(String unique_id) {

        LogUtility.d(TAG, "Cleaning up round group");

        // Course ids are read before the round group row is deleted below, because they are still
        // needed afterwards to refresh playing notes.
        String frontCourseId = null;
        String backCourseId = null;
        Cursor c = app.roundDao.getRoundsGroupByUniqueId(unique_id);
        if (c != null) {
            if (c.moveToFirst()) {
                int frontCourseIdColumnIndex = c.getColumnIndexOrThrow(
                        "front_course_id"
                );
                frontCourseId = c.getString(frontCourseIdColumnIndex);
                int backCourseIdColumnIndex = c.getColumnIndexOrThrow(
                        "back_course_id"
                );
                backCourseId = c.getString(backCourseIdColumnIndex);
            }
            c.close();
        }

        // Holes and shots are keyed by round id, so they are removed per round while the rounds
        // still exist; deleting the rounds first would lose the ids needed to find them.
        Cursor cursor = app.roundDao.getRoundByRoundGroupId(unique_id);
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                // getColumnIndex returns -1 when the column is missing, unlike the
                // getColumnIndexOrThrow calls above.
                int idCol = cursor.getColumnIndex("unique_id");

                do {
                    String id = cursor.getString(idCol);
                    app.roundDao.deleteRoundHolesByRoundId(id);
                    app.roundDao.deleteShotsByRoundId(id);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        app.roundDao.deleteRoundStatisticsByRoundGroupId(unique_id);
        app.roundDao.deleteRoundsByRoundGroupId(unique_id);

        app.roundDao.deleteRoundPhotoByRoundGroupId(unique_id);

        app.roundPlayingNoteDao.deleteRoundPlayingNotesByRoundGroupId(unique_id);

        // The round group row goes last, after every table that refers to it by this id.
        app.roundDao.deleteRoundsGroupByUniqueId(unique_id);

        // One intent is reused, and putExtra replaces course_id. With front id A and back id B,
        // the first start carries A and the second carries B. An empty or null id skips its start,
        // so zero, one or two starts happen.
        Intent serviceIntent = new Intent(context, PlayingNotesService.class);
        serviceIntent.setAction("action.UPDATE_FROM_COURSE");
        if (StringUtils.isNotEmpty(frontCourseId)) {
            serviceIntent.putExtra("course_id", frontCourseId);
            PlayingNotesService.start(context, serviceIntent);
        }
        if (StringUtils.isNotEmpty(backCourseId)) {
            serviceIntent.putExtra("course_id", backCourseId);
            PlayingNotesService.start(context, serviceIntent);
        }

        LogUtility.d(TAG, "Done cleaning up round group");
    }

    /**
     * Queues a round group to be uploaded
     *
     * @param unique_id the round group unique id
     */
    private void queueRoundGroupUpload(String unique_id) {
        // Queue the new entry
        RoundGroupUploadEntity entity = new RoundGroupUploadEntity();
        // A CREATE row is queued even if one already exists for this id. If the server then
        // replies that the unique ID already exists, createRoundGroup treats that as success.
        entity.roundGroupId = unique_id;
        entity.action = ACTION_CREATE;
        app.roundDao.insertRoundGroupUploadEntity(entity);

        // Try to upload now
        LogUtility.d(TAG, "Worker things is working roundGroupId: " + unique_id);
        // Drains the whole queue, not only this row, so rows that failed earlier get another
        // attempt.
        retryNetworkOperations(0);
    }

    /**
     * Queues a round group to be deleted
     *
     * @param unique_id the round group unique id
     */
    private void queueRoundGroupDelete(String unique_id) {
        // If there are still CREATE entries for this round group, just clean it up
        // locally
        Cursor c = app.roundDao.getRoundGroupUploadsByRoundGroupIdAndAction(unique_id, ACTION_CREATE);
        // A pending CREATE means the server never received this round group, so local cleanup is
        // enough and no DELETE is queued. Each matching row is cleaned and removed; with two such
        // rows, cleanup simply runs twice for the same id.
        int numberCleanedUp = 0;
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    long id = c.getLong(c.getColumnIndexOrThrow("_id"));
                    String round_group_id = c.getString(c.getColumnIndexOrThrow("round_group_id"));
                    cleanupRoundGroup(round_group_id);
                    app.roundDao.deleteRoundGroupUploadsById(id);
                    numberCleanedUp++;
                } while (c.moveToNext());
            }
            c.close();

            // Returns early only when at least one row was cleaned. An empty or null cursor falls
            // through to queueing a DELETE.
            if (numberCleanedUp > 0) {
                app.roundPlayingNoteDao.deleteRoundPlayingNotesByRoundGroupId(unique_id);
                return;
            }
        }

        // Queue the DELETE operation since we were unable to clean up any CREATE groups
        RoundGroupUploadEntity entity = new RoundGroupUploadEntity();
        entity.roundGroupId = unique_id;
        entity.action = ACTION_DELETE;
        // The DELETE row is queued without touching the local round data. deleteRoundGroup removes
        // that data only after the server confirms.
        long newRowId = app.roundDao.insertRoundGroupUploadEntity(entity);
        LogUtility.d(TAG, "queueRoundGroupDelete roundGroupUploadEntity: " + entity + " newRowId: " + newRowId);

        // Try to upload now
        retryNetworkOperations(0);

        // Playing notes are removed locally right away, whether or not the server delete
        // succeeded.
        app.roundPlayingNoteDao.deleteRoundPlayingNotesByRoundGroupId(unique_id);
    }

    /**
     * Queues a round group to be edited
     *
     * @param unique_id     the round group unique id
     * @param old_unique_id the unique id of the round group being replaced
     */
    private void queueRoundGroupEdit(String unique_id, String old_unique_id) {
        // Queue the new entry
        RoundGroupUploadEntity entity = new RoundGroupUploadEntity();
        // The new version is queued first, before the replaced id is handled.
        entity.roundGroupId = unique_id;
        entity.action = ACTION_CREATE;
        app.roundDao.insertRoundGroupUploadEntity(entity);

        // If there are still CREATE entries for this round group, just clean it up
        // locally instead of uploading then deleting it
        Cursor c = app.roundDao.getRoundGroupUploadsByRoundGroupIdAndAction(old_unique_id, ACTION_CREATE);
        // Same rule as in queueRoundGroupDelete, applied to the replaced id. An old version that
        // never reached the server is dropped locally, and only the new CREATE remains to upload.
        int numberCleanedUp = 0;
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    long id = c.getLong(c.getColumnIndexOrThrow("_id"));
                    String round_group_id = c.getString(c.getColumnIndexOrThrow("round_group_id"));
                    cleanupRoundGroup(round_group_id);
                    app.roundDao.deleteRoundGroupUploadsById(id);
                    numberCleanedUp++;
                } while (c.moveToNext());
            }
            c.close();

            if (numberCleanedUp > 0) {
                // Try to upload now
                retryNetworkOperations(0);
                return;
            }
        }

        // Queue the DELETE entry to delete the old entry since we were unable to clean it up
        entity = new RoundGroupUploadEntity();
        entity.roundGroupId = old_unique_id;
        entity.action = ACTION_DELETE;
        app.roundDao.insertRoundGroupUploadEntity(entity);

        // Try to upload now
        retryNetworkOperations(0);
    }

    /**
     * Processes all queued uploads
     *
     * @param currentRetry current retry count
     */
    private void retryNetworkOperations(int currentRetry) {
        LogUtility.d(TAG, "retryNetworkOperations");

        // Above MAX_RETRY_COUNT the method returns without touching the queue. A value of zero
        // marks a first attempt, which only changes what is logged.
        int retry = currentRetry;
        if (retry > MAX_RETRY_COUNT) {
            LogUtility.d(TAG, "Network is clearly down, just give up now");
            return;
        }

        if (retry == 0) {
            LogUtility.d(TAG, "Trying Upload");
        } else {
            LogUtility.d(TAG, String.format("Retry #%s", retry));
        }

        // Rows are processed in the order the DAO sorts them. A failure is logged and the loop
        // moves on to the next row, so one failing row does not block the rest.
        Cursor c = app.roundDao.getRoundGroupUploadsSorted();
        if (c != null) {
            if (c.moveToFirst()) {
                int idCol = c.getColumnIndex("_id");
                int actionCol = c.getColumnIndex("action");
                int roundGroupIdCol = c.getColumnIndex("round_group_id");
                do {
                    long id = c.getLong(idCol);
                    int action = c.getInt(actionCol);
                    String round_group_id = c.getString(roundGroupIdCol);

                    LogUtility.d(TAG, "id: " + id + " action: " + action + " roundGroupId: " + round_group_id);

                    boolean success = true;
                    switch (action) {
                        case ACTION_CREATE:
                            success = createRoundGroup(round_group_id);
                            LogUtility.d(TAG, "success: " + success);
                            if (success == true) {
                                // A row is removed by its _id only on success, and handicap search
                                // data is then marked dirty after the server change.
                                app.roundDao.deleteRoundGroupUploadByRoundId(id);
                                app.roundDao.updateHandicapsSearchIsDirtyByType(1, 3);
                            } else {
                                LogUtility.d(TAG, "CreateRoundGroup failed");
                            }
                            break;
                        case ACTION_DELETE:
                            success = deleteRoundGroup(round_group_id);
                            if (success == true) {
                                app.roundDao.deleteRoundGroupUploadByRoundId(id);
                                app.roundDao.updateHandicapsSearchIsDirtyByType(1, 3);
                            } else {
                                LogUtility.d(TAG, "DeleteRoundGroup failed");
                            }
                            break;
                    }
                } while (c.moveToNext());
            }
            c.close();
        }


        // Queries the queue again after the pass, only to log how many rows remain.
        Cursor cursor = app.roundDao.getRoundGroupUploads();
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }

        LogUtility.d(TAG, String.format("%s remaining items", count));
    }

    /**
     * This method is invoked on each worker once they begin their job.
     *
     * @return The result indicating whether the work was successful or not.
     */
    @NonNull
    @Override
    public Result doWork() {
        // context and the credentials are set here, before any branch, because the queue and
        // server methods read these fields.
        context = getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // auth_token is null when nothing is stored under that key. deleteRoundGroup sends it as
        // it is.
        mAuthToken = prefs.getString("auth_token", null);
        mUserAgent = UserAgent.get(context);
        mDeviceId = DeviceId.get(context);

        String roundGroupId = getInputData().getString(RoundGroupUploadWorker.EXTRA_ROUND_GROUP_ID);
        String oldRoundGroupId = getInputData().getString(RoundGroupUploadWorker.EXTRA_OLD_ROUND_GROUP_ID);
        String action = getInputData().getString(RoundGroupUploadWorker.ACTION_FOR_WORK_MANAGER);


        LogUtility.d(TAG, "onHandleWork entry point");

        // A null action, or a missing id for the chosen action, leads to no work.
        if (action != null) {

            if (StringUtils.equals(action, RoundGroupUploadWorker.ACTION_ROUND_GROUP_UPLOAD)) {

                LogUtility.d(TAG, "onHandleWork action - ACTION_ROUND_GROUP_UPLOAD");

                if (roundGroupId != null) {
                    queueRoundGroupUpload(roundGroupId);
                }

            } else if (StringUtils.equals(action, RoundGroupUploadWorker.ACTION_ROUND_GROUP_DELETE)) {
                if (roundGroupId != null) {
                    queueRoundGroupDelete(roundGroupId);
                }

            } else if (StringUtils.equals(action, RoundGroupUploadWorker.ACTION_ROUND_GROUP_EDIT)) {
                if (roundGroupId != null && oldRoundGroupId != null) {
                    queueRoundGroupEdit(roundGroupId, oldRoundGroupId);
                }

            } else if (StringUtils.equals(action, RoundGroupUploadWorker.ACTION_ROUND_GROUP_RETRY)) {

            } else if (StringUtils.equals(action, RoundGroupUploadWorker.ACTION_ROUND_GROUP_RETRY_NETWORK_OPERATIONS)) {
                retryNetworkOperations(0);
            }
        }

        // The job reports success even when server calls failed. Failed work is kept only as rows
        // in the queue for a later drain.
        return Result.success();
    }

    /**
     * Deletes a round group from the server.  The queued entry stays if it fails.
     *
     * @param uniqueId the round group unique ID
     * @return true if this was successful, otherwise false
     */
    private boolean deleteRoundGroup(String uniqueId) {

        // Sends the request synchronously on the worker thread, using the credentials loaded in
        // doWork.
        WebRequest webRequest = new DeleteRoundGroupRequest(mAuthToken, mUserAgent, mDeviceId, uniqueId);
        DeleteRoundGroupResponse response = null;
        // WebRequestException and IOException leave response null, and the method then falls
        // through to return false. JSONException returns false at once.
        try {
            response = (DeleteRoundGroupResponse) DalnotiaServer.startRequestSynchronous(webRequest);
        } catch (WebRequestException e) {
            e.printStackTrace();
            LogUtility.d(TAG, "DeleteRoundGroup - Result string was null, network is most likely down");
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtility.d(TAG, "DeleteRoundGroup - JSON parsing caused error");

            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The local round group is removed only once HandicapProcessor accepts the response. On
        // any failure both the local data and the queued row stay.
        if (response != null) {
            HandicapProcessor processor = new HandicapProcessor(context);
            if (processor.processResponse(response)) {
                LogUtility.d(TAG, "DeleteRoundGroup - Success! Huzzah!");
                cleanupRoundGroup(uniqueId);
                return true;
            } else {
                LogUtility.d(TAG, "DeleteRoundGroup - Something went wrong in HandicapProcessor");
            }
        } else {
            LogUtility.d(TAG, "DeleteRoundGroup - Json is null or no success");
        }
        return false;
    }

    /**
     * Creates a round group on the server.  The queued entry stays if it fails.
     *
     * @param uniqueId the round group unique ID
     * @return true if this was successful, otherwise false
     */
    @SuppressLint("SuspiciousIndentation")
    private boolean createRoundGroup(String uniqueId) {

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        // A null roundGroup means no payload could be built for this id; the else branch below
        // handles that case.
        RoundGroup roundGroup = RoundGroup.createRoundGroup(context, uniqueId);
        CreateRoundGroupResponse response = null;

        if (roundGroup != null) {
            // Credentials are fetched again here instead of being taken from the fields set in
            // doWork.
            String authToken = AuthToken.get(context);
            String userAgent = UserAgent.get(context);
            String deviceId = DeviceId.get(context);
            WebRequest webRequest = new CreateRoundGroupRequest(authToken, userAgent, deviceId, roundGroup);
            // Each of the three exceptions is reported to Crashlytics and leaves response null,
            // which leads to the failure path below.
            try {
                response = (CreateRoundGroupResponse) DalnotiaServer.startRequestSynchronous(webRequest);
            } catch (WebRequestException e) {
                e.printStackTrace();
                crashlytics.recordException(e);
                LogUtility.d("CreateRoundGroupSource", "CreateRoundGroup - Result string was null, network is most likely down");
            } catch (JSONException e) {
                e.printStackTrace();
                crashlytics.recordException(e);
                LogUtility.d("CreateRoundGroupSource", "CreateRoundGroup - JSON result was null, something went wrong");
            } catch (IOException e) {
                e.printStackTrace();
                crashlytics.recordException(e);
            }

            if (response == null) {
                LogUtility.d(TAG, "response is null");
            } else {
                LogUtility.d(TAG, "response.getSuccess(): " + response.getSuccess());
            }

            // On success, the result of HandicapProcessor decides the return value, so a response
            // it rejects keeps the row queued.
            if (response != null && response.getSuccess()) {
                return new HandicapProcessor(context).processResponse(response);
            } else {
                String message = null;

                // Only the first message is checked, ignoring case. A match means the server
                // already has this round group, so the queued CREATE counts as done.
                if (response != null && response.getMessages() != null && response.getMessages().size() > 0) {
                    message = response.getMessages().get(0);
                    if (StringUtils.equalsIgnoreCase(message, "Specified Unique ID already exists.")) {
                        // If this is a unique ID error, just return success since that means the
                        // server already has this round group
                        return true;
                    }
                }

                // Payload, device id, user agent and message are logged as Crashlytics breadcrumbs
                // before the exception is recorded, so they go with that report. A null value is
                // skipped.
                try {
                    if (webRequest.getPayload() != null) {
                        crashlytics.log("Payload - " + webRequest.getPayload());
                    }
                } catch (WebRequestException e) {
                    e.printStackTrace();
                }

                if (deviceId != null)
                    crashlytics.log("DeviceId - " + deviceId);
                if (userAgent != null)
                    crashlytics.log("UserAgent - " + userAgent);
                if (message != null)
                    crashlytics.log("Message - " + message);

                crashlytics.recordException(new IllegalStateException("CreateRoundGroup - Something went wrong with the processor and we should probably be able to figure out what"));

                LogUtility.d("CreateRoundGroupSource", "CreateRoundGroup - Something went wrong and we should probably be able to figure out what");
                return false;
            }
        } else {
            // No payload could be built. If the round group row still exists, this is a real
            // failure and the row stays queued. If the row is gone, returning true lets the queue
            // drop the stale CREATE.
            boolean recordExists = false;
            // If the round group doesn't exist now, assume that we already deleted it and just return
            Cursor cursor = app.roundDao.getRoundsGroupByUniqueId(uniqueId);
            if (cursor != null) {
                recordExists = cursor.moveToFirst();
                cursor.close();
            }

            if (recordExists) {
                LogUtility.d("CreateRoundGroupSource", "CreateRoundGroup - JSON result was null, something went wrong");
                crashlytics.recordException(new IllegalStateException("CreateRoundGroup - JSON result was null, something went wrong"));
                return false;
            } else {
                crashlytics.recordException(new IllegalStateException("Removing a creation entry since it doesn't exist"));
                return true;
            }
        }
    }
}
