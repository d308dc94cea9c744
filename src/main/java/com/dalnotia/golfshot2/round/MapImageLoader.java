/*
 * Loads a hole's cloud image, position and cached aerial image off the main thread and reports the
 * outcome to a listener. doInBackground fills the cloud, aerial, latitude, longitude,
 * metersPerPixel, direction and retry fields. onPostExecute reads those fields to call either
 * onDownloadComplete or onDownloadFailed with the retry flag. Success means only that the aerial
 * image was decoded; the cloud may still be null. getCloud can also be used on its own to turn a
 * stored image blob into a bitmap.
 */
package com.dalnotia.golfshot2.round;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.CustomAsyncTask;
import com.dalnotia.golfshot2.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.utils.FileUtils;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public class MapImageLoader extends CustomAsyncTask<Void, Void, Boolean> {

    private static final String TAG = MapImageLoader.class.getSimpleName();

    private Context context;

    private ContentResolver contentResolver;

    private MapImageLoaderListener listener;

    private String uniqueCourseId;

    private int hole;

    private double latitude;

    private double longitude;

    private double metersPerPixel;

    private double direction;

    private Bitmap aerial;

    private Bitmap cloud;

    /**
     * Tells the listener whether a later attempt could help; only the no_aerial marker sets it to
     * false.
     */
    private boolean retry;

    /**
     * Bitmap config passed to Picasso for the aerial image only; the cloud is decoded with default
     * settings.
     */
    private Bitmap.Config config;

    public MapImageLoader(Context context, MapImageLoaderListener listener, String uniqueCourseId,
            int hole, Bitmap.Config config) {
        super();
        this.context = context;
        this.contentResolver = context.getContentResolver();
        this.listener = listener;
        this.uniqueCourseId = uniqueCourseId;
        this.hole = hole;
        this.config = config;
    }

    /**
     * Returns null when the DAO gives no cursor, the cursor is empty, or writing or decoding
     * fails. The blob is first written to a new cache file so it can be handed to Picasso as a
     * file. Picasso's blocking get means this must run off the main thread.
     */
    public static Bitmap getCloud(Context context, String courseID, int hole_number) {
        Bitmap result = null;
        Cursor cursor = Golfshot.getInstance()
                .roundDao.getCloudByCourseIdAndHoleNumber(courseID, hole_number);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int imageColumn = cursor.getColumnIndexOrThrow("image");
                byte[] imageRaw = cursor.getBlob(imageColumn);
                try {
                    File cloudFile = FileUtils.getNewCachedFile(context, "cloud");
                    // Write raw image data to file
                    try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
                            new FileOutputStream(cloudFile))) {
                        bufferedOutputStream.write(imageRaw);
                        bufferedOutputStream.flush();
                    }
                    // Load file into bitmap
                    result = Picasso.get().load(cloudFile).get();
                } catch (IOException e) {
                    LogUtility.e(TAG, "IOException loading cloud image : " + e.toString());
                }
            }
            cursor.close();
        }
        return result;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean successful = false;

        LogUtility.d(TAG, "Started loading image");

        // Set before any early return, so a null course id reports failure with retry still
        // allowed.
        retry = true;

        if (uniqueCourseId == null) {
            return false;
        }

        // Try to load cloud from DB cache
        cloud = getCloud(context, uniqueCourseId, hole);
        // Checked between the cloud read and the hole query, so a cancelled task skips the second
        // database read.
        if (isCancelled()) {
            return false;
        }

        // Read the hole position and its cached aerial image
        Cursor cursor = Golfshot.getInstance()
                .roundDao.getHoleByCourseIdAndHoleNumber(uniqueCourseId, hole);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int latitudeColumn = cursor.getColumnIndexOrThrow("latitude");
                latitude = cursor.getDouble(latitudeColumn);
                int longitudeColumn = cursor.getColumnIndexOrThrow("longitude");
                longitude = cursor.getDouble(longitudeColumn);
                int metersPerPixelColumn = cursor
                        .getColumnIndexOrThrow("meters_per_pixel");
                metersPerPixel = cursor.getDouble(metersPerPixelColumn);
                int directionColumn = cursor.getColumnIndexOrThrow("direction");
                direction = cursor.getDouble(directionColumn);
                // Get the file name to use for loading and check for special cases
                HoleRequestParams requestParams = HoleRequestParams
                        .getHoleRequestParams(context, uniqueCourseId, hole);
                int fileColumn = cursor.getColumnIndexOrThrow("file_name");
                String fileName = cursor.getString(fileColumn);
                // A stored name of no_aerial reports failure without retry. A name that differs
                // from the file name the current request params expect is treated as stale:
                // nothing is loaded, and retry stays true.
                if (StringUtils.equals("no_aerial", fileName)) {
                    retry = false;
                } else if (StringUtils.equals(requestParams.holeFileName, fileName)) {
                    // Only try to load aerial from cache if filename matches for requestParams
                    File aerialFile = FileUtils.getCachedFile(context, fileName);
                    // A null file from the cache lookup leaves successful false, so the listener
                    // is told a retry is allowed.
                    if (aerialFile != null) {
                        try {
                            // Load image with the preferred config
                            aerial = Picasso.get().load(aerialFile)
                                    .config(config).get();
                            successful = true;
                        } catch (IOException e) {
                            LogUtility.e(TAG, "IOException loading aerial image : " + e);
                        } catch (OutOfMemoryError e) {
                            LogUtility.e(TAG, "OutOfMemoryError loading aerial image: " + e);
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                }
            }
            cursor.close();
        }

        // A cancelled task always reports false, even if the aerial image was loaded.
        return isCancelled() ? false : successful;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            LogUtility.d(TAG, "Download succeeded");
            listener.onDownloadComplete(cloud, aerial, latitude, longitude, metersPerPixel,
                    direction);
        } else {
            LogUtility.d(TAG, "Download failed");
            listener.onDownloadFailed(retry);
        }
    }

    public interface MapImageLoaderListener {

        void onDownloadComplete(Bitmap cloud, Bitmap aerial, double latitude, double longitude,
                                double metersPerPixel, double direction);

        void onDownloadFailed(boolean retry);
    }
}
