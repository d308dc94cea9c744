/*
 * Mirrors GHIN linking in the default shared preferences. A successful PUT stores the number, the
 * active flag and the handicap from the HandicapsGhinResponse. A successful DELETE removes the
 * number and marks the account inactive. GET, POST and HEAD answers are ignored.
 */
package com.dalnotia.golfshot2.web.handicaps.loaders;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.web.WebRequestLoader;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsGhinRequest;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsGhinResponse;

/**
 * Links a GHIN number to the handicap account (PUT) or unlinks it (DELETE), and keeps the link in
 * preferences.
 */
public class HandicapsGhinWebRequestLoader extends WebRequestLoader<WebResponse> {

    public HandicapsGhinWebRequestLoader(Context context, HandicapsGhinRequest request) {
        super(context, request);
    }

    @Override
    protected void processGetResponse(WebResponse response) {
    }

    @Override
    protected void processPostResponse(WebResponse response) {
    }

    @Override
    protected void processPutResponse(WebResponse data) {
        // Both the response type and a 2xx code are required; a failed PUT leaves the earlier link
        // in place.
        if (data instanceof HandicapsGhinResponse && isSuccess(data)) {
            HandicapsGhinResponse response = (HandicapsGhinResponse) data;
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                    .putString("handicaps_ghin_number", response.getGhinNumber())
                    .putBoolean("handicaps_is_active", response.isActive())
                    .putFloat("handicaps_handicap", (float) response.getHandicap())
                    .apply();
        }
    }

    @Override
    protected void processDeleteResponse(WebResponse data) {
        // DELETE checks only the code, so a response of any type with a 2xx code clears the link.
        if (isSuccess(data)) {
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                    .remove("handicaps_ghin_number")
                    .putBoolean("handicaps_is_active", false)
                    .apply();
        }
    }

    @Override
    protected void processHeadResponse(WebResponse response) {
    }

    private static boolean isSuccess(WebResponse response) {
        // Null counts as failure; the range is inclusive, so 200 and 299 pass while 199 and 300 do
        // not.
        return response != null && response.getResponseCode() >= 200 && response.getResponseCode() <= 299;
    }

}
