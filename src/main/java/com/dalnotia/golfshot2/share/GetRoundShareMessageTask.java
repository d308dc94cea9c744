package com.dalnotia.golfshot2.share;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

public class GetRoundShareMessageTask extends AsyncTaskLoader<Boolean> {
    /**
     * The score key is "Score", unlike the "score" key in GetRoundShareImageTask, so callers must
     * use this class's constants.
     */
    public static final String ROUND_UID = "RoundUID";
    public static final String NAME = "name";
    public static final String SCORE = "Score";
    public static final String FACILITY_NAME = "FacilityName";

    private String mText;
    private String mSubject;

    private String mRoundUID;
    private String mFacilityName;
    private String mName;
    private int mScore;

    private volatile Boolean mResult;

    public GetRoundShareMessageTask(Context context, Bundle args) {
        super(context);

        mRoundUID = args.getString(ROUND_UID);
        mFacilityName = args.getString(FACILITY_NAME);
        mScore = args.getInt(SCORE);
        mName = args.getString(NAME);

        mResult = null;
    }

    /**
     * Tells the loader manager to start loading in the background
     */
    @Override
    protected void onStartLoading() {
        // After the first load, the cached result is delivered again instead of rebuilding the
        // subject and text.
        if (mResult == null) {
            forceLoad();
        } else {
            deliverResult(mResult);
        }
    }

    /**
     * Builds the share subject and text
     * @return  Success status
     */
    @Override
    public Boolean loadInBackground() {
        // Build the share subject and text
        mSubject = ShareUtils.getRoundShareSubject(getContext(), mName, mScore, mFacilityName);
        mText = ShareUtils.getRoundShareText(getContext(), mRoundUID, mScore, mFacilityName);
        mResult = true;
        return mResult;
    }

    /**
     * Share subject getter
     * @return  Share subject
     */
    public String getSubject() {
        return mSubject;
    }

    /**
     * Share text getter
     * @return  Share text
     */
    public String getText() {
        return mText;
    }
}
