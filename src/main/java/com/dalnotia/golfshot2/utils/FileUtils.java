package com.dalnotia.golfshot2.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Files in the app's image cache: the external cache directory when there is one, else the
 * internal cache directory.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return (dir != null) ? dir : context.getCacheDir();
    }

    /**
     * The cached file with this name, or null when it is not in the cache or has no name yet (the
     * hole menu asks before a hole's file is known).
     */
    public static File getCachedFile(Context context, String fileName) {
        if (fileName == null) {
            return null;
        }
        File file = new File(getCacheDir(context), fileName);
        return file.exists() ? file : null;
    }

    /**
     * The cache location for a file of this name, which the caller then writes.
     */
    public static File getNewCachedFile(Context context, String fileName) {
        return new File(getCacheDir(context), fileName);
    }

    /**
     * Deletes a file or directory; null and failures are ignored.
     */
    public static boolean deleteQuietly(File file) {
        return org.apache.commons.io.FileUtils.deleteQuietly(file);
    }

    public static byte[] readFileToByteArray(File file) throws IOException {
        return org.apache.commons.io.FileUtils.readFileToByteArray(file);
    }
}
