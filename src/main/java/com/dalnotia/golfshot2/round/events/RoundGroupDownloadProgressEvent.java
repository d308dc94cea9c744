package com.dalnotia.golfshot2.round.events;

/**
 * Progress of downloading the user's round groups: state 0 while downloading (progress is the
 * fraction done), 1 on an error, 2 when finished. The message may be null.
 */
public class RoundGroupDownloadProgressEvent {

    private final int mState;
    private final float mProgress;
    private final String mMessage;

    public RoundGroupDownloadProgressEvent(int state, float progress, String message) {
        mState = state;
        mProgress = progress;
        mMessage = message;
    }

    public int getState() {
        return mState;
    }

    public float getProgress() {
        return mProgress;
    }

    public String getMessage() {
        return mMessage;
    }
}
