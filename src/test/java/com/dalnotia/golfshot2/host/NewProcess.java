package com.dalnotia.golfshot2.host;

import java.lang.reflect.Field;

/**
 * What a new process starts without: Robolectric keeps the classes loaded from one test to the
 * next, so the app's process-wide singletons of an earlier test are cleared here, as the death of
 * the app's process clears them on a device.
 */
final class NewProcess {

    private static final String[][] SINGLETONS = {
            {"com.dalnotia.golfshot2.provider.DatabaseHelper", "sInstance"},
            {"com.dalnotia.golfshot2.provider.GolfshotProvider", "DATABASE"},
            {"com.dalnotia.golfshot2.round.objects.ActiveRound", "sInstance"},
            {"com.dalnotia.golfshot2.common.utility.polygon.utils.PolygonUtils", "instance"},
            {"com.dalnotia.golfshot2.courses.CourseBinaryCache", "instance"},
            {"de.greenrobot.event.EventBus", "defaultInstance"},
            {"com.squareup.picasso.Picasso", "singleton"},
            {"com.dalnotia.golfshot2.location.LocationService", "CurrentBestLocation"},
            {"androidx.startup.AppInitializer", "sInstance"},
            {"androidx.work.impl.WorkManagerImpl", "sDefaultInstance"},
            {"androidx.work.impl.WorkManagerImpl", "sDelegatedInstance"},
    };

    private NewProcess() {
    }

    static void reset() {
        for (String[] singleton : SINGLETONS) {
            try {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot clear " + singleton[0] + "." + singleton[1], e);
            }
        }
    }
}
