package com.dalnotia.golfshot.wearable.autoshottracking;

import android.content.Context;

import java.io.File;

/**
 * Files of the auto shot tracking model in the app's internal storage.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Returns the file at the given path under the app's files directory. Slashes around the name
     * are allowed: "/model.zip/" names the file "model.zip".
     */
    public static File getInternalStorageFile(Context context, String path) {
        return new File(context.getFilesDir(), path);
    }
}
