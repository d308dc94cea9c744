/*
 * Turns a batch of downloaded course binaries into course rows and saves them off the main thread.
 * For each binary whose unique ID is in the course map and not marked deleted, it decrypts and
 * decodes the data and builds database values through the accessor. It adds the encrypted bytes
 * and the map entry's extra course details, then posts a progress event and a facility-name event
 * on the EventBus. The values are converted to entities and handed to an AsyncTask that inserts
 * them through the CoursesDao.
 */
package com.dalnotia.golfshot2.web.core.processors;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalnotia.golfshot2.aa.db.RoomDbUtility;
import com.dalnotia.golfshot2.aa.db.dao.CoursesDao;
import com.dalnotia.golfshot2.aa.db.entity.CoursesEntity;
import com.dalnotia.golfshot2.binarydecoder.Decoder;
import com.dalnotia.golfshot2.binarydecoder.Node;
import com.dalnotia.golfshot2.courses.CourseBinary;
import com.dalnotia.golfshot2.courses.CourseBinaryAccessor;
import com.dalnotia.golfshot2.courses.CourseBinaryDecrypter;
import com.dalnotia.golfshot2.courses.events.CourseDownloadMessageEvent;
import com.dalnotia.golfshot2.courses.events.CourseDownloadProgressEvent;
import com.dalnotia.golfshot2.web.WebResponseProcessor;
import com.dalnotia.golfshot2.web.core.json.ModifiedCourse;
import com.dalnotia.golfshot2.web.core.responses.FindCourseDataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Finds all data for a particular course.
 */
public class FindCourseDataProcessor extends WebResponseProcessor<FindCourseDataResponse> {

	public static final String TAG = "FindCourseDataProcessor";

    private Context mContext;
    /**
     * Keyed by course unique ID. Binaries whose ID is missing here or whose course is marked
     * deleted are skipped.
     */
    private HashMap<String, ModifiedCourse> mCourseMap;
    /**
     * Count of binaries handled before this batch. It is used only to offset the progress fraction
     * so that it runs against totalCourseIds.
     */
    private int mBinariesDownloaded;
    private int mTotalCourseIds;
    private CoursesDao mCoursesDao;

	public FindCourseDataProcessor(Context context, HashMap<String, ModifiedCourse> courseMap, int binariesDownloaded,
                                   int totalCourseIds, CoursesDao coursesDao) {
        mContext = context;
        mCourseMap = courseMap;
        mBinariesDownloaded = binariesDownloaded;
        mTotalCourseIds = totalCourseIds;
        mCoursesDao = coursesDao;
	}

    @Override
    public boolean processResponse(FindCourseDataResponse response) {
        if (!isResponseValid(response)) {
            return false;
        }

        CourseBinary[] courseBinaries = response.getCourseBinaryData();
        if (courseBinaries == null) {
            setFailedMessage("Invalid course binaries provided");
            return false;
        }

        // Loop through all the binaries, decrypting and updating course database information
        ContentValues[] cvsArray = new ContentValues[courseBinaries.length];
        // cvsArray keeps one slot per binary at index i, so skipped or undecodable binaries leave
        // null slots in it.
        for (int i = 0; i < courseBinaries.length; i++) {
        	String uniqueId = courseBinaries[i].getUniqueId();
            ModifiedCourse course = mCourseMap.get(uniqueId);
            if (course == null || course.isDeleted()) {
                continue;
            }

            // Decrypt the binary
            byte[] encryptedBinary = courseBinaries[i].getBinaryData();
            // Both start as null so that a failure in decrypt, decode or the accessor constructor
            // leaves accessor null. That binary is then skipped with only a log line.
            Node root = null;
            CourseBinaryAccessor accessor = null;
            try {
                // The decrypted bytes are decoded into a node tree that follows CourseBinary's
                // header template, and the accessor reads its fields from that tree.
                root = Decoder.decode(
                        CourseBinaryDecrypter.decrypt(encryptedBinary),
                        CourseBinary.getHeaderTemplate());
                accessor = new CourseBinaryAccessor(root);
            } catch (Exception e) {
                // Log that we had issues
                Log.e(TAG, "Error decrypting binary course data.");
            }

            // If we got the accessor, process it
            if (accessor != null) {
                ContentValues values = accessor.getContentValuesForDatabase();
                values.put("unique_id", uniqueId);
                values.put("binary_object", encryptedBinary);

                // Append the additional data from the course find list response
                if (mCourseMap != null && mCourseMap.containsKey(uniqueId)) {
                    // These details come from the course-list entry rather than the binary.
                    // ContentValues.put replaces any same-named key the accessor already set.
                    values.put("modified_time", course.getModifiedTs());
                    values.put("course_image_url", course.getBannerImageUrl());
                    values.put("rating", course.getRating());
                    values.put("rating_count", course.getRatingCount());
                    values.put("hardest_hole", course.getHardestHole());
                    values.put("pace_of_play", course.getPaceOfPlay());
                    values.put("has_polygon_data", course.hasCoursePolygonMap());
                }

                // Store the values in the array
                cvsArray[i] = values;

                // Send a message to the event bus to update the progress
                float progress = (float) (mBinariesDownloaded + i) / (float) mTotalCourseIds;
                // Progress uses i, the index within this batch including skipped entries. With 10
                // earlier binaries, index 3 and 40 in total, it is (10 + 3) / 40 = 0.325. The last
                // index is length - 1, so a final batch peaks at (total - 1) / total.
                EventBus.getDefault().post(new CourseDownloadProgressEvent(progress));

                // Send a message to the event bus to update the course currently being downloaded
                String facilityName = values.getAsString("facility_name");
                // getAsString returns null if the accessor put no facility_name, and the event
                // then carries null.
                EventBus.getDefault().post(new CourseDownloadMessageEvent(facilityName));
            }
        }

        List<CoursesEntity> coursesEntityList = new ArrayList<CoursesEntity>();
        //Build entities from ContentValues.
        for (int index = 0; index < cvsArray.length; index++) {
            // Every slot is passed to RoomDbUtility.toEntity, including null ones left by skipped
            // binaries, so the list has one element per binary.
            coursesEntityList.add((CoursesEntity) RoomDbUtility.toEntity(RoomDbUtility.COURSES_ENTITY, cvsArray[index]));
        }

        //Run request in background.
        new InsertCoursesAsyncTask(coursesEntityList).execute();

        // True means the entities were queued for insertion. The insert runs later in the task,
        // and its outcome is not reported to the caller.
        return true;
    }

    /**
     * As an inner class, the task holds the processor until it finishes and reads the DAO from the
     * processor's mCoursesDao field.
     */
    private class InsertCoursesAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * Built on the calling thread and read only by the task afterwards.
         */
        List<CoursesEntity> coursesEntities;

        public InsertCoursesAsyncTask(List<CoursesEntity> courseEntities) {
            this.coursesEntities = courseEntities;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // Runs on a background thread and uses the outer processor's DAO, so the task keeps
            // the processor reachable until it finishes.
            mCoursesDao.insertCourses(coursesEntities);
            return null;
        }

        @Override
        protected void onPostExecute(Void returnVoid) {
            super.onPostExecute(returnVoid);
            // Runs on the main thread after the insert. The count includes entries that came from
            // skipped binaries.
            Log.d(TAG, "onPostExecute - courses added: " + coursesEntities.size());
        }

    }

}
