/*
 * Receives data items and messages from a paired watch through the Wearable Data Layer and turns
 * them into phone-side effects. The two callbacks dispatch on a type string to handlers that
 * update the active round, the local database, shared preferences and analytics, or that post
 * EventBus events and in-app broadcasts for the UI. Scores, current hole and tracked shots can
 * also arrive as JSON through public static entry points, which feed the same private handlers as
 * the data items. Pin locations received from the watch are saved locally, sent back to the watch
 * and uploaded. Exceptions serialized on the watch are deserialized against a class allowlist and
 * recorded in Crashlytics.
 */
package com.dalnotia.golfshot2.wearable;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.gson.Gson;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.aa.db.entity.PinLocationEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundGroupEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundHoleEntity;
import com.dalnotia.golfshot2.aa.db.entity.ShotEntity;
import com.dalnotia.golfshot2.account.Account;
import com.dalnotia.golfshot2.account.AccountService;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.aerialimagery.events.PinCurrentLocationSavedEvent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.wearable.dataitems.AstModelAvailabilityInfo;
import com.dalnotia.golfshot2.common.wearable.dataitems.AstModelCorruptedEvent;
import com.dalnotia.golfshot2.common.wearable.dataitems.AstModelTransferCompleted;
import com.dalnotia.golfshot2.common.wearable.dataitems.AstModelTransferProgress;
import com.dalnotia.golfshot2.common.wearable.dataitems.AutoShotTrackingStatusEvent;
import com.dalnotia.golfshot2.common.wearable.dataitems.BatteryStatusEvent;
import com.dalnotia.golfshot2.common.wearable.dataitems.CurrentHole;
import com.dalnotia.golfshot2.common.wearable.dataitems.CurrentModelFileSizeResponse;
import com.dalnotia.golfshot2.common.wearable.dataitems.DataItemFactory;
import com.dalnotia.golfshot2.common.wearable.dataitems.EndManualTrackingEvent;
import com.dalnotia.golfshot2.common.wearable.dataitems.PolygonTransferCompleted;
import com.dalnotia.golfshot2.common.wearable.dataitems.Score;
import com.dalnotia.golfshot2.common.wearable.dataitems.Scores;
import com.dalnotia.golfshot2.common.wearable.dataitems.Settings;
import com.dalnotia.golfshot2.common.wearable.dataitems.Shot;
import com.dalnotia.golfshot2.common.wearable.dataitems.TrackedShots;
import com.dalnotia.golfshot2.common.wearable.dataitems.WearOsTrackingEvent;
import com.dalnotia.golfshot2.common.wearable.dataitems.WearablePinLocation;
import com.dalnotia.golfshot2.common.wearable.events.CurrentHoleChanged;
import com.dalnotia.golfshot2.common.wearable.events.ScoresChanged;
import com.dalnotia.golfshot2.common.wearable.messages.MessageFactory;
import com.dalnotia.golfshot2.main.LaunchActivity;
import com.dalnotia.golfshot2.round.PlayActivity;
import com.dalnotia.golfshot2.round.RoundActivity;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.settings.ModelDownloadProgressEvent;
import com.dalnotia.golfshot2.settings.ModelDownloadingCompletedEvent;
import com.dalnotia.golfshot2.settings.ModelNotAvailableOnWatchEvent;
import com.dalnotia.golfshot2.settings.WearableSettingsFragment;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.core.processors.WearableDeviceLogProcessor;
import com.dalnotia.golfshot2.web.core.requests.WearableDeviceLogRequest;
import com.dalnotia.golfshot2.web.core.responses.WearableDeviceLogResponse;
import com.dalnotia.golfshot2.web.polygon.PolygonDownloadingCompletedEvent;
import com.dalnotia.golfshot2.web.round.service.PinLocationService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service bound by the Wearable API; its callbacks run off the main thread, which is why UI-facing
 * work is posted through EventBus, broadcasts or a main-thread Handler.
 */
public class WearableDataSyncService extends WearableListenerService {
    private static final String TAG = "WearableDataSyncService";
    /**
     * Non-Throwable classes that may appear in a serialized exception's graph: stack trace
     * elements and their array, plus the list types used for suppressed exceptions. The resolver
     * in processMessageException accepts these by exact name alongside any Throwable subclass.
     */
    private static final List<String> EXCEPTION_FIELD_CLASSES = Arrays.asList(
            StackTraceElement.class.getName(), StackTraceElement[].class.getName(), ArrayList.class.getName(),
            "java.util.Collections$EmptyList", "java.util.Collections$UnmodifiableRandomAccessList",
            "java.util.Collections$UnmodifiableList", "java.util.Collections$UnmodifiableCollection");

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        LogUtility.d(TAG, "onDataChanged: " + dataEvents);

        // Freezing copies every event into its own list, so each item stays usable after the
        // buffer is released at the end of the loop.
        final List<DataEvent> events = FreezableUtils.freezeIterable(dataEvents);

        LogUtility.d(TAG, "Processing " + events.size() + " events");

