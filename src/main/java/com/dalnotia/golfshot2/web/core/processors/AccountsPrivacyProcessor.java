/*
 * Saves the privacy data from a privacy response into default shared preferences. A 2xx code
 * writes a new fetch time, the brief, and the current and last accepted versions, then returns
 * true. A 404 only sets the fetch time to 0 and returns false. Any other code changes nothing and
 * returns false.
 */
package com.dalnotia.golfshot2.web.core.processors;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.web.WebResponseProcessor;
import com.dalnotia.golfshot2.web.core.responses.AccountsPrivacyResponse;

/**
 * Processes the requests for account privacy.
 */
public class AccountsPrivacyProcessor extends WebResponseProcessor<AccountsPrivacyResponse> {

    private Context context;

    public AccountsPrivacyProcessor(Context context) {
        this.context = context;
    }

    @Override
    public boolean processResponse(AccountsPrivacyResponse response) {
        int responseCode = response.getResponseCode();
        // The range is inclusive, so codes such as 204 also count as success and overwrite all
        // four keys.
        if (responseCode >= 200 && responseCode <= 299) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();

            // Pull in new privacy info
            editor.putLong("account_privacy_last_update_time", System.currentTimeMillis());
            editor.putString("account_privacy_brief", response.getBrief());
            editor.putInt("account_privacy_current_version", response.getCurrentVersion());
            editor.putInt("account_privacy_last_accepted_version", response.getLastAcceptedVersion());

            // apply() updates the in-memory preferences at once and writes them to disk
            // asynchronously, so later reads in this process see the new values.
            editor.apply();

            return true;
        } else if (responseCode == 404) {
            // On 404 only the fetch time is zeroed. The brief and both version keys keep whatever
            // earlier values they had.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();

            // Unset the last pref update time
            editor.putLong("account_privacy_last_update_time", 0);
            editor.apply();
        }

        // Returned for 404 as well as for every other code outside 200..299.
        return false;
    }

}
