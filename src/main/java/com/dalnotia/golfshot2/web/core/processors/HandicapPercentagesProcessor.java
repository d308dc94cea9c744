/*
 * Validates a handicap-percentages response and saves its list as one JSON string under the
 * "handicap_percentages" preference. The superclass check runs first. A null list fails with a
 * message and leaves the preference untouched, while an empty list is stored as "[]".
 */
package com.dalnotia.golfshot2.web.core.processors;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.dalnotia.golfshot2.web.DalnotiaWebResponseProcessor;
import com.dalnotia.golfshot2.web.core.json.HandicapPercentage;
import com.dalnotia.golfshot2.web.core.responses.HandicapPercentagesResponse;

import java.util.List;

/**
 * Keeps the handicap percentages in preferences, as the JSON list AverageToParInfoFragment reads.
 */
public class HandicapPercentagesProcessor extends DalnotiaWebResponseProcessor<HandicapPercentagesResponse> {

    /**
     * Used only to reach the default shared preferences.
     */
    private final Context context;

    public HandicapPercentagesProcessor(Context context) {
        this.context = context;
    }

    @Override
    public boolean processResponse(HandicapPercentagesResponse response) {
        if (!isResponseValid(response)) {
            return false;
        }

        List<HandicapPercentage> percentages = response.getHandicapPercentages();
        if (percentages == null) {
            setFailedMessage("Invalid handicap percentages received");
            return false;
        }

        // Each successful call overwrites the previous string. apply() updates the in-memory
        // preferences at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("handicap_percentages", new Gson().toJson(percentages))
                .apply();
        return true;
    }

}
