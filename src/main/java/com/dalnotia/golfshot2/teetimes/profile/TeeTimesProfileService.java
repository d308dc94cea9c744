/*
 * Runs three background jobs for the tee-times profile. Each job is started by a static helper
 * that builds an Intent with an action string and queues it under one fixed job id. onHandleWork,
 * called on the JobIntentService worker thread, dispatches on that action. One job fetches the
 * profile from the server with the stored auth token and hands the response to a processor. The
 * other two store settings through TeeTimesProfileSettings.setValue, stamped with the current
 * time: a country and optional state from the Intent extras become a dictionary setting, and the
 * tracked region rows, grouped by country, become an array setting.
 */
package com.dalnotia.golfshot2.teetimes.profile;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimesProfileSettings;
import com.dalnotia.golfshot2.regions.TrackedRegions;
import com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSettingTypeUtils.TeeTimesProfileSettingType;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.teetimes.processors.TeeTimesProfileProcessor;
import com.dalnotia.golfshot2.web.teetimes.requests.TeeTimesProfileRequest;
import com.dalnotia.golfshot2.web.teetimes.responses.TeeTimesProfileResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeeTimesProfileService extends JobIntentService {
    private static final String TAG = "TeeTimesProfileService";

    /**
     * Fixed job id under which JobIntentService queues all work for this service; every enqueue
     * here passes the same id.
     */
    private static final int JOB_ID = 1012;
    /**
     * Action strings read back by onHandleWork, one per job, so a new job needs a new constant, a
     * static starter and a branch there.
     */
    private static final String ACTION_SYNC_PROFILE = "action_sync_profile";
    private static final String ACTION_UPLOAD_USER_REGION = "action_upload_user_region";
    private static final String ACTION_UPLOAD_SYNC_REGIONS = "action_upload_sync_regions";
    /**
     * Extra keys for the user-region job, written by uploadUserRegion(Context, ...) and read by
     * uploadUserRegion(Bundle).
     */
    private static final String EXTRA_COUNTRY = "country";
    private static final String EXTRA_STATE = "state";

    /**
     * Queues an Intent for this service under JOB_ID; the static starters below all go through
     * here.
     */
    public static void enqueueWork(@NonNull Context context, @NonNull Intent work) {
        enqueueWork(context, TeeTimesProfileService.class, JOB_ID, work);
    }

    /**
     * Runs on the worker thread and blocks on a synchronous server request, so it must not be
     * called from the UI thread.
     */
    private void syncProfile() {
        // Build request parameters
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Null when no token is stored; the request is still built and sent with it.
        String authToken = preferences.getString("auth_token", null);
        String userAgent = UserAgent.get(this);

        TeeTimesProfileRequest request = new TeeTimesProfileRequest(authToken, userAgent);

        // Stays null if the request throws, and the processor below is then called with null, so
        // it must accept that.
        TeeTimesProfileResponse result = null;
        try {
            result = (TeeTimesProfileResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException
                | IOException
                | JSONException e) {
            e.printStackTrace();
        }

        TeeTimesProfileProcessor processor = new TeeTimesProfileProcessor(this);
        processor.processResponse(result);
    }

    /**
     * Reads every row of the tracked-regions provider and groups states by country, e.g. rows (US,
     * CA), (US, NV), (FR, empty) become {US: [CA, NV], FR: []}.
     */
    private void uploadSyncRegions() {
        ContentResolver contentResolver = getContentResolver();
        Uri uri = TrackedRegions.getContentUri();
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        // Stays null when the cursor is null or has no rows; data below is then an empty array and
        // the setting is still written as "[]".
        HashMap<String, ArrayList<String>> states = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                states = new HashMap<>();

                int countryIndex = cursor.getColumnIndex("country");
                int stateIndex = cursor.getColumnIndex("state");

                do {
                    String country = cursor.getString(countryIndex);
                    String state = cursor.getString(stateIndex);

                    // A country seen again reuses its list; an empty or null state still registers
                    // the country but adds nothing to its list.
                    if (states.containsKey(country)) {
                        ArrayList<String> stateList = states.get(country);
                        if (StringUtils.isNotEmpty(state)) {
                            stateList.add(state);
                        }
                    } else {
                        ArrayList<String> stateList = new ArrayList<>();
                        if (StringUtils.isNotEmpty(state)) {
                            stateList.add(state);
                        }
                        states.put(country, stateList);
                    }
                } while (cursor.moveToNext());
            }
            // Closed after reading, whether or not it had rows.
            cursor.close();
        }

        // Each country becomes one object whose country field is a one-element array, e.g.
        // {"country":["US"],"state":["CA","NV"]}; HashMap iteration means countries come out in no
        // fixed order.
        JSONArray data = new JSONArray();
        if (states != null) {
            try {
                for (String country : states.keySet()) {
                    JSONObject value = new JSONObject();

                    JSONArray countryArray = new JSONArray();
                    countryArray.put(country);
                    value.put("country", countryArray);

                    JSONArray stateArray = new JSONArray();
                    ArrayList<String> stateList = states.get(country);
                    for (String state : stateList) {
                        stateArray.put(state);
                    }

                    // Countries with no non-empty states get no state key at all, e.g.
                    // {"country":["FR"]}.
                    if (stateArray.length() > 0) {
                        value.put("state", stateArray);
                    }

                    data.put(value);
                }
            } catch (JSONException e) {
                // A JSON error stops the loop, but the objects added before it are still written
                // below.
                e.printStackTrace();
            }
        }

        // Stored under the key syncRegions with the current time as its modification time and
        // ARRAY as its type.
        TeeTimesProfileSetting setting = new TeeTimesProfileSetting("syncRegions",
                System.currentTimeMillis(),
                data.toString(),
                TeeTimesProfileSettingType.ARRAY);

        TeeTimesProfileSettings.setValue(this, setting);
    }

    /**
     * Writes nothing unless the extras hold a non-empty country; a missing bundle counts as no
     * country.
     */
    private void uploadUserRegion(Bundle extras) {
        String country = null;
        String state = null;

        if (extras != null) {
            country = extras.getString(EXTRA_COUNTRY);
            state = extras.getString(EXTRA_STATE);
        }

        if (StringUtils.isNotEmpty(country)) {
            JSONObject value = null;
            try {
                value = new JSONObject();
                value.put("country", country);
                // An empty state is left out, giving e.g. {"country":"US"} rather than an empty
                // state field.
                if (StringUtils.isNotEmpty(state))
                    value.put("state", state);
            } catch (JSONException e) {
                e.printStackTrace();
                // Clearing the object on a JSON error means no partial region is stored.
                value = null;
            }

            if (value != null) {
                // Stored under userRegion as a DICTIONARY setting stamped with the current time.
                TeeTimesProfileSetting setting = new TeeTimesProfileSetting("userRegion",
                        System.currentTimeMillis(),
                        value.toString(),
                        TeeTimesProfileSettingType.DICTIONARY);

                TeeTimesProfileSettings.setValue(this, setting);
            }
        }
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Null or unrecognised actions match no branch, and the job finishes without doing
        // anything.
        if (intent != null) {
            String action = intent.getAction();

            if (StringUtils.equals(action, ACTION_SYNC_PROFILE)) {
                syncProfile();
            } else if (StringUtils.equals(action, ACTION_UPLOAD_USER_REGION)) {
                uploadUserRegion(intent.getExtras());
            } else if (StringUtils.equals(action, ACTION_UPLOAD_SYNC_REGIONS)) {
                uploadSyncRegions();
            }
        }
    }

    public static void syncProfile(Context context) {
        Intent intent = new Intent(context, TeeTimesProfileService.class);
        intent.setAction(ACTION_SYNC_PROFILE);
        enqueueWork(context, intent);
    }

    /**
     * Both values go in as extras even when null; the job itself decides whether there is anything
     * to store.
     */
    public static void uploadUserRegion(@NonNull Context context, String country, String state) {
        Intent intent = new Intent(context, TeeTimesProfileService.class);
        intent.setAction(ACTION_UPLOAD_USER_REGION);
        intent.putExtra(EXTRA_COUNTRY, country);
        intent.putExtra(EXTRA_STATE, state);
        enqueueWork(context, intent);
    }

    public static void uploadSyncRegions(@NonNull Context context) {
        Intent intent = new Intent(context, TeeTimesProfileService.class);
        intent.setAction(ACTION_UPLOAD_SYNC_REGIONS);
        enqueueWork(context, intent);
    }
}
