/*
 * Mirrors data sent from the paired handheld into watch storage. Data items update the default
 * SharedPreferences and the content-provider tables, then announce the change on the EventBus or
 * through package-scoped broadcasts. onDataChanged reads each item's type string through
 * DataItemFactory and routes it to one process method, which treats TYPE_CHANGED as
 * parse-and-store and, where handled, TYPE_DELETED as clear. onMessageReceived handles two
 * one-shot message types: phone GPS fixes and manual-tracking start coordinates. The preferences
 * file is the shared state: processDataItemRound writes the hole counts and facility name that
 * processDataItemCurrentHole later reads to drive updateNotification.
 */
package com.dalnotia.golfshot.wearable.datasync;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.WearableListenerService;
import com.dalnotia.golfshot.wearable.LoadingActivity;
import com.dalnotia.golfshot.wearable.NotificationActivity;
import com.dalnotia.golfshot.wearable.NotificationCreator;
import com.dalnotia.golfshot.wearable.app.GolfshotWear;
import com.dalnotia.golfshot.wearable.app.LocationService;
import com.dalnotia.golfshot.wearable.autoshottracking.AutoShotTrackingService;
import com.dalnotia.golfshot.wearable.autoshottracking.FileUtils;
import com.dalnotia.golfshot.wearable.events.AstSettingsChanged;
import com.dalnotia.golfshot.wearable.events.CurrentHoleChanged;
import com.dalnotia.golfshot.wearable.events.CurrentHoleDeleted;
import com.dalnotia.golfshot.wearable.events.CustomLayupsChanged;
import com.dalnotia.golfshot.wearable.events.CustomLayupsDeleted;
import com.dalnotia.golfshot.wearable.events.HazardInfoChanged;
import com.dalnotia.golfshot.wearable.events.HazardInfoDeleted;
import com.dalnotia.golfshot.wearable.events.HoleInfoChanged;
import com.dalnotia.golfshot.wearable.events.HoleInfoDeleted;
import com.dalnotia.golfshot.wearable.events.MobileLocationUpdateEvent;
import com.dalnotia.golfshot.wearable.events.RoundInfoChanged;
import com.dalnotia.golfshot.wearable.events.RoundInfoDeleted;
import com.dalnotia.golfshot.wearable.events.SettingsChanged;
import com.dalnotia.golfshot.wearable.events.SettingsDeleted;
import com.dalnotia.golfshot.wearable.provider.ClubTable;
import com.dalnotia.golfshot.wearable.provider.HazardTable;
import com.dalnotia.golfshot.wearable.provider.HoleTable;
import com.dalnotia.golfshot.wearable.provider.PinLocationTable;
import com.dalnotia.golfshot.wearable.provider.ScoreTable;
import com.dalnotia.golfshot.wearable.provider.SegmentTable;
import com.dalnotia.golfshot.wearable.provider.ShotTable;
import com.dalnotia.golfshot.wearable.provider.UserLayupTable;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.utility.polygon.utils.PolygonUtils;
import com.dalnotia.golfshot2.common.utility.ClubUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.wearable.dataitems.AstHapticSettings;
import com.dalnotia.golfshot2.common.wearable.dataitems.AstModelAvailabilityCheck;
import com.dalnotia.golfshot2.common.wearable.dataitems.AstModelTransferProgress;
import com.dalnotia.golfshot2.common.wearable.dataitems.AstSettings;
import com.dalnotia.golfshot2.common.wearable.dataitems.AutoShotTrackingStatusEvent;
import com.dalnotia.golfshot2.common.wearable.dataitems.AutoShotTrackingStatusRequest;
import com.dalnotia.golfshot2.common.wearable.dataitems.Club;
import com.dalnotia.golfshot2.common.wearable.dataitems.ClubSet;
import com.dalnotia.golfshot2.common.wearable.dataitems.Course;
import com.dalnotia.golfshot2.common.wearable.dataitems.CurrentHole;
import com.dalnotia.golfshot2.common.wearable.dataitems.DataItemFactory;
import com.dalnotia.golfshot2.common.wearable.dataitems.EndManualTrackingEvent;
import com.dalnotia.golfshot2.common.wearable.dataitems.Hazard;
import com.dalnotia.golfshot2.common.wearable.dataitems.Hole;
import com.dalnotia.golfshot2.common.wearable.dataitems.PinLocation;
import com.dalnotia.golfshot2.common.wearable.dataitems.PinLocationData;
import com.dalnotia.golfshot2.common.wearable.dataitems.Round;
import com.dalnotia.golfshot2.common.wearable.dataitems.Score;
import com.dalnotia.golfshot2.common.wearable.dataitems.Scores;
import com.dalnotia.golfshot2.common.wearable.dataitems.Segment;
import com.dalnotia.golfshot2.common.wearable.dataitems.Settings;
import com.dalnotia.golfshot2.common.wearable.dataitems.Shot;
import com.dalnotia.golfshot2.common.wearable.dataitems.TrackedShots;
import com.dalnotia.golfshot2.common.wearable.dataitems.UseWatchGpsSetting;
import com.dalnotia.golfshot2.common.wearable.dataitems.UserLayup;
import com.dalnotia.golfshot2.common.wearable.dataitems.UserLayups;
import com.dalnotia.golfshot2.common.wearable.dataitems.WearableGpsEvent;
import com.dalnotia.golfshot2.common.wearable.events.ClubSetChanged;
import com.dalnotia.golfshot2.common.wearable.events.ScoresChanged;
import com.dalnotia.golfshot2.common.wearable.messages.MessageFactory;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Sync data between the handheld and wear devices.
 */
public class WearableDataSyncService extends WearableListenerService {

    /**
     * Log tag passed to every LogUtility.d call in this class.
     */
    private static final String TAG = "WearableDataSyncService";

    /**
     * One fixed id for the round notification. Every notify and cancel in this class uses it, so a
     * new post replaces whatever is already shown under it.
     */
    public static final int NOTIFICATION_ID = 1;

