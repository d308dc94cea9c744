/*
 * Runs a HandicapsScoresRequest through WebRequestLoader with every per-method hook empty, so
 * posting a score changes no local state and the answer is only handed on as the loader's result.
 */
package com.dalnotia.golfshot2.web.handicaps.loaders;

import android.content.Context;

import com.dalnotia.golfshot2.web.WebRequestLoader;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsScoresRequest;

/**
 * Posts a score to the handicap service; the fragment reads the answer. Nothing is stored.
 */
public class HandicapsScoresWebRequestLoader extends WebRequestLoader<WebResponse> {

    public HandicapsScoresWebRequestLoader(Context context, HandicapsScoresRequest request) {
        super(context, request);
    }

    @Override
    protected void processGetResponse(WebResponse response) {
    }

    /**
     * Empty even for POST, the method the score is sent with, so nothing about the posted score is
     * cached.
     */
    @Override
    protected void processPostResponse(WebResponse response) {
    }

    @Override
    protected void processPutResponse(WebResponse response) {
    }

    @Override
    protected void processDeleteResponse(WebResponse response) {
    }

    @Override
    protected void processHeadResponse(WebResponse response) {
    }

}