        DataEvent event;

        for (int i = 0; i < events.size(); i++) {
            event = events.get(i);

            // Only TYPE_CHANGED events are handled below; deletions, and changes whose type string
            // matches no branch, are skipped without logging.
            int type = event.getType();
            DataItem dataItem = event.getDataItem();

            String dataItemType = DataItemFactory.getDataItemType(dataItem);

            // New data item received.
            if (type == DataEvent.TYPE_CHANGED) {
                // Type names are compared case-insensitively, so "Scores" and "scores" reach the
                // same handler; at most one handler runs per event.
                if (StringUtils.equalsIgnoreCase(dataItemType, "current_hole")) {
                    processDataItemCurrentHole(dataItem);
                } else if (StringUtils.equalsIgnoreCase(dataItemType, "scores")) {
                    processDataItemScores(dataItem);
                } else if (StringUtils.equalsIgnoreCase(dataItemType, "tracked_shots")) {
                    processDataItemTrackedShots(dataItem);
                    // GPS Service.
                } else if (StringUtils.equalsIgnoreCase(dataItemType, "gps_service")) {
                    processDataItemGpsService(dataItem);
                } else if (StringUtils.equalsIgnoreCase(dataItemType, "using_tag_heuer")) {
                    processDataItemTagHeuer(this, dataItem);
                } else if (StringUtils.equalsIgnoreCase(dataItemType, "polygon_transfer_completed")) {
                    processPolygonTransferCompleted(this, dataItem);
                } else if (StringUtils.equalsIgnoreCase(dataItemType, "ast_model_transfer_progress")) {
                    processAstModelTransferProgress(this, dataItem);
                } else if (StringUtils.equalsIgnoreCase(dataItemType, "ast_model_transfer_completed")) {
                    processAstModelTransferCompleted(this, dataItem);
                } else if (StringUtils.equalsIgnoreCase(dataItemType, "ast_model_availability_info")) {
                    processAstModelAvailabilityInfo(this, dataItem);
                } else if (StringUtils.equalsIgnoreCase(dataItemType, "ast_model_file_size_response")) {
                    processAstModelFileSizeInfo(this, dataItem);
                } else if (StringUtils.equalsIgnoreCase(dataItemType, "ast_status_event")) {
                    processAstStatusEventInfo(dataItem);
                } else if (StringUtils.equalsIgnoreCase(dataItemType, "ast_model_corrupted_event")) {
                    processAstModelCorruptedEvent(this, dataItem);
                } else if (StringUtils.equalsIgnoreCase(dataItemType, "battery_status_event")) {
                    processBatteryStatusEvent(this, dataItem);
                } else if (StringUtils.equalsIgnoreCase(dataItemType, "wear_os_tracking_event")) {
                    processWearOsTrackingEvent(dataItem);
                } else if (StringUtils.equalsIgnoreCase(dataItemType, "settings")) {
                    processDataItemSettings(this, dataItem);
                } else if (StringUtils.equalsIgnoreCase(dataItemType, "wearable_pin_location")) {
                    processDataItemWearablePinLocation(this, dataItem);
                }
            }
        }

