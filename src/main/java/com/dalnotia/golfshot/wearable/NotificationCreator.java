package com.dalnotia.golfshot.wearable;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;

/**
 * The watch's round notification: it names the facility of the round and opens the app. The
 * foreground services show their ongoing notification under the same id, so the watch shows a
 * single Golfshot notification.
 */
public final class NotificationCreator {

    private static final int NOTIFICATION_ID = 1;

    static final String CHANNEL_ID = "golfshot_round";

    private NotificationCreator() {
    }

    public static int getNotificationId() {
        return NOTIFICATION_ID;
    }

    /**
     * Builds the round notification from the stored facility name.
     */
    public static Notification getNotification(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String facilityName = prefs.getString("facility_name", "");

        return new NotificationCompat.Builder(context, createChannel(context))
                .setSmallIcon(R.drawable.ic_stat_golfshot)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.golfing_with_golfshot_at) + " " + facilityName)
                .setContentIntent(getLaunchIntent(context))
                .build();
    }

    /**
     * Creates the notification channel on Android 8 and later and returns its id.
     */
    static String createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        return CHANNEL_ID;
    }

    /**
     * Opens the loading screen, which goes on to the hole screen of the round.
     */
    static PendingIntent getLaunchIntent(Context context) {
        Intent launchIntent = new Intent(context, LoadingActivity.class)
                .setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, 0, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
