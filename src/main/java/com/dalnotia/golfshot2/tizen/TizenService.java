/*
 * Acts as a Samsung Accessory agent that exchanges JSON strings with a watch peer. The constructor
 * initialises the accessory SDK, records whether the feature is enabled and builds an SAMessage.
 * Its onReceive passes each payload to processTizenRequest, which routes it by its mDataType field
 * to the wearable data and sync services. Peer discovery (findPeers, then
 * onFindPeerAgentsResponse) stores the peer that sendData targets, and sendData sends on a new
 * thread. Status callbacks only write debug logs.
 */
package com.dalnotia.golfshot2.tizen;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.objects.Golfer;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.wearable.WearableDataSyncService;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class TizenService extends SAAgentV2 {
    private static final String TAG = "TizenService";
    private static final String TIZEN_CONNECTED = "Tizen Connected";

    Context mContext;
    private boolean mIsFeatureEnabled;
    private Toast mToast;
    Handler mHandler = new Handler();
    /**
     * Created at the end of the constructor; it stays null only when the constructor returns early
     * for an unsupported SDK, and sendData then sends nothing.
     */
    private SAMessage mMessage = null;
    /**
     * Set by onFindPeerAgentsResponse and read by sendData and peerAgentConnected.
     */
    private SAPeerAgent mSAPeerAgent = null;
    /**
     * Makes the tracked property be sent at most once per instance.
     */
    private boolean mHasUpdatedMixpanelProperty = false;

    public TizenService(Context context) {
        super(TAG, context);
        this.mContext = context;

        SA mAccessory = new SA();
        try {
            mAccessory.initialize(mContext);
            mIsFeatureEnabled = mAccessory.isFeatureEnabled(0);
        } catch (SsdkUnsupportedException e) {
            // processUnsupportedException returns true for the error types it treats as blocking,
            // and construction then stops before mMessage is created. Type 4 returns false, so
            // construction goes on.
            if (processUnsupportedException(e)) {
                Log.e(TAG, "Tizen SDK Unsupported");
                return;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            releaseAgent();
        }
        mMessage = new SAMessage(this) {
            @Override
            protected void onError(SAPeerAgent peerAgent, int id, int errorCode) {
                Log.d(TAG, "onError(), id: " + id + ", ToAgent: " + peerAgent.getPeerId() + ", errorCode: " + errorCode);
                String syncStatusMessage = null;

                // Codes outside 1793 to 1798 leave syncStatusMessage null, so the text becomes the
                // id followed by "null" (id 7 gives "7null").
                switch (errorCode) {
                    case 1793:
                        syncStatusMessage = " FAILURE[ " + errorCode + " ] : PEER_AGENT_UNREACHABLE ";
                        break;
                    case 1794:
                        syncStatusMessage = " FAILURE[ " + errorCode + " ] : PEER_AGENT_NO_RESPONSE ";
                        break;
                    case 1795:
                        syncStatusMessage = " FAILURE[ " + errorCode + " ] : ERROR_PEER_AGENT_NOT_SUPPORTED ";
                        break;
                    case 1796:
                        syncStatusMessage = " FAILURE[ " + errorCode + " ] : ERROR_PEER_SERVICE_NOT_SUPPORTED ";
                        break;
                    case 1797:
                        syncStatusMessage = " FAILURE[ " + errorCode + " ] : ERROR_SERVICE_NOT_SUPPORTED ";
                        break;
                    case 1798:
                        syncStatusMessage = " FAILURE[ " + errorCode + " ] : UNKNOWN ";
                        break;
                }
                String strToDisplay = id + syncStatusMessage;
                displayToast("NAK Received: " + strToDisplay);
            }

            @Override
            protected void onReceive(SAPeerAgent peerAgent, byte payload[]) {
                // The bytes are decoded with the platform's default charset.
                String message = new String(payload);
                processTizenRequest(message);
            }

            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                Log.d(TAG, "onSent(), id: " + id + ", ToAgent: " + peerAgent.getPeerId());
                String syncStatusMessage = " SUCCESS ";
                String strToDisplay = id + syncStatusMessage;
                displayToast("ACK Received: " + strToDisplay);
            }
        };
    }

    /**
     * Writes to the debug log only; nothing is shown on screen.
     */
    private void displayToast(String message) {
        Log.d(TAG, message);
    }

    /**
     * Maps the mDataType string to an index first, then dispatches on that index; unknown strings
     * keep -1 and reach the default branch, which logs an error. Cases 1, 2 and 5 pass the whole
     * raw payload on, while 0 and 3 ignore it. A payload that is not JSON, or has no mDataType,
     * throws JSONException, which is printed so that nothing is dispatched.
     */
    private void processTizenRequest(String payload) {
        try {
            JSONObject jsonObject = new JSONObject(payload);
            String dataType = jsonObject.getString("mDataType");
            int dataTypeEnum = -1;
            switch (dataType) {
                case "send_round":
                    dataTypeEnum = 0;
                    break;
                case "send_scores":
                    dataTypeEnum = 1;
                    break;
                case "send_current_hole":
                    dataTypeEnum = 2;
                    break;
                case "send_round_end_data":
                    dataTypeEnum = 3;
                    break;
                case "sync_round_scores":
                    dataTypeEnum = 4;
                    break;
                case "tracked_shots":
                    dataTypeEnum = 5;
                    break;
            }

            switch (dataTypeEnum) {
                case 0:
                    WearableDataService.loadRound(mContext);
                    break;
                case 1:
                    WearableDataSyncService.processDataItemScores(mContext, payload);
                    break;
                case 2:
                    WearableDataSyncService.processDataItemCurrentHole(mContext, payload);
                    break;
                case 3:
                    WearableDataService.sendEndRoundData(mContext);
                    break;
                case 4:
                    // Syncs scores for the round of the golfer at index 0, and skips the sync when
                    // there is no such golfer.
                    ActiveRound activeRound = ActiveRound.getInstance(mContext);
                    Golfer activeGolfer = activeRound.getGolfer(0);
                    if (activeGolfer != null) {
                        String activeRoundId = activeGolfer.getRoundId();
                        WearableDataService.syncScores(mContext, activeRoundId);
                    }
                    break;
                case 5:
                    WearableDataSyncService.processDataItemTrackedShots(mContext, payload);
                    break;
                default:
                    Log.e(TAG, "Received an invalid data type while processing Tizen request. Data Type: " + dataType);
                    break;
            }

            // Logged for every parsed request, including ones with an unknown data type.
            Log.d(TAG, "Processed Tizen request: " + dataType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for types 0 to 3 and for any other unhandled type, and false only for type 4,
     * which merely recommends an update. Type 2 also records the connected property as false.
     */
    private boolean processUnsupportedException(SsdkUnsupportedException e) {
        e.printStackTrace();
        int errType = e.getType();
        if (errType == 0 || errType == 1) {
            Log.e(TAG, "Samsung Accessory SDK isn't compatible with this device.");
        } else if (errType == 2) {
            Log.e(TAG, "You need to install Samsung Accessory SDK to use this application.");
            if (!mHasUpdatedMixpanelProperty) {
                mHasUpdatedMixpanelProperty = true;
                Tracker.trackProperty(TIZEN_CONNECTED, false);
            }
        } else if (errType == 3) {
            Log.e(TAG, "You need to update Samsung Accessory SDK to use this application.");
        } else if (errType == 4) {
            Log.e(TAG, "We recommend that you update your Samsung Accessory SDK before using this application.");
            return false;
        }
        return true;
    }

    /**
     * Cancels the toast of this agent, if one is shown.
     */
    public void clearToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    public void findPeers() {
        findPeerAgents();
    }

    public boolean isFeatureEnabled() {
        return mIsFeatureEnabled;
    }

    @Override
    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
        super.onError(peerAgent, errorMessage, errorCode);
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        // With result 0 and a non-null array, each pass of the loop overwrites the field, so the
        // last peer in the array is kept. An empty array leaves the previous peer in place.
        if ((result == 0) && (peerAgents != null)) {
            displayToast("PEER_AGENT_FOUND");
            for (SAPeerAgent peerAgent : peerAgents)
                mSAPeerAgent = peerAgent;
        } else if (result == FIND_PEER_DEVICE_NOT_CONNECTED) {
            displayToast("FIND_PEER_DEVICE_NOT_CONNECTED");
        } else if (result == 1794) {
            displayToast("FIND_PEER_SERVICE_NOT_FOUND");
        } else {
            displayToast(getApplicationContext().getString(R.string.NoPeersFound));
        }
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        final SAPeerAgent[] peers = peerAgents;
        final int status = result;
        // Posts to the Handler created when this agent was constructed, so the logging runs on
        // that thread's looper.
        mHandler.post(() -> {
            if (peers != null) {
                if (status == 1) {
                    displayToast("PEER_AGENT_AVAILABLE");
                } else {
                    displayToast("PEER_AGENT_UNAVAILABLE");
                }
            }
        });
    }

    public boolean peerAgentConnected() {
        return mSAPeerAgent != null;
    }

    /**
     * Each call starts a new thread for the send. A failed send logs the error and starts a new
     * peer search. An OutOfMemoryError while starting the thread is caught, garbage collection is
     * requested and a new error is recorded with Crashlytics.
     */
    public void sendData(String message) {
        if (mSAPeerAgent == null) {
            Log.e(TAG, "Peer Agent is null while trying to send data.");
            // Starts a peer search; its result arrives through onFindPeerAgentsResponse.
            findPeers();
        }
        if (mMessage != null) {
            try {
                new Thread(() -> {
                    try {
                        mMessage.send(mSAPeerAgent, message.getBytes());
                    } catch (IOException | IllegalArgumentException e) {
                        e.printStackTrace();
                        findPeers();
                        Log.e(TAG, String.valueOf(e.getMessage()));
                    }
                }).start();
            } catch (OutOfMemoryError e) {
                System.gc();
                FirebaseCrashlytics.getInstance().recordException(new OutOfMemoryError(TAG + " OOM while trying to send Tizen data."));
            }
        }
    }
}