        // The buffer must be released after use; the frozen copies above are what the loop read,
        // so releasing here does not affect them.
        dataEvents.release();
    }

    @Override
    public void onMessageReceived(final MessageEvent messageEvent) {
        LogUtility.d(TAG, "onMessageReceived: " + messageEvent);

        // Unlike data item types, message types are matched case-sensitively, and an unknown type
        // is ignored.
        String messageType = MessageFactory.getMessageType(messageEvent);

        if (StringUtils.equals(messageType, "launch_app")) {
            processMessageLaunchApp();
        } else if (StringUtils.equals(messageType, "round_end")) {
            processMessageRoundEnd();
        } else if (StringUtils.equals(messageType, "analytics_screen_view")) {
            processMessageAnalyticsScreenView(messageEvent);
        } else if (StringUtils.equals(messageType, "analytics_event")) {
            processMessageAnalyticsEvent(messageEvent);
        } else if (StringUtils.equals(messageType, "exception")) {
            processMessageException(messageEvent);
        } else if (StringUtils.equals(messageType, "manual_tracking_shot_start_coordinate")) {
            processManualTrackingStartCoordinateMsg(messageEvent);
        }
    }

    @Override
    public void onPeerConnected(Node peer) {
        LogUtility.d(TAG, "onPeerConnected: " + peer);

        // Each time a watch connects, the phone's current time is pushed to it.
        WearableDataService.sendCurrentTime(this);
    }

    @Override
    public void onPeerDisconnected(Node peer) {
        LogUtility.d(TAG, "onPeerDisconnected: " + peer);
    }

    /**
     * Process Ast model Transfer Progress.
     */
    public static void processAstModelTransferProgress(final Context context, DataItem dataItem) {
        // A decoder result of null, meaning the payload did not decode, makes this a no-op; the
        // same guard is repeated in every handler below.
        AstModelTransferProgress astModelTransferProgress = DataItemFactory.
                getAstModelTransferProgressFromDataRequest(PutDataRequest.createFromDataItem(dataItem));

        if (astModelTransferProgress != null) {
            float transferProgress = astModelTransferProgress.getAstTransferProgress();
            // Progress is truncated to an int, so 99.7 is reported as 99; the handler ignores the
            // context argument.
            EventBus.getDefault().post(new ModelDownloadProgressEvent("TYPE_TRANSFER",
                    (int) transferProgress));
        }
    }

    /**
     * Process Ast model Transfer Completed.
     */
    public static void processAstModelTransferCompleted(final Context context, DataItem dataItem) {
        AstModelTransferCompleted astModelTransferCompleted = DataItemFactory.
                getAstModelTransferCompletedFromDataRequest(PutDataRequest.createFromDataItem(dataItem));

        if (astModelTransferCompleted != null) {
            boolean isCompleted = astModelTransferCompleted.isAstTransferCompleted();

            // A completed item with the flag false posts nothing.
            if (isCompleted) {
                EventBus.getDefault().post(new ModelDownloadingCompletedEvent());
            }
        }
    }

    /**
     * Process model Availability Info.
     */
    public static void processAstModelAvailabilityInfo(final Context context, DataItem dataItem) {
        LogUtility.d(TAG, "processAstModelAvailabilityInfo call");

        AstModelAvailabilityInfo modelAvailabilityInfo = DataItemFactory.
                getAstModelAvailabilityInfoFromDataRequest(PutDataRequest.createFromDataItem(dataItem));

        // Three outcomes: model missing and forced transfer sends the model file from a background
        // thread; model missing without force posts ModelNotAvailableOnWatchEvent; model present
        // posts progress at 100 so listeners treat the transfer as finished.
        if (modelAvailabilityInfo != null) {
            boolean isModelAvailable = modelAvailabilityInfo.isAstModelAvailable();
            boolean forceTransfer = modelAvailabilityInfo.isForceTransfer();
            if(!isModelAvailable) {
                if (forceTransfer) {
                    // A one-shot executor keeps the file send off the listener thread; shutdown
                    // right after execute still lets the queued task run to completion and then
                    // ends the thread.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(() -> {
                        LogUtility.d(TAG, "processAstModelAvailabilityInfo: model not available");
                        WearableSettingsFragment.sendModelFileToWearableInBackground(context);

                    });
                    executor.shutdown();

                } else {
                    EventBus.getDefault().post(new ModelNotAvailableOnWatchEvent());
                }
            } else {
                LogUtility.d(TAG, "processAstModelAvailabilityInfo: model available");
                EventBus.getDefault().post(new ModelDownloadProgressEvent("TYPE_TRANSFER",
                        100));
            }
        }
    }

    /**
     * Process Ast polygon Transfer Completed.
     */
    public static void processPolygonTransferCompleted(final Context context, DataItem dataItem) {
        PolygonTransferCompleted polygonTransfer = DataItemFactory.
                getPolygonTransferCompletedFromDataRequest(PutDataRequest.createFromDataItem(dataItem));

        if (polygonTransfer != null) {
            boolean isCompleted = polygonTransfer.isPolygonTransferCompleted();

            // The completion event is posted whatever the flag holds; the flag is only written to
            // the log.
            EventBus.getDefault().post(new PolygonDownloadingCompletedEvent());

            LogUtility.d(TAG, "processPolygonTransferCompleted - isCompleted: " + isCompleted);
        }
    }

    /**
     * Process shot tracking Status Event Info.
     */
    public void processAstStatusEventInfo(DataItem dataItem) {
        AutoShotTrackingStatusEvent autoShotTrackingStatusEvent = DataItemFactory.
                getAutoShotTrackingStatusEventFromDataRequest(PutDataRequest.createFromDataItem(dataItem));

        if (autoShotTrackingStatusEvent != null) {
            // The status is forwarded to listeners inside the app as a broadcast rather than
            // through EventBus.
            broadcastAstStatusEvent(autoShotTrackingStatusEvent);
        }
    }

    public void processAstModelCorruptedEvent(final Context context, DataItem dataItem) {
        AstModelCorruptedEvent modelCorruptedEvent = DataItemFactory.getAstModelCorruptedEvent(PutDataRequest.createFromDataItem(dataItem));
        if (modelCorruptedEvent != null) {
            boolean isModelCorrupted = modelCorruptedEvent.mIsAstCorrupted();
            // The broadcast also records the flag in a static field on the app class, so later
            // readers can see the last known state without having received the broadcast.
            broadcastModelIsCorrupted(isModelCorrupted);
            LogUtility.d(TAG, "Model is Corrupted: " + isModelCorrupted);
        }
    }

    public void processAstModelFileSizeInfo(final Context context, DataItem dataItem) {
        CurrentModelFileSizeResponse modelFileSize = DataItemFactory.
                getAstModelFileSizeInfoFromDataRequest(PutDataRequest.createFromDataItem(dataItem));

        if (modelFileSize != null) {
            broadcastCurrentModelSize(modelFileSize.getAstModelSize());
        }
    }

    public void processBatteryStatusEvent(final Context context, DataItem dataItem) {
        BatteryStatusEvent batteryStatusEvent = DataItemFactory.getBatteryStatusEventFromDataRequest(PutDataRequest
                .createFromDataItem(dataItem));

        if (batteryStatusEvent != null) {
            // The first battery event seen during an active round fixes the round's start battery
            // level and start time; every later event reuses those stored values, so the reported
            // start status stays constant for the round.
            ActiveRound activeRound = ActiveRound.getInstance(context);
            double wearOsStartBatteryStatus = batteryStatusEvent.getWearableBatteryStartStatus();
            long wearOsRoundStartTimeMs = batteryStatusEvent.getWearOsRoundStartTimeMs();
            if(activeRound.exists()) {
                if(!activeRound.hasReceivedWearOsRoundStartBatteryStatus()) {
                    activeRound.setHasReceivedWearOsRoundStartBatteryStatus(true);
                    activeRound.setWearOsRoundStartBatteryStatus(wearOsStartBatteryStatus);
                    activeRound.setWearOsRoundStartTimeMs(wearOsRoundStartTimeMs);
                } else {
                    // Values from later events are replaced by the stored ones; when no round is
                    // active, the event's own values are used unchanged.
                    wearOsStartBatteryStatus = activeRound.getWearOsRoundStartBatteryStatus();
                    wearOsRoundStartTimeMs = activeRound.getWearOsRoundStartTimeMs();
                }
            }

            JSONObject eventProperties = new JSONObject();
            try {
                eventProperties.put("Hole Number", batteryStatusEvent.getHoleNumber());
                // Integer division floors to whole minutes: a difference of 150,000 ms gives
                // 150000 / 60000 = 2.
                final long timeElapsedInMin = (System.currentTimeMillis() - wearOsRoundStartTimeMs) / (1000 * 60);
                eventProperties.put("Minutes Since Start", timeElapsedInMin);
                eventProperties.put("Wearable Battery Status", batteryStatusEvent.getWearableBatteryStatus());
                eventProperties.put("Wearable Battery Start Status", wearOsStartBatteryStatus);
                eventProperties.put("Wear OS Device Model", batteryStatusEvent.getWearOsDeviceModel());
                //noinspection ConstantConditions
                Tracker.trackEvent("Watch Battery Status", eventProperties);
            } catch (JSONException ex) {
                // A failure to build the properties is recorded and the status event is not
                // tracked, but the low-battery check below still runs.
                FirebaseCrashlytics.getInstance().recordException(ex);
            }

            // The level is compared as a fraction: 0.05 and below, e.g. 0.04, also logs the
            // separate death event, in addition to the status event above.
            if(batteryStatusEvent.getWearableBatteryStatus() <= 0.05) {
                //noinspection ConstantConditions
                Tracker.trackEvent("Watch Died", null);
            }
        }
    }

    public void processWearOsTrackingEvent(DataItem dataItem) {
        WearOsTrackingEvent trackingEvent = DataItemFactory.getWearOsTrackingEventFromDataRequest(PutDataRequest
                .createFromDataItem(dataItem));
        if (trackingEvent != null) {
            JSONObject eventProperties;
            if(trackingEvent.getProperties() != null) {
                // The event's own properties object is used when present and has the device model
                // added to it in place.
                eventProperties = trackingEvent.getProperties();
            } else {
                eventProperties = new JSONObject();
            }

            try {
                eventProperties.put("Wear OS Device Model", trackingEvent.getWearOsDeviceModel());
            } catch (JSONException ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }

            //noinspection ConstantConditions
            Tracker.trackEvent(trackingEvent.getEventName(), eventProperties);

            SharedPreferences sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(this);
            long lastUpdatetime = sharedPreferences.getLong("wearable_log_last_update_time",
                    0);
            // 86,400,000 ms is 24 × 60 × 60 × 1000, one day, so the device log is sent at most
            // once per day per install; the stored timestamp is reset only after the send call
            // returns.
            if(System.currentTimeMillis() - lastUpdatetime > 86400000L) {
                sendToWearableDeviceLog(trackingEvent.getWearOsDeviceModel(),
                        String.valueOf(trackingEvent.getSystemVersion()), "Wear OS");
                sharedPreferences.edit().putLong("wearable_log_last_update_time",
                        System.currentTimeMillis()).apply();
            }
        }
    }

    /**
     * Extras carry the tracking flag, start coordinates, club id and hole number; setting the
     * package limits delivery to receivers in this app.
     */
    private void broadcastAstStatusEvent(AutoShotTrackingStatusEvent eventStatus) {
        Intent intent = new Intent();
        intent.setAction("action_ast_status_event");
        intent.putExtra("extra_ast_status_is_tracking", eventStatus.isAutoShotTracking());
        intent.putExtra("extra_ast_status_start_lat", eventStatus.getStartLat());
        intent.putExtra("extra_ast_status_start_lon", eventStatus.getStartLon());
        intent.putExtra("extra_ast_status_club_id", eventStatus.getClubId());
        intent.putExtra("extra_ast_status_hole_number", eventStatus.getHoleNumber());

        intent.setPackage(this.getPackageName());
        this.sendBroadcast(intent);
    }

    /**
     * The model size is passed on as an int extra under a fixed action for settings screens to
     * pick up.
     */
    private void broadcastCurrentModelSize(int modelSize) {
        Intent intent = new Intent();
        intent.setAction("model_current_size_action");
        intent.putExtra("model_current_size_extra", modelSize);

        intent.setPackage(this.getPackageName());
        this.sendBroadcast(intent);
    }

    private void broadcastModelIsCorrupted(boolean isModelCorrupted) {
        Intent intent = new Intent();
        intent.setAction("model_is_corrupted_action");
        intent.putExtra("model_is_corrupted_extra", isModelCorrupted);

        Golfshot.isModelCorrupted = isModelCorrupted;

        this.sendBroadcast(intent);
    }

    private void processDataItemCurrentHole(DataItem dataItem) {
        // Decodes the data item and hands it to the same logic the JSON entry point uses.
        processCurrentHole(this, DataItemFactory.getCurrentHoleFromDataRequest(PutDataRequest.createFromDataItem(dataItem)));
    }

    /**
     * Takes the current hole from a Tizen watch: the JSON form of a CurrentHole item.
     */
    public static void processDataItemCurrentHole(Context context, String json) {
        // A JSON string that Gson parses to null, such as the literal null, is ignored by
        // processCurrentHole.
        processCurrentHole(context, new Gson().fromJson(json, CurrentHole.class));
    }

    private static void processCurrentHole(Context context, CurrentHole currentHole) {
        // Only items sent from the watch side are applied, which keeps the phone's own
        // current-hole items from being processed as incoming.
        if (currentHole != null && StringUtils.equalsIgnoreCase(currentHole.getSender(), "WEARABLE")) {
            // Post the event to update the UI if needed.
            int hole = currentHole.getHoleNumber();

            ActiveRound activeRound = ActiveRound.getInstance(context);

            // A hole value of -1 means no hole is set and the item is ignored, as is any item when
            // no round is active.
            if (hole != -1 && activeRound.exists()) {

                // The round's hole changes only when it differs and is below the hole count; with
                // 18 holes, hole 17 is accepted and 18 is rejected, so values are zero-based. The
                // event and the saved preference still happen when the hole is not changed.
                if(hole != activeRound.getHole()
                        && hole < activeRound.getHoleCount()) {
                    activeRound.setHole(hole);
                }

                EventBus.getDefault().post(new CurrentHoleChanged(currentHole));

                // Save the current hole in SharedPreferences.
                WearPrefs.setCurrentHole(context, hole);
            }
        }
    }

    private void processDataItemGpsService(DataItem dataItem) {
        byte[] dataBytes = dataItem.getData();
        // Only the payload shape is checked: anything but a single byte is logged as invalid, and
        // a valid item has no further effect here.
        if (dataBytes == null || dataBytes.length != 1) {
            LogUtility.d(TAG, "Received an invalid GPS service DataItem");
        }
    }

    private void processDataItemScores(DataItem dataItem) {
        processScores(this, DataItemFactory.getScoresFromDataRequest(PutDataRequest.createFromDataItem(dataItem)));
    }

    /**
     * Takes the scores from a Tizen watch: the JSON form of a Scores item.
     */
    public static void processDataItemScores(Context context, String json) {
        // Same contract as processDataItemCurrentHole(Context, String): the string is parsed with
        // Gson and passed to the shared handler.
        processScores(context, new Gson().fromJson(json, Scores.class));
    }

    private static void processScores(Context context, Scores scores) {
        // Null, missing or empty score lists are ignored entirely, so no ScoresChanged event is
        // posted for them.
        if (scores != null && scores.getScores() != null && scores.getScores().size() != 0) {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues;

            String roundId = scores.getRoundId();

            for (Score score : scores.getScores()) {
                // Scores not marked as sent from the watch are skipped but still included in the
                // ScoresChanged event posted after the loop.
                if (StringUtils.equals(score.getSender(), "WEARABLE")) {
                    contentValues = new ContentValues();
                    contentValues.put("strokes", score.getStrokes());
                    contentValues.put("picked_up_ball", score.isPickedUpBall());
                    contentValues.put("sender", score.getSender());

                    // Only set GIR 1 if there are enough strokes for it. Otherwise, set it 0.
                    if (score.getPutts() != -1) {
                        contentValues.put("putts", score.getPutts());
                        // GIR is 1 when strokes taken before putting are at most par minus two:
                        // par 4, 4 strokes, 2 putts gives 2 <= 2, so 1; 5 strokes with 2 putts
                        // gives 3 <= 2, so 0.
                        contentValues.put(
                                "gir",
                                (score.getStrokes() - score.getPutts()) <= score.getPar() - 2 ? 1 : 0
                        );
                    }

                    // Watch hole numbers are zero-based while the table is one-based, so a score
                    // for hole 0 updates the row with hole_number 1; a row that does not exist is
                    // not created.
                    contentResolver.update(
                            RoundHoleEntity.getContentUri(),
                            contentValues,
                            "round_id=? AND hole_number=?",
                            new String[] {
                                    roundId,
                                    String.valueOf(score.getHoleNumber() + 1)
                            }
                    );
                }
            }

            EventBus.getDefault().post(new ScoresChanged(scores));
        }
    }

    private void processDataItemTrackedShots(DataItem dataItem) {
        processTrackedShots(this, DataItemFactory.getTrackedShotsFromDataRequest(PutDataRequest.createFromDataItem(dataItem)));
    }

    /**
     * Takes the tracked shots from a Tizen watch: the JSON form of a TrackedShots item.
     */
    public static void processDataItemTrackedShots(Context context, String json) {
        processTrackedShots(context, new Gson().fromJson(json, TrackedShots.class));
    }

    private static void processTrackedShots(Context context, final TrackedShots trackedShots) {
        // Only shot lists sent from the watch are applied; the whole list replaces what is stored
        // for the round.
        if (trackedShots != null && StringUtils.equalsIgnoreCase(trackedShots.getSender(), "WEARABLE")) {
            final String roundId = trackedShots.getRoundId();

            // delete any old tracked shots in this round, if they already exist.
            Golfshot.getInstance().roundDao.deleteShotsByRoundId(roundId);

            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());

            // Reads of the active round, preferences and the round group row happen on the
            // background thread; the inserts are then posted to the main thread.
            executor.execute(() -> {
                ActiveRound activeRound = ActiveRound.getInstance(context);

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                final String golferAccountId = prefs.getString("account_id", "");
                final String facilityName = activeRound.getFacilityName();

                final String uniqueRoundId = activeRound.getUniqueId();
                RoundGroupEntity entity = Golfshot.getInstance().roundDao.getRoundsGroupEntityByUniqueId(uniqueRoundId);

                // Without a round group row for the active round, nothing is inserted and the
                // shots are lost after the delete above; the case is recorded as a non-fatal
                // exception.
                if(entity != null) {
                    final long roundStartTime = entity.startTime;

                    handler.post(() -> {
                        for (Shot shot : trackedShots.getShots()) {
                            ShotEntity shotEntity = new ShotEntity();

                            // Skip the shot unless at least one of the yardages is known.
                            float yardage = shot.getYardage();
                            double yardageToPin = shot.getYardageToPin();
                            // A shot is kept if either yardage is zero or more: yardage -1 with
                            // 120 to pin is kept, both -1 is skipped. The negated test also skips
                            // NaN, since NaN >= 0 is false.
                            if (!(yardage >= 0) && !(yardageToPin >= 0)) {
                                continue;
                            }

                            // Round id and hole come from each shot itself, while facility, golfer
                            // account and round start time are shared by all shots in the batch.
                            shotEntity.roundId = shot.getRoundId();
                            shotEntity.holeNumber = shot.getHoleNumber();
                            shotEntity.club = shot.getClubId();
                            shotEntity.direction = shot.getDirection();
                            shotEntity.startLat = shot.getStartLat();
                            shotEntity.startLon = shot.getStartLon();
                            shotEntity.endLat = shot.getEndLat();
                            shotEntity.endLon = shot.getEndLon();
                            shotEntity.yardage = yardage;
                            shotEntity.autoTracked = shot.isAutoTracked();
                            shotEntity.autoAccuracy = shot.getAutoAccuracy();
                            shotEntity.lieType = shot.getLieType();
                            shotEntity.shotOrder = shot.getShotOrder();
                            shotEntity.shotType = shot.getShotType();
                            shotEntity.yardageToPin = yardageToPin;
                            shotEntity.facilityName = facilityName;
                            shotEntity.golferAccountId = golferAccountId;

                            shotEntity.roundStartTime = roundStartTime;

                            Golfshot.getInstance().roundDao.insertShot(shotEntity);
                        }
                    });
                } else {
                    FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Round Group Entity Null."));
                }
            });
            executor.shutdown();
        }
    }


    public static void processDataItemTagHeuer(Context context, DataItem dataItem) {
        byte[] dataBytes = dataItem.getData();
        // The payload is a single flag byte: 1 stores true, any other byte stores false; any other
        // payload length changes nothing.
        if (dataBytes != null && dataBytes.length == 1) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            sharedPreferences.edit().putBoolean("using_tag_heuer", dataBytes[0] == 1).apply();

            if(dataBytes[0] == 1) {
                LogUtility.d(TAG, "Using TAG Heuer");

                // Capabilities are synced only when the flag is set and the local account state
                // equals 3.
                if(Account.getLocalAccountState(context) == 3) {
                    AccountService.syncCapabilities(context);
                }
            }
        }
    }


    private void processDataItemSettings(Context context, DataItem dataItem) {
        Settings settings = DataItemFactory.getSettingsFromDataRequest(PutDataRequest.createFromDataItem(dataItem));
        if (settings != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Two separate edits are applied, each persisting one flag mirrored from the watch's
            // settings.
            sharedPreferences.edit().putBoolean("ast_has_seen_tooltip", settings.hasSeenAstTooltip()).apply();
            sharedPreferences.edit().putBoolean("should_show_change_holes_alert", settings.shouldShowChangeHolesAlert()).apply();
        }
    }

    private void processDataItemWearablePinLocation(Context context, DataItem dataItem) {
        WearablePinLocation pinLocation = DataItemFactory.getWearablePinLocationFromDataRequest(PutDataRequest.createFromDataItem(dataItem));

        // The decoded location is passed on without a null check, so savePinLocation receives
        // whatever the decoder returns.
        savePinLocation(pinLocation);
    }

    /**
     * Saves a pin set on the watch for the active round's hole, then pushes it to the watch and
     * uploads it. Nothing happens unless a round is active and the hole maps to a course.
     */
    public void savePinLocation(WearablePinLocation pinLocation) {
        Golfshot golfshot = Golfshot.getInstance();

        ActiveRound activeRound = ActiveRound.getInstance(golfshot);

        int holeNumber = pinLocation.getHoleNumber();
        double latitude = pinLocation.getPinLat();
        double longitude = pinLocation.getPinLon();

        if (activeRound.exists() && activeRound.getCourse(holeNumber) != null) {
            String uniqueCourseId = activeRound.getCourse(holeNumber).getUniqueId();
            // The round hole index is mapped to the course's own hole number, used for the local
            // row and the sync; the upload below instead sends the round index plus one.
            int hole = activeRound.getCourseHole(holeNumber);
            String timestamp = DateUtils.iso8601InvariantStringFromCurrentTime();
            // A new uid is generated on every save, including when an existing row is updated, so
            // the row's uid changes each time.
            String pinLocationUid = UUID.randomUUID().toString();

            boolean hasPinLocation = false;
            Cursor pinLocationCursor = golfshot.coursesDao.getPinLocationByCourseIdAndHoleNumber(uniqueCourseId, hole);
            if(pinLocationCursor != null) {
                // A row exists when the cursor has a first row; the cursor is closed immediately
                // since only its presence matters.
                hasPinLocation = pinLocationCursor.moveToFirst();

                pinLocationCursor.close();
            }

            //noinspection ConstantConditions
            if (!hasPinLocation) {
                // New rows get fixed defaults: the name "Pin Location", name index 1000, white
                // flag and sync status "local".
                PinLocationEntity pinLocationEntity = new PinLocationEntity();
                pinLocationEntity.courseId = uniqueCourseId;
                pinLocationEntity.pinLocationUid = pinLocationUid;
                pinLocationEntity.holeNumber = hole;
                pinLocationEntity.latitude = latitude;
                pinLocationEntity.longitude = longitude;
                pinLocationEntity.name = "Pin Location";
                pinLocationEntity.nameIndex = 1000;
                pinLocationEntity.flagColor = "White";
                pinLocationEntity.setTsUtc = timestamp;
                pinLocationEntity.syncStatus = "local";

                golfshot.coursesDao.insertPinLocation(pinLocationEntity);
            } else {
                // An existing row is overwritten with the new coordinates, uid and timestamp and
                // marked local again.
                golfshot.coursesDao.updatePinLocationByCourseId(latitude, longitude,
                        "White", pinLocationUid, timestamp, "local", hole,
                        uniqueCourseId);
            }

            // UI listeners are told first, then the location is synced back to the watch and
            // uploaded to the server.
            EventBus.getDefault().post(new PinCurrentLocationSavedEvent(hole, latitude, longitude));

            LogUtility.d(TAG, "WearableDataService.syncPinLocations uniqueCourseId: " + uniqueCourseId
                    + " hole: " + hole + " latitude: " + latitude + " longitude: " + longitude);

            WearableDataService.syncPinLocations(this, uniqueCourseId, hole);
            PinLocationService.uploadPinLocation(
                    this,
                    uniqueCourseId,
                    pinLocationUid,
                    latitude,
                    longitude,
                    "White",
                    pinLocation.getHoleNumber() + 1,
                    timestamp,
                    false
            );
        }
    }

    private void processMessageAnalyticsScreenView(MessageEvent messageEvent) {
        byte[] data = messageEvent.getData();
        if (data != null) {
            // The bytes are decoded with the platform default charset and used directly as the
            // screen name.
            String message = new String(data);
            Tracker.trackScreenView(null, message);
        }
    }

    private void processMessageException(MessageEvent messageEvent) {
        LogUtility.d(TAG, "Received exception from wear device");
        // The message is a DataMap whose "exception" key holds a Java-serialized Throwable.
        DataMap dataMap = DataMap.fromByteArray(messageEvent.getData());
        ByteArrayInputStream b = null;
        ObjectInputStream in = null;
        try {
            byte[] exceptionSerialized = dataMap.getByteArray("exception");
            b = new ByteArrayInputStream(exceptionSerialized);
            // Only what a serialized exception holds is resolved: Throwables, their stack trace
            // elements and the lists of suppressed exceptions.
            in = new ObjectInputStream(b) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // The class is resolved first and then checked; anything that is neither a
                    // Throwable nor in EXCEPTION_FIELD_CLASSES aborts deserialization with
                    // InvalidClassException, caught below as an IOException.
                    Class<?> c = super.resolveClass(desc);
                    if (Throwable.class.isAssignableFrom(c) || EXCEPTION_FIELD_CLASSES.contains(c.getName())) {
                        return c;
                    }
                    throw new InvalidClassException(desc.getName(), "not part of a serialized exception");
                }
            };
            // Deserialization failures are only printed and nothing reaches Crashlytics; both
            // streams are closed quietly whether or not reading succeeded.
            Throwable exception = (Throwable) in.readObject();
            FirebaseCrashlytics.getInstance().recordException(exception);
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(b);
            IOUtils.closeQuietly(in);
        }
    }

    private void processMessageAnalyticsEvent(MessageEvent messageEvent) {
        byte[] data = messageEvent.getData();
        if (data != null) {
            String message = new String(data);
            String[] event = MessageFactory.getEventFromMessage(message);
            // Messages need at least category and action. The label is taken from a third part,
            // and the value from a fourth; with only two parts, label is null and value is
            // Long.MIN_VALUE.
            if(event != null && event.length >= 2) {
                Tracker.sendFirebaseEvent(event[0], event[1], event.length > 2 ? event[2] : null,
                        event.length > 3 ? Long.valueOf(event[3]) : Long.MIN_VALUE);
            }
        }
    }

    private void processMessageLaunchApp() {
        Intent launchIntent = new Intent(this, LaunchActivity.class);
        // NEW_TASK is required because the activity is started from a service context rather than
        // an activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivitySafely(this, launchIntent);
    }

    private void processMessageRoundEnd() {
        // Tablets end the round through RoundActivity and phones through PlayActivity; both use
        // CLEAR_TOP so an existing instance is brought forward and receives the end_round extra.
        if(Golfshot.getInstance().isTablet()) {
            Intent intent = new Intent(this, RoundActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("end_round", true);
            startActivitySafely(this, intent);
        } else {
            Intent intent = new Intent(this, PlayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("end_round", true);
            startActivitySafely(this, intent);
        }
    }

    private void processManualTrackingStartCoordinateMsg(MessageEvent messageEvent) {
        // The message decodes to latitude, longitude, hole number and club id, in that order; only
        // the coordinates are stored, and the hole and club are only logged.
        String message = new String(messageEvent.getData());
        String[] data = MessageFactory.getManualTrackingShotStartCoordinateFromMessage(message);
        if(data != null) {
            Double lat = Double.valueOf(data[0]);
            Double lon = Double.valueOf(data[1]);
            int holeNumber = Integer.valueOf(data[2]);
            String clubId = data[3];
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // commit writes synchronously, so the coordinates are on disk before the end-tracking
            // event below is posted.
            prefs.edit()
                    .putFloat("manual_tracking_start_lat", lat.floatValue())
                    .putFloat("manual_tracking_start_lon", lon.floatValue())
                    .commit();
            // Coordinates of exactly 0, 0 mean manual tracking has ended; the event is posted
            // sticky so a subscriber registering later still receives it.
            if(lat == 0 && lon == 0) {
                EventBus.getDefault().postSticky(new EndManualTrackingEvent());
            }
            LogUtility.d(TAG, "Phone - start coordinates message received from watch: "
                    + lat + " / " + lon + " / " + holeNumber + " / " + clubId);
        }
    }

    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns before the ad-click check and the start; the log line above still
        // runs.
        if(intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.google.android.gms.wearable");
        context.startActivity(intent);
    }

    private void sendToWearableDeviceLog(final String modelName, final String os,
                                         final String name) {
        // Builds a device log request from the stored auth token and user agent and sends it on
        // the calling thread.
        String accountToken = AuthToken.get(this);
        String userAgent = UserAgent.get(this);

        WearableDeviceLogRequest authRequest;

        authRequest = new WearableDeviceLogRequest(accountToken,userAgent, modelName, name, os);

        WearableDeviceLogResponse response;
        try {
            // The request is synchronous; any web, IO or JSON failure is only printed, and the
            // caller has already decided to update its last-sent time regardless of the outcome.
            response = (WearableDeviceLogResponse) DalnotiaServer.startRequestSynchronous(authRequest);
            WearableDeviceLogProcessor processor = new WearableDeviceLogProcessor();
            LogUtility.d(TAG, "Wearable Device Log success: " + processor.processResponse(response));
        } catch (WebRequestException | IOException | JSONException e) {
            e.printStackTrace();
        }
    }
}
