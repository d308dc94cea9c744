/*
 * Sends an on/off flag for the mobile GPS service over the Wearable Data Layer.
 * toggleMobileGpsServiceEnable packs the flag as bytes into an intent and starts this service.
 * onHandleIntent then runs on the IntentService worker thread: it connects the GoogleApiClient
 * built in onCreate, writes the bytes as a "gps_service" data item and waits for the result.
 * onDestroy disconnects the client and clears the reference.
 */
package com.dalnotia.golfshot.wearable.datasync;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.wearable.dataitems.DataItemFactory;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class WearableGpsDataService extends IntentService {

    private static final String TAG = WearableGpsDataService.class.getSimpleName();

    private static final String EXTRA_DATA = "extra_data";

    private static final String ACTION_MOBILE_GPS_SERVICE =
        "ACTION_MOBILE_GPS_SERVICE";

    /**
     * Created in onCreate and released in onDestroy; connect and updateDataItem expect it to be
     * non-null between those two calls.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Constructor
     */
    public WearableGpsDataService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mGoogleApiClient = new GoogleApiClient.Builder(this)
            .addApi(Wearable.API)
            .build();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // If no connection is made within the timeout, the intent is dropped and nothing is
        // written.
        if (!connect()) {
            return;
        }

        // StringUtils.equals accepts a null action, which simply matches nothing and skips the
        // write.
        if (StringUtils.equals(intent.getAction(), ACTION_MOBILE_GPS_SERVICE)) {
            updateDataItem("gps_service", intent.getByteArrayExtra(EXTRA_DATA));
        }
    }

    @Override
    public void onDestroy() {
        LogUtility.d(TAG, "onDestroy");

        mGoogleApiClient.disconnect();
        mGoogleApiClient = null;

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Blocks the current thread trying to connect to the API until the call completes.
     *
     * @return true if the connection succeeds; false otherwise.
     */
    private boolean connect() {
        if (mGoogleApiClient.isConnected()) {
            return true;
        }

        // Waits at most five seconds. A blocking connect is allowed here because onHandleIntent
        // runs on the worker thread, not the main thread.
        return mGoogleApiClient.blockingConnect(5, TimeUnit.SECONDS).isSuccess();
    }

    private void updateDataItem(String type, byte[] data) {
        PutDataRequest request = DataItemFactory.createPutDataRequest(type, data);
        // await() blocks the worker thread until the Data Layer accepts or rejects the item, so
        // the result can be logged.
        DataApi.DataItemResult result = Wearable.DataApi
            .putDataItem(mGoogleApiClient, request).await();
        if (result.getStatus().isSuccess()) {
            LogUtility.d(TAG, "Successfully updated item: " + request);
        }
        else {
            // Log an error
            LogUtility.d(TAG, "An error occurred while trying to delete item: " + request);
        }
    }

    public static void toggleMobileGpsServiceEnable(Context context, boolean enable) {
        LogUtility.d(TAG, "Queueing update to mobile GPS service: " + (enable ? "turning on" : "turning off"));

        // Create the start mobile GPS service intent
        Intent serviceIntent = new Intent(context, WearableGpsDataService.class);
        serviceIntent.setAction(ACTION_MOBILE_GPS_SERVICE);
        // The flag is stored as the bytes returned by DataItemFactory.getBooleanBytes, and
        // onHandleIntent passes them on unchanged.
        serviceIntent.putExtra(EXTRA_DATA, DataItemFactory.getBooleanBytes(enable));

        // Start it
        context.startService(serviceIntent);
    }

}