    /**
     * Receives a batch of data-item changes. Each item is routed by its type string, and items
     * whose type is null or matches no branch below are skipped.
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        LogUtility.d(TAG, "onDataChanged: " + dataEvents);

        // Loop through the events and dispatch each one by its data item type.
        final List<DataEvent> events = FreezableUtils.freezeIterable(dataEvents);
        // freezeIterable copies each event out of the buffer, so the list stays usable
        // independently of the buffer's lifetime, including after dataEvents.release() at the end.
        LogUtility.d(TAG, "Processing " + events.size() + " events");

        for (DataEvent event : events) {
            // The raw event type is passed through unchanged, so each handler decides for itself
            // between TYPE_CHANGED and TYPE_DELETED and ignores anything else.
            int eventType = event.getType();
            DataItem item = event.getDataItem();
            String type = DataItemFactory.getDataItemType(item);
            // Every handler parses from a PutDataRequest rebuilt from the item, not from the
            // DataItem itself.
            PutDataRequest putDataRequest = PutDataRequest.createFromDataItem(item);
            LogUtility.d(TAG, "Processing event: " + event + " with DataType: " + type);

            // Types are compared with equalsIgnoreCase, so "Round" and "round" take the same
            // branch. The first match wins, so at most one handler runs per event.
            if (type != null) {
                if (StringUtils.equalsIgnoreCase(type, "round")) {
                    // The service passes itself as the Context, so the static handlers write to
                    // this app's preferences and content providers.
                    processDataItemRound(this, eventType, putDataRequest);
                } else if (StringUtils.equalsIgnoreCase(type, "current_hole")) {
                    // quickUpdate false selects the full path, which also refreshes the
                    // notification and broadcasts a stop of auto shot tracking when the hole is
                    // accepted.
                    processDataItemCurrentHole(this, eventType, false, putDataRequest);
                } else if (StringUtils.equalsIgnoreCase(type, "scores")) {
                    processDataItemScores(this, eventType, putDataRequest);
                } else if (StringUtils.equalsIgnoreCase(type, "tracked_shots")) {
                    // resetShots false means the shot table is rewritten only when the payload's
                    // sender is HANDHELD.
                    processDataItemTrackedShots(this, false, eventType, putDataRequest);
                } else if (StringUtils.equalsIgnoreCase(type, "club_set")) {
                    processDataItemClubSet(this, eventType, putDataRequest);
                } else if (StringUtils.equalsIgnoreCase(type, "settings")) {
                    processDataItemSettings(this, eventType, putDataRequest);
                } else if (StringUtils.equalsIgnoreCase(type, "user_layups")) {
                    processDataItemUserLayups(this, eventType, putDataRequest);
                } else if (StringUtils.equalsIgnoreCase(type, "ast_enabled")) {
                    // Both AST flags written by this handler and the next one survive a round
                    // deletion, because processDataItemRound restores them after clearing
                    // preferences.
                    processAstEnabled(this, eventType, putDataRequest);
                } else if (StringUtils.equalsIgnoreCase(type, "ast_haptic_enabled")) {
                    processAstHapticEnabled(this, eventType, putDataRequest);
                } else if (StringUtils.equalsIgnoreCase(type, "ast_model_transfer_progress")) {
                    // Transfer progress is not handled on the watch.
                } else if (StringUtils.equalsIgnoreCase(type, "ast_model_availability_request")) {
                    processAstModelAvailability(this, eventType, putDataRequest);
                } else if (StringUtils.equalsIgnoreCase(type, "ast_model_file_size_request")) {
                    processAstModelFileSizeRequest(this, eventType, putDataRequest);
                } else if (StringUtils.equalsIgnoreCase(type, "ast_status_event")) {
                    processAstStatusEventInfo(eventType, putDataRequest);
                } else if (StringUtils.equalsIgnoreCase(type, "ast_status_request")) {
                    processAstStatusRequest(eventType, putDataRequest);
                } else if (StringUtils.equalsIgnoreCase(type, "use_watch_gps_setting")) {
                    processUseWatchGps(this, eventType, putDataRequest);
                } else if (StringUtils.equalsIgnoreCase(type, "gps")) {
                    // Data-item GPS fixes end in the same MobileLocationUpdateEvent as the "gps"
                    // message in onMessageReceived, so subscribers see one kind of event whichever
                    // transport carried the fix.
                    processGpsEvent(eventType, putDataRequest);
                } else if (StringUtils.equalsIgnoreCase(type, "mobile_ast_status_event")) {
                    processMobileAstStatusEventInfo(eventType, putDataRequest);
                } else if (StringUtils.equalsIgnoreCase(type, "sync_pin_location")) {
                    processSyncPinLocationEventInfo(this, eventType, putDataRequest);
                }
            }
        }

        dataEvents.release();
    }

    /**
     * Message types are matched with case-sensitive StringUtils.equals, unlike data-item types.
     * Any message type other than the two below is ignored.
     */
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        LogUtility.d(TAG, "onMessageReceived: " + messageEvent);
        String type = MessageFactory.getMessageType(messageEvent);
        if (StringUtils.equals(type, "gps")) {
            // Extract the data.
            String message = new String(messageEvent.getData());
            // The payload bytes are decoded to a String and parsed into a coordinate pair, with
            // index 0 as latitude and 1 as longitude. A null result means the message could not be
            // read, and nothing is posted.
            double[] coordinates = MessageFactory.getGpsFromMessage(message);
            if (coordinates != null) {
                double latitude = coordinates[0];
                double longitude = coordinates[1];
                // Plain post, not sticky, so only subscribers registered at this moment receive
                // the fix.
                EventBus.getDefault().post(new MobileLocationUpdateEvent(latitude, longitude));
            }
        } else if (StringUtils.equals(type, "manual_tracking_shot_start_coordinate")) {
            processManualTrackingStartCoordinateMsg(messageEvent);
        }
    }

    /**
     * Each new connection triggers WearableDataService.sendCurrentTime. The Node argument is only
     * logged.
     */
    @Override
    public void onPeerConnected(Node peer) {
        LogUtility.d(TAG, "onPeerConnected: " + peer);
        WearableDataService.sendCurrentTime(this);
    }

    /**
     * Disconnection only logs. Round data, the notification and running services are left as they
     * are.
     */
    @Override
    public void onPeerDisconnected(Node peer) {
        LogUtility.d(TAG, "onPeerDisconnected: " + peer);
    }

    // Static methods.
    public static void updateNotification(Context context, int totalHoles, String facilityName) {
        // For a positive totalHoles, the round notification is posted or replaced under
        // NOTIFICATION_ID. processDataItemCurrentHole reaches the cancel path when no round hole
        // counts are stored, since both counts default to 0 there.
        LogUtility.d(TAG, "Updating Notification");

        // Check for a total hole count of 0. If there is no total hole count found, the user is
        // no longer playing a round and should have the notification removed.
        if (totalHoles > 0) {
            Resources res = context.getResources();

            // Build the notification text.
            String text = context.getString(R.string.golfing_with_golfshot_at);

            // Load up an intent to launch the loading activity.
            Intent launchIntent = new Intent(context, LoadingActivity.class)
                    .setAction(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            PendingIntent pending = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Intent contentIntent = new Intent(context, NotificationActivity.class);
            PendingIntent contentPending = PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification;

            // Determine the appropriate text size.
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, res.getDisplayMetrics());
            // The facility name is measured at 20sp converted to pixels with the display's scaled
            // density. For example, a scaled density of 2.0 gives a 40 px text size, and
            // measureText returns the rendered width in pixels at that size.
            Paint paint = new Paint();
            paint.setTextSize(textSize);
            float textWidth = paint.measureText(facilityName);
            // The default display's size is read so the measured name can be compared against the
            // screen width.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point screenSize = new Point();
            // getSize fills screenSize with the display width and height in pixels, so every
            // comparison and bitmap size below is in pixels.
            display.getSize(screenSize);
            int width = screenSize.x;
            int height = screenSize.y;

            // 50 is a raw pixel margin compared directly with the measured width; it is not
            // converted from dp.
            int padding = 50;
            int round_clock_padding = 110;
            int watch_face_padding = 90;

            // The name counts as wide when it fills the screen width minus 50 px. On a 454 px wide
            // display the limit is 404 px, so a name measuring 420 px takes this branch and one
            // measuring 300 px takes the else branch.
            if (textWidth >= width - padding) {
                round_clock_padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, round_clock_padding, res.getDisplayMetrics());

                // Create notification based on notification background.
                TypedArray arr = context.obtainStyledAttributes(GolfshotWear.getApplicationTheme(context), new int[]{R.attr.notificationBackground, R.attr.notificationBackgroundColor, R.attr.notificationGolfIcon});
                // Zero is the "not set in the theme" value for both the drawable id and the color.
                int backgroundId = 0;
                int backgroundColor = 0;

                try {
                    // getIndexCount counts only the requested attributes the theme actually
                    // defines, and getIndex(i) maps each back to its position in the requested
                    // array. So cases 0, 1 and 2 are notificationBackground,
                    // notificationBackgroundColor and notificationGolfIcon, and attributes missing
                    // from the theme never reach the switch.
                    for (int i = arr.getIndexCount(); --i >= 0; ) {
                        int index = arr.getIndex(i);
                        switch (index) {
                            case 0:
                                backgroundId = arr.getResourceId(index, 0);
                                break;
                            case 1:
                                backgroundColor = arr.getColor(index, 0);
                                break;
                            case 2:
                                arr.getResourceId(index, 0);
                                break;

                        }
                    }
                } finally {
                    // A TypedArray must be recycled after use. Doing it in finally also covers an
                    // attribute read that throws.
                    arr.recycle();
                }

                // Background precedence is theme drawable, then theme color, then
                // R.drawable.background. A theme color of exactly 0, fully transparent black,
                // counts as unset and falls through to the default drawable. The blank
                // screen-sized bitmap is filled only in the color case.
                Bitmap notificationBackground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                if (backgroundId != 0) {
                    notificationBackground = BitmapFactory.decodeResource(context.getResources(), backgroundId);
                } else if (backgroundColor != 0) {
                    notificationBackground.eraseColor(backgroundColor);
                } else {
                    notificationBackground = BitmapFactory.decodeResource(context.getResources(), R.drawable.background);
                }

                // NotificationCreator.getNotification receives only the context and builds the
                // notification content from it.
                notification = NotificationCreator.getNotification(context);

                // Posting under NOTIFICATION_ID replaces any round notification already shown.
                NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification);
                // recycle frees the bitmap's pixel memory at once instead of leaving it to garbage
                // collection. The bitmap must not be drawn after this.
                notificationBackground.recycle();

            } else {
                watch_face_padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, watch_face_padding, res.getDisplayMetrics());

                // Create notification based on notification background.
                TypedArray arr = context.obtainStyledAttributes(GolfshotWear.getApplicationTheme(context), new int[]{R.attr.notificationBackground, R.attr.notificationBackgroundColor, R.attr.notificationGolfIcon});
                // Same theme lookup and background choice as the wide-name branch: index 0 is the
                // background drawable, 1 the background color, 2 the golf icon, and 0 means unset.
                int backgroundId = 0;
                int backgroundColor = 0;

                try {
                    for (int i = arr.getIndexCount(); --i >= 0; ) {
                        int index = arr.getIndex(i);
                        switch (index) {
                            case 0:
                                backgroundId = arr.getResourceId(index, 0);
                                break;
                            case 1:
                                backgroundColor = arr.getColor(index, 0);
                                break;
                            case 2:
                                arr.getResourceId(index, 0);
                                break;

                        }
                    }
                } finally {
                    // Recycled in finally for the same reason as in the other branch, even if an
                    // attribute read throws.
                    arr.recycle();
                }

                // Same precedence as the other branch: theme drawable, then a nonzero theme color,
                // then R.drawable.background.
                Bitmap notificationBackground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                if (backgroundId != 0) {
                    notificationBackground = BitmapFactory.decodeResource(context.getResources(), backgroundId);
                } else if (backgroundColor != 0) {
                    notificationBackground.eraseColor(backgroundColor);
                } else {
                    notificationBackground = BitmapFactory.decodeResource(context.getResources(), R.drawable.background);
                }

                notification = NotificationCreator.getNotification(context);

                // Same id as the other branch, so whichever branch runs, the new post replaces the
                // previous round notification.
                NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification);
                notificationBackground.recycle();
            }
        } else {
            // Hide the notification.
            NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
        }
    }

    /**
     * Cancels the round notification by its fixed id. When nothing is posted under that id there
     * is no visible effect.
     */
    public static void removeNotification(Context context) {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
    }

    /**
     * Applies a round sent from the handheld. On TYPE_CHANGED it stores round and course fields in
     * preferences, rebuilds the hole, hazard and segment tables from the courses, clears the pin
     * table, then announces the change and refreshes the notification. On TYPE_DELETED it clears
     * preferences except the two AST flags, wipes the same four tables, cancels the notification
     * and stops the location and auto shot tracking services.
     */
    public static void processDataItemRound(Context context, int eventType, PutDataRequest putDataRequest) {
        ContentResolver contentResolver = context.getContentResolver();

        if (eventType == DataEvent.TYPE_CHANGED) {
            // Get the round info out of the data map.
            Round round = DataItemFactory.getRoundFromDataRequest(putDataRequest);

            // A payload DataItemFactory cannot parse yields null and leaves preferences and tables
            // untouched.
            if (round != null) {
                // Store round info in shared prefs.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                // One editor collects every round key and is committed only after all table
                // writes. Until then, preference readers still see the previous round's values
                // while the tables already hold the new ones.
                SharedPreferences.Editor editor = prefs.edit();

                // The front course is dereferenced without a check and must be present. The back
                // course is optional and contributes 0 holes when absent.
                Course frontCourse = round.getFrontCourse();
                Course backCourse = round.getBackCourse();
                String facilityName = round.getFacilityName();
                int frontHoleCount = frontCourse.getHoleCount();
                int backHoleCount = 0;

                if (backCourse != null) {
                    backHoleCount = backCourse.getHoleCount();
                }

                // Total used for the notification. A 9-hole front plus a 9-hole back gives 18, and
                // an 18-hole front with no back also gives 18.
                final int totalHoles = frontHoleCount + backHoleCount;

                // Standard shared prefs.
                editor.putString("round_group_id", round.getRoundGroupId());
                editor.putString("facility_name", facilityName);
                editor.putString("state", round.getState());
                editor.putString("city", round.getCity());
                // SharedPreferences has no double type, so coordinates are narrowed to float,
                // which keeps roughly seven significant digits.
                editor.putFloat("latitude", (float) round.getLatitude());
                editor.putFloat("longitude", (float) round.getLongitude());
                editor.putBoolean("is_picked_up", round.isPickedUp());
                editor.putBoolean("is_stroke_play", round.isStrokePlay());
                editor.putString("stableford", round.getStableford());
                editor.putBoolean("is_pro", round.isPro());
                editor.putBoolean("use_club_recommendations", round.useClubRecommendations());
                editor.putFloat("battery_status_start_status", (float) round.getWearOsRoundStartBatteryStatus());
                editor.putLong("battery_status_round_start_time_ms", round.getWearOsRoundStartTimeMs());
                editor.putBoolean("phone_has_received_battery_start_status", round.phoneHasReceivedWearOsRoundBatteryStatus());
                editor.putBoolean("use_watch_gps", round.shouldUseWatchGps());
                editor.putBoolean("pin_location_enabled", round.isPinLocationEnabled());

                // Existing rows are deleted before inserting, so the tables hold only this round's
                // holes. This class refills pin rows only in processSyncPinLocationEventInfo.
                contentResolver.delete(HoleTable.getContentUri(), null, null);
                contentResolver.delete(HazardTable.getContentUri(), null, null);
                contentResolver.delete(SegmentTable.getContentUri(), null, null);
                contentResolver.delete(PinLocationTable.getContentUri(), null, null);

                // Front course.
                String frontCourseId = frontCourse.getCourseId();
                // Front course identity goes under front_* keys, matching the back_* keys written
                // for the back course.
                editor.putString("front_course_id", frontCourse.getCourseId());
                editor.putString("front_course_name", frontCourse.getCourseName());
                editor.putString("front_tee_name", frontCourse.getTeeName());
                editor.putString("front_tee_color", frontCourse.getTeeColor());
                editor.putInt("front_hole_count", frontHoleCount);

                // Insert hole info. First build all holes into ContentValues array.
                int count = frontCourse.getHoles().size();
                // The array is sized by the hole list actually sent and is inserted in one
                // bulkInsert after the loop.
                ContentValues[] holes = new ContentValues[count];

                for (int i = 0; i < count; i++) {
                    Hole hole = frontCourse.getHoles().get(i);
                    int holeNumber = hole.getHoleNumber();

                    // Add the hole to the ContentValues array.
                    ContentValues values = new ContentValues();

                    // Front course hole numbers are stored as received, for example 1 to 9.
                    values.put("hole_number", holeNumber);
                    values.put("par", hole.getPar());
                    values.put("distance", hole.getYardage());
                    values.put("handicap", hole.getHandicap());
                    values.put("green_center_lat", hole.getGreenCenterLatitude());
                    values.put("green_center_lon", hole.getGreenCenterLongitude());
                    values.put("hole_direction", hole.getHoleDirection());
                    values.put("green_front_lat", hole.getGreenFrontLat());
                    values.put("green_front_lon", hole.getGreenFrontLon());
                    values.put("green_back_lat", hole.getGreenBackLat());
                    values.put("green_back_lon", hole.getGreenBackLon());
                    values.put("green_bearing", hole.getGreenBearing());
                    values.put("green_depth", hole.getGreenDepth());
                    values.put("tee_box_lat", hole.getTeeBoxLat());
                    values.put("tee_box_lon", hole.getTeeBoxLon());
                    // ArrayUtils.toString renders the layup array as text in braces, for example
                    // {100,150}, and a null array as {}.
                    values.put("layups", ArrayUtils.toString(hole.getLayups()));
                    holes[i] = values;

                    // Insert hazards.
                    int len = hole.getHazards().size();
                    // Hazard rows carry the front course id and the hole's number so they can be
                    // matched back to their hole. Each hole issues its own bulkInsert.
                    ContentValues[] hazards = new ContentValues[len];

                    for (int j = 0; j < len; j++) {
                        Hazard haz = hole.getHazards().get(j);
                        ContentValues val = new ContentValues();

                        val.put("course_id", frontCourseId);
                        val.put("hole_number", holeNumber);
                        val.put("hazard_index", haz.getIndex());
                        val.put("name_index", haz.getNameIndex());
                        val.put("name", haz.getName());
                        val.put("latitude", haz.getLatitude());
                        val.put("longitude", haz.getLongitude());

                        hazards[j] = val;
                    }

                    contentResolver.bulkInsert(HazardTable.getContentUri(), hazards);

                    // Insert segments.
                    len = hole.getSegments().size();
                    // Segment rows follow the same per-hole pattern as hazards, keyed by course
                    // id, hole number and segment index.
                    ContentValues[] segments = new ContentValues[len];

                    for (int j = 0; j < len; j++) {
                        Segment seg = hole.getSegments().get(j);
                        ContentValues val = new ContentValues();

                        val.put("course_id", frontCourseId);
                        val.put("hole_number", holeNumber);
                        val.put("segment_index", seg.getIndex());
                        val.put("latitude", seg.getLatitude());
                        val.put("longitude", seg.getLongitude());

                        segments[j] = val;
                    }

                    contentResolver.bulkInsert(SegmentTable.getContentUri(), segments);
                }

                // Insert front course holes.
                contentResolver.bulkInsert(HoleTable.getContentUri(), holes);

                // Back course info.
                if (backCourse != null) {
                    // Back course holes share the hole table with the front course, so their
                    // numbers are shifted past the front holes to stay distinct.
                    String backCourseId = backCourse.getCourseId();
                    editor.putString("back_course_id", backCourse.getCourseId());
                    editor.putString("back_course_name", backCourse.getCourseName());
                    editor.putString("back_tee_name", backCourse.getTeeName());
                    editor.putString("back_tee_color", backCourse.getTeeColor());
                    editor.putInt("back_hole_count", backHoleCount);

                    // Insert hole info. First build all holes into ContentValues array.
                    count = backCourse.getHoles().size();
                    holes = new ContentValues[count];

                    for (int i = 0; i < count; i++) {
                        Hole hole = backCourse.getHoles().get(i);
                        // With a 9-hole front course, back hole 1 is stored as 10 and back hole 9
                        // as 18. That hole's hazards and segments use the same shifted number but
                        // the back course id.
                        int holeNumber = hole.getHoleNumber() + frontHoleCount;

                        ContentValues values = new ContentValues();

                        values.put("hole_number", holeNumber);
                        values.put("par", hole.getPar());
                        values.put("distance", hole.getYardage());
                        values.put("handicap", hole.getHandicap());
                        values.put("green_center_lat", hole.getGreenCenterLatitude());
                        values.put("green_center_lon", hole.getGreenCenterLongitude());
                        values.put("hole_direction", hole.getHoleDirection());
                        values.put("green_front_lat", hole.getGreenFrontLat());
                        values.put("green_front_lon", hole.getGreenFrontLon());
                        values.put("green_back_lat", hole.getGreenBackLat());
                        values.put("green_back_lon", hole.getGreenBackLon());
                        values.put("green_bearing", hole.getGreenBearing());
                        values.put("green_depth", hole.getGreenDepth());
                        values.put("tee_box_lat", hole.getTeeBoxLat());
                        values.put("tee_box_lon", hole.getTeeBoxLon());
                        values.put("layups", ArrayUtils.toString(hole.getLayups()));
                        holes[i] = values;

                        // Insert hazards.
                        int len = hole.getHazards().size();
                        ContentValues[] hazards = new ContentValues[len];

                        for (int j = 0; j < len; j++) {
                            Hazard haz = hole.getHazards().get(j);
                            ContentValues val = new ContentValues();

                            val.put("course_id", backCourseId);
                            val.put("hole_number", holeNumber);
                            val.put("hazard_index", haz.getIndex());
                            val.put("name_index", haz.getNameIndex());
                            val.put("name", haz.getName());
                            val.put("latitude", haz.getLatitude());
                            val.put("longitude", haz.getLongitude());

                            hazards[j] = val;
                        }

                        contentResolver.bulkInsert(HazardTable.getContentUri(), hazards);
                        // Posted once per back course hole with the back course id and the shifted
                        // hole number, for example (backCourseId, 10) for the first back hole
                        // after a 9-hole front.
                        EventBus.getDefault().post(new HazardInfoChanged(backCourseId, holeNumber));

                        // Insert segments.
                        len = hole.getSegments().size();
                        ContentValues[] segments = new ContentValues[len];

                        for (int j = 0; j < len; j++) {
                            Segment seg = hole.getSegments().get(j);
                            ContentValues val = new ContentValues();

                            val.put("course_id", backCourseId);
                            val.put("hole_number", holeNumber);
                            val.put("segment_index", seg.getIndex());
                            val.put("latitude", seg.getLatitude());
                            val.put("longitude", seg.getLongitude());

                            segments[j] = val;
                        }

                        contentResolver.bulkInsert(SegmentTable.getContentUri(), segments);
                    }

                    // Insert back course holes.
                    contentResolver.bulkInsert(HoleTable.getContentUri(), holes);
                }

                // commit writes synchronously before the events below are posted, so subscribers
                // that read preferences on receiving them see the new round.
                editor.commit();
                // Sticky, so a subscriber that registers later still receives the most recent
                // RoundInfoChanged on registration. HoleInfoChanged is a plain post seen only by
                // current subscribers.
                EventBus.getDefault().postSticky(new RoundInfoChanged());
                EventBus.getDefault().post(new HoleInfoChanged());
                // A round whose courses report 0 holes in total cancels the notification instead
                // of posting it.
                updateNotification(context, totalHoles, facilityName);
            }
        } else if (eventType == DataEvent.TYPE_DELETED) {
            // Clear round info from shared prefs.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // The two AST flags are read before clearing. Editor.clear() is applied before any
            // puts in the same edit regardless of call order, so putting the flags back keeps
            // their values while every other key is removed.
            boolean isASTEnabled = prefs.getBoolean("is_ast_enabled", false);
            boolean isASTHapticEnabled = prefs.getBoolean("is_ast_haptic_enabled", false);
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.putBoolean("is_ast_enabled", isASTEnabled);
            editor.putBoolean("is_ast_haptic_enabled", isASTHapticEnabled);
            editor.commit();

            // Posted sticky, so a subscriber registering later for RoundInfoDeleted still receives
            // it.
            EventBus.getDefault().postSticky(new RoundInfoDeleted());
            EventBus.getDefault().post(new HoleInfoDeleted());
            EventBus.getDefault().post(new HazardInfoDeleted(null, 1));

            // Remove any existing notification.
            NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);

            // The same four tables wiped on change above. Scores, shots, clubs and layups are left
            // to their own handlers.
            contentResolver.delete(HoleTable.getContentUri(), null, null);
            contentResolver.delete(HazardTable.getContentUri(), null, null);
            contentResolver.delete(SegmentTable.getContentUri(), null, null);
            contentResolver.delete(PinLocationTable.getContentUri(), null, null);

            // Stop location service.
            LocationService.stop(context);
            AutoShotTrackingService.stop(context);
        }
    }

    /**
     * Applies pin positions from the handheld. Each pin first deletes existing rows with its
     * hole_number, then inserts its own row. When a payload lists two pins for one hole, the later
     * one is the row left. Deleted events, a null payload and a null pin list change nothing.
     */
    public void processSyncPinLocationEventInfo(Context context, int eventType, PutDataRequest putDataRequest) {
        if (eventType == DataEvent.TYPE_CHANGED) {
            // Get the pin location info out of the data map.
            PinLocation pinLocation = DataItemFactory.getSyncPinLocationFromDataRequest(putDataRequest);

            if (pinLocation != null) {
                ContentResolver contentResolver = context.getContentResolver();
                List<PinLocationData> pins = pinLocation.getPins();

                if (pins != null) {
                    for (PinLocationData pin : pins) {
                        LogUtility.d(TAG, "processSyncPinLocationEventInfo on wearable "
                                + "pin.getPinLat(): " + pin.getPinLat() + " pin.getPinLon(): "
                                + pin.getPinLon());

                        // The delete filters on hole_number alone, whatever the course. For
                        // example, a pin for hole 10 removes every stored row whose hole_number is
                        // 10.
                        contentResolver.delete(PinLocationTable.getContentUri(),
                                "hole_number=?",
                                new String[]{String.valueOf(pin.holeNumber)});

                        ContentValues values = new ContentValues();

                        // Each value is read from the pin's public fields and put under the
                        // matching pin table column.
                        values.put("course_id",          pin.golfCourseUID);
                        values.put("hole_number",        pin.holeNumber);
                        values.put("pin_location_id",    pin.pinLocationID);
                        values.put("pin_location_uid",   pin.pinLocationUID);
                        values.put("latitude",           pin.pinLat);
                        values.put("longitude",          pin.pinLon);
                        values.put("flag_color",         pin.flagColor);
                        values.put("created_ts_utc",     pin.createdTS_UTC);
                        values.put("set_ts_utc",         pin.setTS_UTC);
                        values.put("sync_status",        pin.syncStatus);

                        contentResolver.insert(PinLocationTable.getContentUri(), values);
                    }
                }
            }
        }
    }

    /**
     * Records the hole the player is on. With quickUpdate, only current_hole_number is written and
     * nothing is announced. Otherwise, the hole counts and facility name stored by
     * processDataItemRound feed the change test, the sticky CurrentHoleChanged, the notification
     * refresh and the auto shot tracking stop broadcast. TYPE_DELETED removes the stored hole
     * number.
     */
    public static void processDataItemCurrentHole(Context context, int eventType, boolean quickUpdate, PutDataRequest putDataRequest) {
        if (eventType == DataEvent.TYPE_CHANGED) {
            // Get the hole info out of the data map.
            CurrentHole hole = DataItemFactory.getCurrentHoleFromDataRequest(putDataRequest);

            if (hole != null) {
                if (quickUpdate) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("current_hole_number", hole.getHoleNumber());
                    editor.commit();
                } else {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    String facilityName = prefs.getString("facility_name", "");
                    SharedPreferences.Editor editor = prefs.edit();
                    int frontHoleCount = prefs.getInt("front_hole_count", 0);
                    int backHoleCount = prefs.getInt("back_hole_count", 0);
                    final int totalHoles = frontHoleCount + backHoleCount;
                    // 0 is returned when no hole has been stored yet.
                    int existingHoleNumber = prefs.getInt("current_hole_number", 0);
                    int holeNumber = hole.getHoleNumber();

                    // The update is skipped only when the new hole equals both the stored hole and
                    // the round's last hole. With 18 holes, going from 18 to 18 is skipped, while
                    // 5 to 5 or 5 to 6 still goes through.
                    if (holeNumber != existingHoleNumber || holeNumber != totalHoles) {
                        editor.putInt("current_hole_number", hole.getHoleNumber());
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so readers in this process see the new hole immediately.
                        editor.apply();
                        EventBus.getDefault().postSticky(new CurrentHoleChanged(hole.getHoleNumber()));
                        // With no stored round, both counts default to 0, so this call cancels the
                        // notification. facilityName defaults to an empty string.
                        updateNotification(context, totalHoles, facilityName);
                        // Each accepted hole update sends stop_auto_shot_tracking_action to this
                        // app's receivers.
                        broadcastStopAutoShotTracking(context);
                    }
                }
            }
        } else if (eventType == DataEvent.TYPE_DELETED) {
            // Delete the hole info from shared prefs.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("current_hole_number");
            editor.commit();
            // CurrentHoleDeleted is a plain post, seen only by subscribers registered now.
            EventBus.getDefault().post(new CurrentHoleDeleted());
        }
    }

    /**
     * Merges a scores payload into the score table. Each score updates the row with the same
     * round_id and hole_number, and only scores that matched no row are bulk-inserted. Rows for
     * holes missing from the payload stay. On TYPE_DELETED, every score row is removed, for every
     * round.
     */
    public static void processDataItemScores(Context context, int eventType, PutDataRequest putDataRequest) {
        if (eventType == DataEvent.TYPE_CHANGED) {
            // Get the scores info out of the data map.
            Scores scores = DataItemFactory.getScoresFromDataRequest(putDataRequest);

            if (scores != null) {
                // Pending inserts are collected in a list because how many scores need inserting
                // is known only after each update runs.
                List<ContentValues> values = new ArrayList<>(scores.getScores().size());
                int count = scores.getScores().size();

                for (int i = 0; i < count; ++i) {
                    Score score = scores.getScores().get(i);
                    ContentValues scoreValues = new ContentValues();
                    scoreValues.put("round_id", scores.getRoundId());
                    scoreValues.put("hole_number", score.getHoleNumber());
                    scoreValues.put("par", score.getPar());
                    scoreValues.put("handicap_strokes", score.getHandicapStrokes());
                    scoreValues.put("strokes", score.getStrokes());
                    scoreValues.put("picked_up_ball", score.isPickedUpBall());
                    scoreValues.put("sender", score.getSender());
                    scoreValues.put("putts", score.getPutts());

                    // update returns the number of rows changed, so 0 means this hole has no row
                    // yet. With payload holes 1 to 3 and rows stored for 1 and 2, holes 1 and 2
                    // are updated in place and only hole 3 is inserted.
                    if (context.getContentResolver().update(ScoreTable.getContentUri(), scoreValues, "round_id=? AND hole_number=?", new String[]{scores.getRoundId(), String.valueOf(score.getHoleNumber())}) == 0) {
                        values.add(scoreValues);
                    }
                }

                ContentValues[] valuesArray = new ContentValues[values.size()];
                // toArray fills the presized array. When every score matched an existing row, the
                // array is empty and no row is inserted.
                ContentValues[] scoreValues = values.toArray(valuesArray);
                context.getContentResolver().bulkInsert(ScoreTable.getContentUri(), scoreValues);
                // ScoresChanged carries the whole parsed payload and is posted whether scores were
                // updated, inserted or both.
                EventBus.getDefault().post(new ScoresChanged(scores));
            }
        } else if (eventType == DataEvent.TYPE_DELETED) {
            context.getContentResolver().delete(ScoreTable.getContentUri(), null, null);
        }
    }

    /**
     * Stores the tracked shots of a round. round_id is always saved to preferences. The shot rows
     * of that round are replaced only when resetShots is true or the sender equals HANDHELD
     * ignoring case; any other sender, null included, leaves the table as is. TYPE_DELETED drops
     * round_id and every shot row.
     */
    public static void processDataItemTrackedShots(Context context, boolean resetShots, int eventType, PutDataRequest putDataRequest) {
        if (eventType == DataEvent.TYPE_CHANGED) {
            // Get the tracked shots info out of the data map.
            TrackedShots trackedShots = DataItemFactory.getTrackedShotsFromDataRequest(putDataRequest);

            if (trackedShots != null) {
                // Store round id in shared prefs.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("round_id", trackedShots.getRoundId());
                editor.commit();

                // Update tracked shots in the database only if needed.
                if (resetShots || StringUtils.equalsIgnoreCase(trackedShots.getSender(), "HANDHELD")) {
                    // Delete any existing tracked shots for the round.
                    ContentResolver contentResolver = context.getContentResolver();
                    String roundId = trackedShots.getRoundId();
                    // Deleting first and then inserting the full list makes the payload the
                    // complete shot set for this round. Shots of other rounds are untouched.
                    contentResolver.delete(ShotTable.getContentUri(), "round_id=?", new String[]{roundId});

                    // Build the ContentValues array for bulk insert.
                    int count = trackedShots.getShots().size();
                    // Rows are filled in list order, and each row takes its round_id from the shot
                    // itself rather than from the payload.
                    ContentValues[] shots = new ContentValues[count];
                    // Start coordinates for the follow-up broadcast default to 0/0, and that is
                    // what gets sent when the payload has no shots.
                    double lastShotLat = 0;
                    double lastShotLon = 0;

                    for (int i = 0; i < count; i++) {
                        Shot shot = trackedShots.getShots().get(i);

                        ContentValues values = new ContentValues();
                        values.put("round_id", shot.getRoundId());
                        values.put("hole_number", shot.getHoleNumber());
                        values.put("club_id", shot.getClubId());
                        values.put("direction", shot.getDirection());
                        values.put("start_lat", shot.getStartLat());
                        values.put("start_lon", shot.getStartLon());
                        values.put("end_lat", shot.getEndLat());
                        values.put("end_lon", shot.getEndLon());
                        values.put("yardage", shot.getYardage());
                        values.put("auto_tracked", shot.isAutoTracked());
                        values.put("auto_accuracy", shot.getAutoAccuracy());
                        values.put("shot_order", shot.getShotOrder());
                        values.put("shot_lie_type", shot.getLieType());
                        values.put("shot_type", shot.getShotType());
                        values.put("yardage_to_pin", shot.getYardageToPin());
                        shots[i] = values;

                        // Only the last shot's end point is kept. With three shots, index 2's end
                        // latitude and longitude become the broadcast start point.
                        if (i == count - 1) {
                            lastShotLat = shot.getEndLat();
                            lastShotLon = shot.getEndLon();
                        }
                    }

                    // Bulk insert.
                    contentResolver.bulkInsert(ShotTable.getContentUri(), shots);

                    // Handle manual shot tracking/caddie dashboard updates
                    broadcastStartLatLonOnManualTracking(context, lastShotLat, lastShotLon);
                }
            }
        } else if (eventType == DataEvent.TYPE_DELETED) {
            // Delete roundId from shared prefs.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("round_id");
            editor.commit();

            // Delete all tracked shots from the database.
            context.getContentResolver().delete(ShotTable.getContentUri(), null, null);
        }
    }

    /**
     * Replaces the whole club set: all club rows are deleted and the payload's clubs inserted.
     * ClubSetChanged carries the new set, or null after TYPE_DELETED empties the table.
     */
    public static void processDataItemClubSet(Context context, int eventType, PutDataRequest putDataRequest) {
        if (eventType == DataEvent.TYPE_CHANGED) {
            // Get the club set info out of the data map.
            ClubSet clubSet = DataItemFactory.getClubSetFromDataRequest(putDataRequest);

            if (clubSet != null) {
                ContentResolver contentResolver = context.getContentResolver();

                // Clean out any previous club info.
                contentResolver.delete(ClubTable.getContentUri(), null, null);

                // Build the list of user clubs.
                int count = clubSet.getClubs().size();
                // One row per club in list order. An empty club list leaves the table empty after
                // the delete.
                ContentValues[] clubs = new ContentValues[count];

                for (int i = 0; i < count; i++) {
                    Club club = clubSet.getClubs().get(i);
                    ContentValues values = new ContentValues();

                    values.put("club_id", club.getClubId());
                    values.put("club_index", club.getClubIndex());
                    values.put("is_manual", club.isManual());
                    values.put("distance", club.getYardage());
                    values.put("favorite", club.isFavorite());
                    values.put("num_swings", club.getNumSwings());
                    values.put("computed_yardage", club.getComputedYardage());
                    // The club type is stored as the string produced by ClubUtils.toString, not as
                    // its raw value.
                    values.put("type", ClubUtils.toString(club.getType()));
                    clubs[i] = values;
                }

                // Bulk insert.
                contentResolver.bulkInsert(ClubTable.getContentUri(), clubs);
                EventBus.getDefault().post(new ClubSetChanged(clubSet));
            }
        } else if (eventType == DataEvent.TYPE_DELETED) {
            // Delete all club info from the database.
            context.getContentResolver().delete(ClubTable.getContentUri(), null, null);
            EventBus.getDefault().post(new ClubSetChanged(null));
        }
    }

    /**
     * Copies the handheld's display and caddie settings into preferences and posts SettingsChanged
     * after the synchronous commit. On TYPE_DELETED only use_metric is removed; the other settings
     * keys keep their last values until overwritten or until a round deletion clears preferences.
     */
    public static void processDataItemSettings(Context context, int eventType, PutDataRequest putDataRequest) {
        if (eventType == DataEvent.TYPE_CHANGED) {
            // Get the settings info out of the data map.
            Settings settings = DataItemFactory.getSettingsFromDataRequest(putDataRequest);

            if (settings != null) {
                // Store settings info in shared prefs.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();

                editor.putBoolean("use_putt_distances", settings.usePuttDistances());
                editor.putBoolean("use_metric", settings.useMetric());
                editor.putBoolean("log_putts", settings.logPutts());
                editor.putBoolean("use_aggressive_caddie", settings.useAggressiveCaddie());
                editor.putInt("gps_update_frequency", settings.getGpsUpdateFrequency());
                editor.putInt("background_gps_timeout", settings.getBackgroundGpsTimeout());
                editor.putBoolean("use_custom_layups", settings.useCustomLayups());
                editor.putBoolean("user_is_right_handed", settings.isUserIsRightHanded());
                editor.putBoolean("ast_screen_tooltip_shown", settings.hasSeenAstTooltip());
                editor.putBoolean("should_show_change_holes_alert", settings.shouldShowChangeHolesAlert());
                editor.commit();

                EventBus.getDefault().post(new SettingsChanged());
            }
        } else if (eventType == DataEvent.TYPE_DELETED) {
            // Delete the settings info from shared prefs.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();

            editor.remove("use_metric");
            editor.commit();

            EventBus.getDefault().post(new SettingsDeleted());
        }
    }

    /**
     * Replaces every user layup row with the payload's layups and posts CustomLayupsChanged.
     * TYPE_DELETED empties the table and posts CustomLayupsDeleted.
     */
    public static void processDataItemUserLayups(Context context, int eventType, PutDataRequest putDataRequest) {
        if (eventType == DataEvent.TYPE_CHANGED) {
            // Get the custom layups info out of the data map.
            UserLayups layups = DataItemFactory.getCustomLayupsFromDataRequest(putDataRequest);

            if (layups != null) {
                ContentResolver contentResolver = context.getContentResolver();

                // Clean out any previous layup info.
                contentResolver.delete(UserLayupTable.getContentUri(), null, null);

                // Build the list of user layups.
                int count = layups.getCustomLayups().size();
                ContentValues[] cLayups = new ContentValues[count];

                for (int i = 0; i < count; i++) {
                    UserLayup layup = layups.getCustomLayups().get(i);
                    ContentValues values = new ContentValues();

                    // The name column is filled from the layup's getId().
                    values.put("name", layup.getId());
                    values.put("distance", layup.getDistance());
                    values.put("club", layup.getClub());
                    cLayups[i] = values;
                }

                // Bulk insert.
                contentResolver.bulkInsert(UserLayupTable.getContentUri(), cLayups);
                EventBus.getDefault().post(new CustomLayupsChanged());
            }
        } else if (eventType == DataEvent.TYPE_DELETED) {
            // Delete all custom layups info from the database.
            context.getContentResolver().delete(UserLayupTable.getContentUri(), null, null);
            EventBus.getDefault().post(new CustomLayupsDeleted());
        }
    }

    /**
     * Stores the auto shot tracking switch. Turning it off also deletes the two model files unless
     * the service named TransferProgressService is running. AstSettingsChanged is posted sticky
     * for both on and off, so later subscribers get the current state. TYPE_DELETED is ignored.
     */
    public static void processAstEnabled(Context context, int eventType, PutDataRequest putDataRequest) {
        if (eventType == DataEvent.TYPE_CHANGED) {
            // Get the AST settings info out of the data map.
            AstSettings astSettings = DataItemFactory.getAstSettingsFromDataRequest(putDataRequest);

            if (astSettings != null) {
                boolean isASTEnabled = astSettings.isAstEnabled();

                // Store AST settings info in shared prefs.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();

                editor.putBoolean("is_ast_enabled", isASTEnabled);
                editor.commit();

                if (!isASTEnabled) {
                    // Both paths are resolved through FileUtils.getInternalStorageFile, the same
                    // helper processAstModelAvailability uses for its file.
                    File metadataFile = FileUtils.getInternalStorageFile(context, "/w-golfshot-plus-ast-model-01.tflite/");
                    File zipFile = FileUtils.getInternalStorageFile(context, "/model.zip/");

                    // Remove the model files unless a transfer is still in progress.
                    if (!PolygonUtils.getInstance().isServiceRunning(context, "com.dalnotia.golfshot.wearable.TransferProgressService")) {
                        if (zipFile.exists()) {
                            zipFile.delete();
                        }
                        if (metadataFile.exists()) {
                            metadataFile.delete();
                        }
                    }
                }

                EventBus.getDefault().postSticky(new AstSettingsChanged(isASTEnabled));
            }
        }
    }

    /**
     * Stores the haptic flag only. Unlike processAstEnabled, no event is posted, and TYPE_DELETED
     * is ignored.
     */
    public static void processAstHapticEnabled(Context context, int eventType, PutDataRequest putDataRequest) {
        if (eventType == DataEvent.TYPE_CHANGED) {
            // Get the AST haptic settings info out of the data map.
            AstHapticSettings astHapticSettings = DataItemFactory.getAstHapticSettingsFromDataRequest(putDataRequest);

            if (astHapticSettings != null) {
                boolean isASTHapticEnabled = astHapticSettings.isAstHapticEnabled();

                // Store AST haptic settings info in shared prefs.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();

                editor.putBoolean("is_ast_haptic_enabled", isASTHapticEnabled);
                editor.commit();
            }
        }
    }

    public static void processAstModelTransferProgress(Context context, int eventType, PutDataRequest putDataRequest) {
        if (eventType == DataEvent.TYPE_CHANGED) {
            // Get the AST model transfer progress out of the data map.
            AstModelTransferProgress astTransferProgress = DataItemFactory.getAstModelTransferProgressFromDataRequest(putDataRequest);

            if (astTransferProgress != null) {
                astTransferProgress.getAstTransferProgress();
            }
        }
    }

    /**
     * Answers a handheld check for the model file. The file counts as available only if it exists
     * and holds at least 46 whole megabytes. The result goes back with the request's forceTransfer
     * flag through WearableDataService.sendModelAvailabilityInfo.
     */
    public static void processAstModelAvailability(Context context, int eventType, PutDataRequest putDataRequest) {
        if (eventType == DataEvent.TYPE_CHANGED) {
            // Get the AST model availability info out of the data map.
            AstModelAvailabilityCheck check = DataItemFactory.getAstModelAvailabilityCheckFromDataRequest(putDataRequest);

            if (check != null) {
                boolean forceTransfer = check.isForceTransfer();
                File transferredMetadataFile = FileUtils.getInternalStorageFile(context, "/w-golfshot-plus-ast-model-01.tflite/");
                // Integer division floors to whole megabytes: 46.9 MB gives 46 and passes, 45.99
                // MB gives 45 and fails. A missing file has length 0.
                int fileSizeMB = (int) (transferredMetadataFile.length() / (1024 * 1024));
                final int MIN_AST_FILE_SIZE_MB = 46;
                boolean isAvailable = transferredMetadataFile.exists() && fileSizeMB >= MIN_AST_FILE_SIZE_MB;
                LogUtility.d(TAG, "Model file present on watch: " + isAvailable);

                WearableDataService.sendModelAvailabilityInfo(context, isAvailable, forceTransfer);
            }
        }
    }

    /**
     * Replies to a size request with the zip's size as a percentage through
     * WearableDataService.sendModelFileSizeInfo. The request payload itself is not read, and
     * TYPE_DELETED is ignored.
     */
    public static void processAstModelFileSizeRequest(Context context, int eventType, PutDataRequest putDataRequest) {
        if (eventType == DataEvent.TYPE_CHANGED) {
            // If model file size is requested, send the size of the file as a percentage
            File transferredModelFile = new File(context.getFilesDir(), "/model.zip/");
            // length() is 0 for a missing file, and integer division floors to whole megabytes.
            long modelFileSizeMb = transferredModelFile.length() / (1024 * 1024);
            LogUtility.d(TAG, "Model file size on watch: " + modelFileSizeMb);
            final int TOTAL_MODEL_CHUNK_COUNT = 19;
            // Percentage of 19. For example, 9 MB gives 9 / 19 = 0.4737, cast to 47, and 19 MB
            // gives 100. Nothing caps larger files, so 20 MB reports 105.
            int modelFileSizePercent = (int) ((modelFileSizeMb / (float) TOTAL_MODEL_CHUNK_COUNT) * 100);
            WearableDataService.sendModelFileSizeInfo(context, modelFileSizePercent);
        }
    }

    /**
     * Handles the phone's manual-tracking start coordinate. Four string fields are parsed:
     * latitude, longitude, hole number and club id. The coordinates are stored as floats in
     * preferences, and a 0/0 pair is treated as the end of manual tracking. A null parse result is
     * ignored; a non-numeric field makes valueOf throw NumberFormatException out of this method.
     */
    public void processManualTrackingStartCoordinateMsg(MessageEvent messageEvent) {
        String message = new String(messageEvent.getData());
        String[] startCoordinateDetails = MessageFactory.getManualTrackingShotStartCoordinateFromMessage(message);
        if (startCoordinateDetails != null) {
            double lat = Double.valueOf(startCoordinateDetails[0]);
            double lon = Double.valueOf(startCoordinateDetails[1]);
            int holeNumber = Integer.valueOf(startCoordinateDetails[2]);
            String clubId = startCoordinateDetails[3];

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();

            // The coordinates are stored even for the 0/0 end signal, so the preferences then read
            // 0/0.
            editor.putFloat("manual_tracking_start_lat", (float) lat);
            editor.putFloat("manual_tracking_start_lon", (float) lon);
            editor.commit();

            if (lat == 0 && lon == 0) {
                // Sticky, so a screen that subscribes after this point still learns that manual
                // tracking has ended. The test is exact, so 0.0001/0 does not count.
                EventBus.getDefault().postSticky(new EndManualTrackingEvent());
            }

            LogUtility.d(TAG, "Wearable - start coordinates message " +
                    "received from phone: " + lat + " / " + lon + " / " + holeNumber + " / " + clubId);
        }
    }

    public void processAstStatusEventInfo(int eventType, PutDataRequest putDataRequest) {
        // the watch doesn't need to do anything after receiving this message
    }

    /**
     * Handles AST status from the phone. A payload flagged as a status request triggers the
     * status-request broadcast. Otherwise its tracking state, start point, club and hole are
     * forwarded as a start or stop broadcast.
     */
    public void processMobileAstStatusEventInfo(int eventType, PutDataRequest putDataRequest) {
        if (eventType == DataEvent.TYPE_CHANGED) {
            // Get the Mobile AST status event info out of the data map.
            AutoShotTrackingStatusEvent mobileAstStatusEvent = DataItemFactory.getMobileAutoShotTrackingStatusEventFromDataRequest(putDataRequest);

            if (mobileAstStatusEvent != null) {
                if (mobileAstStatusEvent.isSendStatusRequest()) {
                    broadcastAstStatusRequestEvent(this);
                } else {
                    boolean isAutoShotTracking = mobileAstStatusEvent.isAutoShotTracking();
                    double startLat = mobileAstStatusEvent.getStartLat();
                    double startLon = mobileAstStatusEvent.getStartLon();
                    String clubId = mobileAstStatusEvent.getClubId();
                    int trackingHoleNumber = mobileAstStatusEvent.getHoleNumber();
                    broadcastAstStatusEvent(isAutoShotTracking, startLat, startLon, clubId, trackingHoleNumber);
                }
            }
        }
    }

    /**
     * Triggers the status-request broadcast only when the parsed request has its flag set. A false
     * flag, a null payload and deleted events do nothing.
     */
    public void processAstStatusRequest(int eventType, PutDataRequest putDataRequest) {
        if (eventType == DataEvent.TYPE_CHANGED) {
            // Get the AST status request info out of the data map.
            AutoShotTrackingStatusRequest autoShotTrackingStatusRequest = DataItemFactory.getAutoShotTrackingStatusRequestFromDataRequest(putDataRequest);

            if (autoShotTrackingStatusRequest != null) {
                boolean isStatusRequest = autoShotTrackingStatusRequest.isStatusRequest();
                if (isStatusRequest) {
                    broadcastAstStatusRequestEvent(this);
                }
            }
        }
    }

    /**
     * Turns a GPS data item from the phone into a plain MobileLocationUpdateEvent, the same event
     * the gps message path posts.
     */
    public static void processGpsEvent(int eventType, PutDataRequest putDataRequest) {
        if (eventType == DataEvent.TYPE_CHANGED) {
            // Get the GPS event info out of the data map.
            WearableGpsEvent wearableGpsEvent = DataItemFactory.getWearableGpsEventFromDataRequest(putDataRequest);

            if (wearableGpsEvent != null) {
                double latitude = wearableGpsEvent.getLatitude();
                double longitude = wearableGpsEvent.getLongitude();
                LogUtility.d(TAG, "processGpsEvent: " + latitude + " / " + longitude);
                EventBus.getDefault().post(new MobileLocationUpdateEvent(latitude, longitude));
            }
        }
    }

    /**
     * Stores the watch-GPS preference under use_watch_gps, the key processDataItemRound also
     * writes, so whichever arrives last decides it. It then tells this app's receivers.
     */
    public static void processUseWatchGps(Context context, int eventType, PutDataRequest putDataRequest) {
        if (eventType == DataEvent.TYPE_CHANGED) {
            // Get the UseWatchGpsSetting info out of the data map.
            UseWatchGpsSetting useWatchGpsSetting = DataItemFactory.getUseWatchGpsSettingFromDataRequest(putDataRequest);

            if (useWatchGpsSetting != null) {
                boolean useWatchGpsSettingVal = useWatchGpsSetting.shouldUseWatchGps();

                // Store UseWatchGpsSetting info in shared prefs.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();

                editor.putBoolean("use_watch_gps", useWatchGpsSettingVal);
                editor.commit();

                broadcastUseWatchGpsEvent(context, useWatchGpsSettingVal);
            }
        }
    }

    // Broadcast Methods.
    private static void broadcastUseWatchGpsEvent(Context context, boolean useWatchGps) {
        // setPackage limits delivery to receivers in this app. The flag travels in
        // use_watch_gps_event_extra.
        Intent intent = new Intent();
        intent.setAction("use_watch_gps_event_action");
        intent.putExtra("use_watch_gps_event_extra", useWatchGps);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * When starting, the intent carries start point, club id and hole number; the selected club
     * preference is cleared, and a tracked shot is created through AutoShotTrackingService before
     * the broadcast goes out. When stopping, the intent carries no extras.
     */
    private void broadcastAstStatusEvent(boolean isAutoShotTracking,
                                         double startLatitude, double startLongitude,
                                         String clubId, int boundHoleNumber) {
        Intent intent = new Intent();
        if (isAutoShotTracking) {
            intent.setAction("start_auto_shot_tracking_action");
            intent.putExtra("start_latitude_extra", startLatitude);
            intent.putExtra("start_longitude_extra", startLongitude);
            intent.putExtra("club_id_extra", clubId);
            intent.putExtra("tracking_hole_number_extra", boundHoleNumber);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();
            // putString with a null value has the same effect as removing the key.
            editor.putString("selected_prior_to_shot_club_id", null);
            editor.apply();

            AutoShotTrackingService.createTrackedShot(this);
        } else {
            intent.setAction("stop_auto_shot_tracking_action");
        }
        intent.setPackage(getPackageName());
        this.sendBroadcast(intent);
    }

    private void broadcastAstStatusRequestEvent(Context context) {
        // Sends the bare ast_status_request_action with no extras through the given context, which
        // both callers pass as this service.
        Intent intent = new Intent();
        intent.setAction("ast_status_request_action");
        context.sendBroadcast(intent);
    }

    private static void broadcastStopAutoShotTracking(Context context) {
        // Same action as the stop branch of broadcastAstStatusEvent, so receivers handle a hole
        // change and a phone stop alike.
        Intent intent = new Intent();
        intent.setAction("stop_auto_shot_tracking_action");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static void broadcastStartLatLonOnManualTracking(Context context, double startLatitude,
                                                             double startLongitude) {
        // Uses the same latitude and longitude extra keys as the start broadcast in
        // broadcastAstStatusEvent, but under its own action.
        Intent intent = new Intent();
        intent.setAction("update_start_lat_lon_on_manual_tracking");
        intent.putExtra("start_latitude_extra", startLatitude);
        intent.putExtra("start_longitude_extra", startLongitude);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

}
