/*
 * Fetches handicap percentage data from the server in the background and hands the response to a
 * processor that stores it. start or enqueueWork queue an intent under a fixed job id. onCreate
 * then reads the saved auth token and the user agent before any work runs. onHandleWork makes one
 * blocking request on the worker thread. Request failures are logged and the run ends without
 * retrying.
 */
package com.dalnotia.golfshot2.handicap;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.core.processors.HandicapPercentagesProcessor;
import com.dalnotia.golfshot2.web.core.requests.HandicapPercentagesRequest;
import com.dalnotia.golfshot2.web.core.responses.HandicapPercentagesResponse;

import java.io.IOException;

import org.json.JSONException;

/**
 * Background service for getting a list of handicap percentage information from the server.
 */
public class HandicapPercentagesService extends JobIntentService {
    private static final String TAG = "HandicapPercentagesService";

    /**
     * JobIntentService expects the same job id for every piece of work queued for this service
     * class.
     */
    private static final int JOB_ID = 1023;

    /**
     * Null when no "auth_token" preference has been saved; it is passed to the request unchanged.
     */
    private String mAuthToken;
    private String mUserAgent;

    public static void enqueueWork(@NonNull Context context, @NonNull Intent work) {
        enqueueWork(context, HandicapPercentagesService.class, JOB_ID, work);
    }

    public static void start(@NonNull Context context) {
        // The intent carries no extras, because onHandleWork never reads the intent.
        enqueueWork(context, new Intent(context, HandicapPercentagesService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Load the shared preferences so we can get needed values later
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Golfshot.getInstance());
        // Read once per service instance, so a token saved later is picked up only after the
        // service is created again.
        mAuthToken = prefs.getString("auth_token", null);
        mUserAgent = UserAgent.get(getBaseContext());
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Runs on JobIntentService's background thread, which is why the blocking network call
        // below is allowed here.
        getHandicapPercentages();
    }

    /**
     * Start the work to get the handicap percentages from the server, process the response and
     * store in the database.
     */
    private void getHandicapPercentages() {
        // Stays null when any of the three caught exceptions occurs, so the processing step is
        // skipped.
        HandicapPercentagesResponse response = null;
        HandicapPercentagesRequest webRequest = new HandicapPercentagesRequest(mAuthToken, mUserAgent);
        try {
            response = (HandicapPercentagesResponse) DalnotiaServer.startRequestSynchronous(webRequest);
        } catch (WebRequestException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error getting handicap percentages: " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "IOException while getting handicap percentages: " + e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error processing JSON for getting handicap percentages: " + e.getMessage());
        }
        // A null response writes nothing and schedules no retry.
        if (response != null) {
            HandicapPercentagesProcessor processor = new HandicapPercentagesProcessor(getBaseContext());
            boolean success = processor.processResponse(response);
            // A failed processing result is only logged; the method returns normally either way.
            if (!success) {
                Log.e(TAG, "Error processing handicap percentages response");
            }
        }
    }

}
