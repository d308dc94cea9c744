/*
 * Builds the notification that stays on screen while the watch's foreground services run. It uses
 * NotificationCreator's channel and launch intent, so tapping it opens the loading screen. With
 * setOngoing(true) the user cannot swipe it away.
 */
package com.dalnotia.golfshot.wearable;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.dalnotia.golfshot2.R;

/**
 * The ongoing notification of the watch's foreground services (location, auto shot tracking),
 * shown under NotificationCreator's id.
 */
public final class OngoingNotificationCreator {

    /**
     * Not instantiable; callers use only the static builder.
     */
    private OngoingNotificationCreator() {
    }

    public static Notification getNotification(Context context) {
        return new NotificationCompat.Builder(context, NotificationCreator.createChannel(context))
                .setSmallIcon(R.drawable.ic_stat_golfshot)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.golfshot_is_running))
                .setContentIntent(NotificationCreator.getLaunchIntent(context))
                .setOngoing(true)
                .build();
    }
}
