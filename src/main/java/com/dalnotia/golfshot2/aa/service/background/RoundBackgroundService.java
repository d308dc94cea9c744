/*
 * Runs the round-group sync on JobIntentService's background thread: the static
 * downloadRoundGroupList enqueues an intent, onHandleWork checks its action, and the private
 * worker issues each request synchronously in turn. Progress and errors reach subscribers only as
 * events on the default EventBus, never as a return value.
 */
package com.dalnotia.golfshot2.aa.service.background;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.round.events.RoundGroupDownloadProgressEvent;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.round.processors.DeletedRoundsProcessor;
import com.dalnotia.golfshot2.web.round.processors.RoundGroupProcessor;
import com.dalnotia.golfshot2.web.round.requests.FindRoundGroupListRequest;
import com.dalnotia.golfshot2.web.round.requests.FindRoundGroupRequest;
import com.dalnotia.golfshot2.web.round.responses.FindRoundGroupListResponse;
import com.dalnotia.golfshot2.web.round.responses.FindRoundGroupResponse;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Brings the local round history in line with the account's: FindRoundGroupList names the active
 * and the deleted round groups; the deleted ones are removed here, and each active one that is
 * not stored yet (every one, when forced) is fetched with FindRoundGroup and written by
 * RoundGroupProcessor. Progress goes out as RoundGroupDownloadProgressEvent: state 0 while
 * downloading, 1 on an error, 2 when finished.
 */
public class RoundBackgroundService extends JobIntentService {
    static final String TAG = RoundBackgroundService.class.getSimpleName();
    /**
     * enqueueWork requires the same job id on every enqueue for this service class.
     */
    static final int JOB_ID = 1003;
    private static final String ACTION_DOWNLOAD_ROUND_GROUP_LIST = "download_round_group_list";
    private static final String EXTRA_FORCE_UPDATE = "force_update";

    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_FINISHED = 2;

    /**
     * @param forceUpdate true to fetch and rewrite round groups that are already stored
     */
    public static void downloadRoundGroupList(Context context, boolean forceUpdate) {
        Intent intent = new Intent(context, RoundBackgroundService.class);
        intent.setAction(ACTION_DOWNLOAD_ROUND_GROUP_LIST);
        intent.putExtra(EXTRA_FORCE_UPDATE, forceUpdate);
        enqueueWork(context, RoundBackgroundService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (ACTION_DOWNLOAD_ROUND_GROUP_LIST.equals(intent.getAction())) {
            // A missing extra counts as false, so only groups not yet stored are fetched.
            downloadRoundGroupList(intent.getBooleanExtra(EXTRA_FORCE_UPDATE, false));
        }
    }

    private void downloadRoundGroupList(boolean forceUpdate) {
        // Read once and reused for the list request and every group request of this run.
        String authToken = AuthToken.get(this);
        String userAgent = UserAgent.get(this);
        String deviceId = DeviceId.get(this);
        // Posted before any network call, so a listener can show the loading text at progress 0.
        post(STATE_DOWNLOADING, 0f, getString(R.string.loading_rounds));
        try {
            FindRoundGroupListResponse listResponse = (FindRoundGroupListResponse) DalnotiaServer.startRequestSynchronous(
                    new FindRoundGroupListRequest(authToken, userAgent, deviceId));
            // When the processor reports failure the run stops before any group is fetched, with a
            // null error message.
            if (!new DeletedRoundsProcessor(this).processResponse(listResponse)) {
                post(STATE_ERROR, 0f, null);
                return;
            }
            List<String> active = listResponse.getActive();
            // A null active list counts as empty: the loop is skipped and the run posts
            // STATE_FINISHED.
            int count = active != null ? active.size() : 0;
            for (int i = 0; i < count; i++) {
                String roundGroupId = active.get(i);
                // With forceUpdate every active group is fetched; without it, only those isStored
                // does not find.
                if (forceUpdate || !isStored(roundGroupId)) {
                    FindRoundGroupResponse response = (FindRoundGroupResponse) DalnotiaServer.startRequestSynchronous(
                            new FindRoundGroupRequest(authToken, userAgent, deviceId, roundGroupId));
                    // Its return value is not checked here, so the loop goes on to the next group
                    // either way.
                    new RoundGroupProcessor(this, forceUpdate).processResponse(response);
                }
                // Posted after every group, fetched or skipped; the cast comes before the division
                // so it doesn't truncate. With count 4 the progress runs 0.25, 0.5, 0.75, 1.0 and
                // the text ends "(1/4)" to "(4/4)". Division by zero cannot happen, because with
                // count 0 the loop body never runs.
                post(STATE_DOWNLOADING, (float) (i + 1) / count,
                        getString(R.string.loading_rounds) + " (" + (i + 1) + "/" + count + ")");
            }
            post(STATE_FINISHED, 1f, null);
        } catch (Exception e) {
            LogUtility.e(TAG, "Error downloading round groups: " + e.getMessage());
            post(STATE_ERROR, 0f, e.getMessage());
        }
    }

    /**
     * Stored means the cursor has at least one row; a null cursor counts as not stored.
     */
    private boolean isStored(String roundGroupId) {
        Cursor cursor = Golfshot.getInstance().roundDao.getRoundsGroupByUniqueId(roundGroupId);
        if (cursor == null) {
            return false;
        }
        boolean stored = cursor.moveToFirst();
        // Closed before returning so that a cursor is not left open for each active group checked.
        cursor.close();
        return stored;
    }

    /**
     * Static and posted from the worker thread; greenrobot EventBus delivers on that thread unless
     * a subscriber asks for another thread mode.
     */
    private static void post(int state, float progress, String message) {
        EventBus.getDefault().post(new RoundGroupDownloadProgressEvent(state, progress, message));
    }
}
