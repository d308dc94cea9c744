/*
 * Builds requests to the scores endpoint, with the caller choosing the request type. Types 1 and 2
 * go to the same URL, and any other type has no URL. Only type 2 builds its own JSON body from the
 * score fields; every other type takes the payload from the superclass. The three-argument
 * constructor leaves the score fields at zero or null, which matters only for type 2 since no
 * other type reads them.
 */
package com.dalnotia.golfshot2.web.handicaps.requests;

import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.web.EndpointUtils;
import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsScoresResponse;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class HandicapsScoresRequest extends WebRequest {

    private static final String ESC_SCORE = "escScore";
    private static final String LOCAL_DATE = "localDate";
    private static final String ROUNG_GROUP_ID = "roundGroupId";
    private static final String TEE_BOX_ID_BACK_NINE = "teeBoxIdBackNine";
    private static final String TEE_BOX_ID_FRONT_NINE = "teeBoxIdFrontNine";

    /**
     * The score fields are read only when building a type 2 body.
     */
    private int mEscScore;
    /**
     * Local date in milliseconds, converted to a date string by DateUtils when the body is built.
     */
    private long mLocalDate;
    private String mRoundGroupId;
    private String mTeeBoxIdBackNine;
    private String mTeeBoxIdFrontNine;

    public HandicapsScoresRequest(int requestType,
                                  String authToken,
                                  String userAgent) {
        super(requestType, 40, authToken, userAgent);
    }

    public HandicapsScoresRequest(int requestType,
                                  String authToken,
                                  String userAgent,
                                  int mEscScore,
                                  long mLocalDate,
                                  String mRoundGroupId,
                                  String mTeeBoxIdBackNine,
                                  String mTeeBoxIdFrontNine) {
        super(requestType, 40, authToken, userAgent);
        this.mEscScore = mEscScore;
        this.mLocalDate = mLocalDate;
        this.mRoundGroupId = mRoundGroupId;
        this.mTeeBoxIdBackNine = mTeeBoxIdBackNine;
        this.mTeeBoxIdFrontNine = mTeeBoxIdFrontNine;
    }

    @Override
    protected String createPayload() throws Exception {
        switch (requestType) {
            case 2: {
                JSONObject payload = new JSONObject();
                // A score or date of zero or less is treated as unset and left out of the body.
                if (mEscScore > 0) {
                    payload.put(ESC_SCORE, mEscScore);
                }
                if (mLocalDate > 0) {
                    payload.put(LOCAL_DATE, DateUtils.iso8601InvariantStringFromMillisLocalTimeZone(mLocalDate));
                }
                if (StringUtils.isNotEmpty(mRoundGroupId)) {
                    payload.put(ROUNG_GROUP_ID, mRoundGroupId);
                }
                // Without a back nine tee box, the front nine tee box is sent for both.
                if (StringUtils.isNotEmpty(mTeeBoxIdBackNine)) {
                    payload.put(TEE_BOX_ID_BACK_NINE, mTeeBoxIdBackNine);
                } else if (StringUtils.isNotEmpty(mTeeBoxIdFrontNine)) {
                    payload.put(TEE_BOX_ID_BACK_NINE, mTeeBoxIdFrontNine);
                }
                // The front nine key is added only when set, so when both tee box ids are empty
                // neither tee box key appears in the body.
                if (StringUtils.isNotEmpty(mTeeBoxIdFrontNine)) {
                    payload.put(TEE_BOX_ID_FRONT_NINE, mTeeBoxIdFrontNine);
                }
                return payload.toString();
            }
        }
        // Types other than 2 use whatever body the superclass builds.
        return super.createPayload();
    }

    @Override
    protected String createUrl() {
        // Types 1 and 2 share the endpoint URL; any other type returns null.
        switch (requestType) {
            case 1:
            case 2: {
                return EndpointUtils.getUrl(endpoint);
            }
        }
        return null;
    }

    @Override
    protected WebResponse createResponse() {
        return new HandicapsScoresResponse();
    }

}
