/*
 * Checks a settings response and then stores each setting in the default shared preferences under
 * its own key. One key is stored as a boolean, and the rest as text.
 */
package com.dalnotia.golfshot2.web.core.processors;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.web.DalnotiaWebResponseProcessor;
import com.dalnotia.golfshot2.web.core.json.Setting;
import com.dalnotia.golfshot2.web.core.responses.FindSettingsResponse;

import java.util.List;

/**
 * Stores the service's settings (imagery keys, sharing template, switches) in preferences, each
 * under its own key.
 */
public class FindSettingsProcessor extends DalnotiaWebResponseProcessor<FindSettingsResponse> {

    private final Context context;

    public FindSettingsProcessor(Context context) {
        this.context = context;
    }

    @Override
    public boolean processResponse(FindSettingsResponse response) {
        if (!isResponseValid(response)) {
            return false;
        }

        // A valid response without a settings list fails with its own message, and nothing is
        // written.
        List<Setting> settings = response.getSettings();
        if (settings == null) {
            setFailedMessage("Invalid settings received");
            return false;
        }

        // All writes go through one editor and are applied together at the end. A key repeated in
        // the list keeps the later value, and an empty list writes nothing but still succeeds.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (Setting setting : settings) {
            // The imagery download reads the Bing switch as a boolean.
            if ("AlwaysUseBing".equals(setting.key)) {
                editor.putBoolean(setting.key, AppSettings.yesNoStringToBoolean(setting.value));
            } else {
                editor.putString(setting.key, setting.value);
            }
        }
        editor.apply();
        return true;
    }

}
