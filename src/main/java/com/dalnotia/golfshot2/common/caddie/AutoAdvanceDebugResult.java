package com.dalnotia.golfshot2.common.caddie;

/**
 * Event posted on the EventBus with the debug text of an auto advance run.
 */
public class AutoAdvanceDebugResult {
    private int mHole;
    private Boolean mPreview;
    private int mRequestType;
    private String mDebugString;

    public void setHole(int hole) {
        mHole = hole;
    }

    public void setPreview(Boolean preview) {
        mPreview = preview;
    }

    public void setRequestType(int requestType) {
        mRequestType = requestType;
    }

    public void setDebugString(String debugString) {
        mDebugString = debugString;
    }
}
