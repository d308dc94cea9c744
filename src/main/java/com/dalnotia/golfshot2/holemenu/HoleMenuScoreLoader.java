/*
 * Loads the hole-menu cursor for a round on a background thread. It covers a front course and,
 * when the back hole count is positive, a back course. Before each course's query it pads that
 * course's thumbnail rows up to its hole count and writes any stored thumbnail blobs to cache
 * files, recording each file name in the row. The result is a MergeCursor of the front then back
 * results, or the front result alone; missing required names or ids yield null.
 */
package com.dalnotia.golfshot2.holemenu;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;

import androidx.loader.content.AsyncTaskLoader;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.aa.db.entity.ThumbnailEntity;
import com.dalnotia.golfshot2.aerialimagery.HashUtility;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class HoleMenuScoreLoader extends AsyncTaskLoader<Cursor> {

    /**
     * Column names that HoleMenuCursorAdapter reads with getColumnIndexOrThrow, so a result
     * lacking one fails during binding.
     */
    public static final String ROUND_HOLE_NUMBER = "round_hole_number";
    public static final String ROUND_HOLE_PUTTS = "round_hole_putts";
    public static final String ROUND_HOLE_STROKES = "round_hole_strokes";
    public static final String TEEBOX_COLOR = "teebox_color";
    public static final String TEEBOX_NAME = "teebox_name";
    public static final String TEEBOX_YARDAGE = "teebox_yardage";

    private Context mContext;

    private String mFacilityName;
    private int mFrontHoleCount;
    private String mFrontCourseName;
    private String mFrontCourseUniqueId;
    private String mRoundId;
    private String mGolferId;
    private int mBackHoleCount;
    private String mBackCourseName;
    private String mBackCourseUniqueId;

    public HoleMenuScoreLoader(Context context, String roundId, String golferId,
                               String facilityName,
                               int frontHoleCount, String frontCourseUniqueId, String frontCourseName,
                               int backHoleCount, String backCourseUniqueId,
                               String backCourseName) {
        super(context);
        mContext = context;

        mRoundId = roundId;
        mGolferId = golferId;
        mFacilityName = facilityName;

        mFrontHoleCount = frontHoleCount;
        mFrontCourseUniqueId = frontCourseUniqueId;
        mFrontCourseName = frontCourseName;

        mBackHoleCount = backHoleCount;
        mBackCourseUniqueId = backCourseUniqueId;
        mBackCourseName = backCourseName;
    }

    /**
     * Writes one thumbnail row's image blob to a cache file named from a hash of its course id and
     * hole number. It then updates the row to hold that file name with a null image. Rows with a
     * null blob are skipped, and if the file already exists nothing is written or updated.
     */
    private void createFileIfNotExists(Cursor cursor, Golfshot application) {

        // Writes the thumbnail image to a cached file and stores the file name
        long tempThumbID = cursor.getLong(cursor.getColumnIndex("_id"));
        byte[] tempThumbImage = cursor.getBlob(cursor.getColumnIndex("image"));
        if (tempThumbImage != null) {

            String tempThumbCourseId = cursor.getString(cursor.getColumnIndex("course_id"));
            int tempThumbHoleNumber = cursor.getInt(cursor.getColumnIndex("hole_number"));
            String thumbTempFileName = "thumb_HO" + HashUtility.generateHash(tempThumbCourseId, tempThumbHoleNumber);
            File thumbTemp = FileUtils.getNewCachedFile(mContext, thumbTempFileName);
            if (!thumbTemp.exists()) {

                OutputStream bos = null;
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(thumbTemp);
                    bos = new BufferedOutputStream(fos);

                    bos.write(tempThumbImage);
                    bos.flush();
                    // Runs only after the bytes are flushed, so a failed write leaves the blob in
                    // the row and the next load tries again.
                    application.roundDao.updateThumbnailWithId(tempThumbID, null, thumbTempFileName);
                } catch (IOException e) {
                    // The partial file is deleted so that the exists check above does not skip it
                    // next time. The streams are closed here and again in finally, which
                    // closeQuietly tolerates.
                    e.printStackTrace();
                    IOUtils.closeQuietly(bos);
                    IOUtils.closeQuietly(fos);
                    thumbTemp.delete();
                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    crashlytics.log("HoleMenuCursorAdapter: Error creating thumbnail for filename: " + thumbTempFileName);
                    crashlytics.recordException(e);
                } finally {
                    IOUtils.closeQuietly(bos);
                    IOUtils.closeQuietly(fos);
                }
            }
        }
    }

    @Override
    protected void onStartLoading() {
        // Each start runs a fresh load; no earlier result is kept or delivered first.
        forceLoad();
    }

    /**
     * Prepares one course's thumbnails before its score query. It pads the course's thumbnail rows
     * up to the hole count: e.g. 5 rows and 9 holes inserts hole numbers 5 through 8 with no image
     * or file name, while more rows than holes adds nothing.
     */
    private void adjustThumbnails(String courseId, int frontHoleCount, Golfshot application) {
        mContext.getContentResolver();
        Cursor expandFront = application.roundDao.getThumbnailByCourseId(courseId);
        if (expandFront != null) {

            if (expandFront.getCount() != frontHoleCount) {
                for (int row = expandFront.getCount(); row < frontHoleCount; row++) {
                    ThumbnailEntity thumb = new ThumbnailEntity();
                    thumb.courseId = courseId;
                    thumb.holeNumber = row;
                    thumb.image = null;
                    thumb.fileName = null;
                    application.roundDao.insertOrUpdateThumbnail(thumb);
                }
            }
            expandFront.close();
        }

        // Second pass over the course's rows that have an image blob, writing each one to a cache
        // file.
        Cursor tempFront = null;
        try {
            tempFront = application.roundDao.getThumbnailWithImageByCourseId(courseId);
            if (tempFront != null) {
                if (tempFront.moveToFirst()) {
                    do {

                        createFileIfNotExists(tempFront, application);

                    } while (tempFront.moveToNext());
                }
                tempFront.close();
            }
        } catch (IllegalStateException e) {
            // Clear the course's thumbnails when they can't be read
            e.printStackTrace();
            if (tempFront != null) {
                tempFront.close();
            }
            application.roundDao.updateThumbnail(courseId, null, null, null);
        }
    }

    @Override
    public Cursor loadInBackground() {
        mContext.getContentResolver();
        Golfshot application = Golfshot.getInstance();


        int numberOfHoles = mFrontHoleCount;

        String roundId = mRoundId;
        String frontCourseUniqueId = mFrontCourseUniqueId;

        if (mFacilityName == null || mFrontCourseName == null || mGolferId == null ||
                roundId == null || frontCourseUniqueId == null) {
            return null;
        }

        // A back course is needed only when mBackHoleCount is positive; its name and id must then
        // be non-null too, or the load yields null.
        if (mBackHoleCount > 0 && (mBackCourseName == null || mBackCourseUniqueId == null)) {
            return null;
        }

        adjustThumbnails(frontCourseUniqueId, numberOfHoles, application);

        Cursor frontNineCursorResult = application.roundDao.getRoundHoleMenuScoreInfo(mFacilityName, mFrontCourseName, mGolferId, numberOfHoles, mRoundId, mFrontCourseUniqueId);
        Cursor backNineCursorResult = null;

        if (mBackHoleCount > 0) {
            adjustThumbnails(mBackCourseUniqueId, mBackHoleCount, application);

            backNineCursorResult = application.roundDao.getBackRoundHoleMenuScoreInfo(mFacilityName, mBackCourseName, mGolferId, mBackHoleCount, mRoundId, mBackCourseUniqueId);
            // MergeCursor presents the front rows followed by the back rows as one cursor, and
            // closing it closes both.
            return new MergeCursor(new Cursor[]{frontNineCursorResult, backNineCursorResult});
        }

        return frontNineCursorResult;
    }

}
