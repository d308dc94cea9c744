/*
 * Background job that asks the app server to start a trial for the subscription named by the
 * intent's action, and reports the outcome over EventBus. onCreate reads the stored auth token and
 * user agent once; each enqueued intent is then handled on the job's worker thread with a
 * synchronous start-trial request. When the response carries trial subscriptions, the processor's
 * verdict decides whether a TrialStartedEvent or a TrialStartedFailureEvent is posted.
 */
package com.dalnotia.golfshot2.subscriptions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.JobIntentService;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.core.processors.StartTrialProcessor;
import com.dalnotia.golfshot2.web.core.requests.StartTrialRequest;
import com.dalnotia.golfshot2.web.core.responses.StartTrialResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

public class StartTrialService extends JobIntentService {

    /**
     * Empty marker events; subscribers react to the event type alone.
     */
    static final class TrialStartedEvent {
    }

    static final class TrialStartedFailureEvent {
    }

    /**
     * Action string callers set on the intent; its value is sent as the name of the subscription
     * to start.
     */
    public static final String ACTION_START_PRO_TRIAL = "CaddieTrial";
    private static final String TAG = StartTrialService.class.getSimpleName();
    /**
     * Unique job ID for this service.
     */
    private static final int JOB_ID = 1020;

    /**
     * Read once in onCreate and reused for every job this service instance handles.
     */
    private String mAuthToken;
    private String mUserAgent;

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, StartTrialService.class, JOB_ID, intent);
    }

    /**
     * Same as enqueueWork.
     */
    public static void start(Context context, Intent intent) {
        StartTrialService.enqueueWork(context, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The token comes from the application instance's default preferences, or null when none
        // is stored.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Golfshot.getInstance());
        mAuthToken = preferences.getString("auth_token", null);
        mUserAgent = UserAgent.get(getBaseContext());
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // A null intent is ignored; a null action is still sent, as a one-element list holding
        // null.
        if (intent != null) {
            startTrial(intent.getAction());
        }
    }

    private void startTrial(String trialSubscription) {
        List<String> subscriptions = new ArrayList<>();
        subscriptions.add(trialSubscription);
        StartTrialRequest request = new StartTrialRequest(mAuthToken, mUserAgent, subscriptions);
        StartTrialResponse response = null;
        try {
            response = (StartTrialResponse) DalnotiaServer.startRequestSynchronous(request);
        }
        catch (WebRequestException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error starting trial: " + e.getMessage());
        }
        catch (IOException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "IOException starting trial: " + e.getMessage());
        }
        catch (JSONException e) {
            e.printStackTrace();
            LogUtility.e(TAG, "Error processing JSON for starting trial: " + e.getMessage());
        }
        // If the request failed or returned no trial list, no event is posted, so listeners get
        // neither success nor failure.
        if (response != null && response.getTrialSubscriptions() != null) {
            // Process the response and determine if we successfully started our trial.
            StartTrialProcessor processor = new StartTrialProcessor();
            if (processor.processResponse(response)) { // The trial was started successfully.
                EventBus.getDefault().post(new TrialStartedEvent());
            } else { // The trial was not started successfully.
                EventBus.getDefault().post(new TrialStartedFailureEvent());
            }
        }
    }
}
