/*
 * Handles three kinds of work queued through the static helpers under one job id, each dispatched
 * by intent action in onHandleWork on a worker thread. Both download actions send a
 * FindStrokesGained request through download. Each returned round then goes through store, which
 * replaces that round's cached row in roundDao, and an EventBus event reports the outcome. The
 * flag action changes only local data: it updates the round's flag, then looks up its round group
 * through the Rounds content provider and queues that group's upload.
 */
package com.dalnotia.golfshot2.web.sg.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.aa.db.entity.StrokesGainedCalculationsEntity;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.provider.Rounds;
import com.dalnotia.golfshot2.upload.RoundGroupUploadService;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.DalnotiaWebResponse;
import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.sg.json.CalculatedStrokesGained;
import com.dalnotia.golfshot2.web.sg.json.SGRoot;

import java.io.IOException;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the strokes gained that the service calculated for the account's rounds
 * (FindStrokesGained) and keeps them in the strokes_gained_calculations table, and keeps whether
 * a round counts towards them.
 */
public class UserStrokesGainedService extends JobIntentService {

    /**
     * All three helpers enqueue with this one id, as JobIntentService expects the same id for
     * every enqueue of this class.
     */
    static final int JOB_ID = 1051;

    /**
     * Action strings select the branch in onHandleWork. An intent with any other action does
     * nothing.
     */
    private static final String ACTION_DOWNLOAD = "com.dalnotia.golfshot2.sg.DOWNLOAD";
    private static final String ACTION_DOWNLOAD_ROUND = "com.dalnotia.golfshot2.sg.DOWNLOAD_ROUND";
    private static final String ACTION_SET_FLAG = "com.dalnotia.golfshot2.sg.SET_FLAG";

    private static final String EXTRA_COURSE_ID = "course_id";
    private static final String EXTRA_ROUND_LIMIT = "round_limit";
    private static final String EXTRA_START_DATE = "start_date";
    private static final String EXTRA_END_DATE = "end_date";
    private static final String EXTRA_ROUND_ID = "round_id";
    private static final String EXTRA_FLAG = "flag";

    /**
     * Downloads the strokes gained of the account's rounds, filtered by course, by the last rounds
     * or by dates when those are given.
     */
    public static void downloadStrokesData(Context context, String courseId, Integer roundLimit, String startDate, String endDate) {
        Intent intent = new Intent(context, UserStrokesGainedService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_COURSE_ID, courseId);
        // An Integer argument binds to the Serializable putExtra overload, not the int one. It is
        // therefore read back with getSerializableExtra, and null survives as "no limit".
        intent.putExtra(EXTRA_ROUND_LIMIT, roundLimit);
        intent.putExtra(EXTRA_START_DATE, startDate);
        intent.putExtra(EXTRA_END_DATE, endDate);
        enqueueWork(context, UserStrokesGainedService.class, JOB_ID, intent);
    }

    /**
     * Downloads the strokes gained of one round; a StrokesGainedForRoundDataReadyEvent follows.
     */
    public static void downloadStrokesDataForRound(Context context, String roundId) {
        Intent intent = new Intent(context, UserStrokesGainedService.class);
        intent.setAction(ACTION_DOWNLOAD_ROUND);
        intent.putExtra(EXTRA_ROUND_ID, roundId);
        enqueueWork(context, UserStrokesGainedService.class, JOB_ID, intent);
    }

    /**
     * Sets whether the round counts towards the account's strokes gained, and uploads its group.
     */
    public static void setStrokesGainedFlag(Context context, String roundId, boolean flag) {
        Intent intent = new Intent(context, UserStrokesGainedService.class);
        intent.setAction(ACTION_SET_FLAG);
        intent.putExtra(EXTRA_ROUND_ID, roundId);
        intent.putExtra(EXTRA_FLAG, flag);
        enqueueWork(context, UserStrokesGainedService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String action = intent.getAction();
        if (ACTION_DOWNLOAD.equals(action)) {
            // A null round id asks for the account's rounds under the given filters rather than
            // for a single round.
            List<SGRoot> rounds = download(new StrokesGainedRequest(AuthToken.get(this), UserAgent.get(this),
                    null, intent.getStringExtra(EXTRA_COURSE_ID), (Integer) intent.getSerializableExtra(EXTRA_ROUND_LIMIT),
                    intent.getStringExtra(EXTRA_START_DATE), intent.getStringExtra(EXTRA_END_DATE)));
            // A failed download (null) stores nothing, but the event is still posted. Its flag is
            // true when at least one round came back, even if store skipped some of them: an empty
            // successful list gives false.
            if (rounds != null) {
                for (SGRoot round : rounds) {
                    store(round);
                }
            }
            EventBus.getDefault().post(new StrokesGainedDataReadyEvent(rounds != null && !rounds.isEmpty()));
        } else if (ACTION_DOWNLOAD_ROUND.equals(action)) {
            String roundId = intent.getStringExtra(EXTRA_ROUND_ID);
            // Only the round id is sent; the account filters are all null.
            List<SGRoot> rounds = download(new StrokesGainedRequest(AuthToken.get(this), UserAgent.get(this),
                    roundId, null, null, null, null));
            SGObject sgObject = null;
            // Only the first entry is used, and only when it has a calculation. Otherwise the
            // event carries a null SGObject so listeners still get an answer.
            if (rounds != null && !rounds.isEmpty() && rounds.get(0).getCalculatedStrokesGained() != null) {
                // The cache is written before the event is posted, so a listener that reads the
                // table sees this round's values.
                store(rounds.get(0));
                CalculatedStrokesGained sg = rounds.get(0).getCalculatedStrokesGained();
                sgObject = new SGObject(sg.getOffTheTee(), sg.getApproachTheGreen(), sg.getAroundTheGreen(),
                        sg.getOnTheGreen(), sg.getTeeToGreen());
            }
            EventBus.getDefault().post(new StrokesGainedForRoundDataReadyEvent(sgObject));
        } else if (ACTION_SET_FLAG.equals(action)) {
            String roundId = intent.getStringExtra(EXTRA_ROUND_ID);
            // The local flag is changed first. The round's group is then looked up by the round's
            // unique_id, and when no row matches, no upload is queued.
            Golfshot.getInstance().roundDao.updateRoundUseInStrokesGainedByRoundId(intent.getBooleanExtra(EXTRA_FLAG, false), roundId);
            Cursor cursor = getContentResolver().query(Rounds.getContentUri(), new String[] { "round_group_id" },
                    "unique_id=?", new String[] { roundId }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Column 0 is round_group_id, the only column in the projection.
                    RoundGroupUploadService.queueRoundGroupUpload(this, cursor.getString(0));
                }
                cursor.close();
            }
        }
    }

