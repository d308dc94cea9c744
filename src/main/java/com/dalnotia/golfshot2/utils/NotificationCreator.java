package com.dalnotia.golfshot2.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dalnotia.golfshot2.R;

/**
 * The ongoing notification that the foreground services (GPS, auto advance, image downloads) show
 * while they run. They share one id, so only one such notification is shown.
 */
public final class NotificationCreator {

    private static final int NOTIFICATION_ID = 1094;

    private static final String CHANNEL_ID = "golfshot_services";

    private NotificationCreator() {
    }

    public static int getNotificationId() {
        return NOTIFICATION_ID;
    }

    /**
     * Builds the notification, creating its channel first on Android 8 and later. Tapping it
     * opens the app.
     */
    public static Notification getNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_services), NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_golfshot)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_services_running))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
    }
}