    /**
     * The rounds' strokes gained, or null when the request failed.
     */
    private static List<SGRoot> download(StrokesGainedRequest request) {
        try {
            StrokesGainedResponse response = (StrokesGainedResponse) DalnotiaServer.startRequestSynchronous(request);
            return response.getSuccess() ? response.rounds : null;
        } catch (WebRequestException | IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rounds without a calculation or without details are skipped, since the row needs both the
     * values and the round uid.
     */
    private static void store(SGRoot round) {
        CalculatedStrokesGained sg = round.getCalculatedStrokesGained();
        if (sg == null || round.getRoundDetails() == null) {
            return;
        }
        StrokesGainedCalculationsEntity entity = new StrokesGainedCalculationsEntity();
        entity.roundUid = round.getRoundDetails().getRoundUID();
        // The cache time is when this copy was stored, not when the service calculated it.
        entity.cachedOnDateTime = DateUtils.iso8601InvariantStringFromCurrentTime();
        entity.offTheTee = sg.getOffTheTee();
        entity.approachTheGreen = sg.getApproachTheGreen();
        entity.aroundTheGreen = sg.getAroundTheGreen();
        entity.onTheGreen = sg.getOnTheGreen();
        entity.teeToGreen = sg.getTeeToGreen();
        // Delete then insert, so the round's earlier cached row is replaced rather than kept
        // beside the new one.
        Golfshot.getInstance().roundDao.deleteStrokesGainedByRoundId(entity.roundUid);
        Golfshot.getInstance().roundDao.insertCalculatedStrokesGained(entity);
    }

    /**
     * Asks for the strokes gained of one round, or of the account's rounds filtered by course,
     * round count or dates (FindStrokesGained).
     */
    private static class StrokesGainedRequest extends WebRequest {

        private final String roundId;
        private final String courseId;
        private final Integer roundLimit;
        private final String startDate;
        private final String endDate;

        StrokesGainedRequest(String authToken, String userAgent, String roundId, String courseId, Integer roundLimit,
                             String startDate, String endDate) {
            super(2, 46, authToken, userAgent);
            this.roundId = roundId;
            this.courseId = courseId;
            this.roundLimit = roundLimit;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        @Override
        protected String createPayload() throws Exception {
            JSONObject payload = new JSONObject();
            payload.put("AuthToken", authToken);
            payload.put("UserAgent", userAgent);
            // org.json removes a key whose value is null, so an unset round id, course, start date
            // or end date is left out of the payload.
            payload.put("RoundUID", roundId);
            // A blank course id such as "  " becomes null and is omitted, the same as none.
            payload.put("GolfCourseUID", StringUtils.trimToNull(courseId));
            // RoundLimit is sent only when positive: null, 0 or -3 all mean no limit.
            if (roundLimit != null && roundLimit > 0) {
                payload.put("RoundLimit", roundLimit);
            }
            payload.put("StartDate", startDate);
            payload.put("EndDate", endDate);
            return payload.toString();
        }

        @Override
        protected WebResponse createResponse() {
            return new StrokesGainedResponse();
        }
    }

    /**
     * The answer to FindStrokesGained: one entry per round, its details and its strokes gained.
     */
    static class StrokesGainedResponse extends DalnotiaWebResponse {

        /**
         * Stays null when the answer has no StrokesGained field. download then returns null, which
         * reads as a failure.
         */
        private List<SGRoot> rounds;

        @Override
        protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
            if (StringUtils.equalsIgnoreCase(fieldName, "StrokesGained")) {
                rounds = JsonParserUtils.parseObjectArray(jp, SGRoot.class);
                return true;
            }
            return super.parseJsonField(jp, fieldName);
        }
    }

}
