/*
 * Works out, on a background thread, which hole thumbnails of a round still need downloading, and
 * hands that list to a listener. It first queues one DownloadRequest per hole of the front course,
 * then one per hole of the back course, giving back holes a round position offset by the front
 * hole count. For each stored thumbnail row of a course, a request is dropped when the row is
 * marked no_aerial or its cached file exists on disk. Progress is published after each row, and
 * onPostExecute passes the requests that remain to onRoundThumbnailDownloadComplete.
 */
package com.dalnotia.golfshot2.holemenu;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.dalnotia.golfshot2.CustomAsyncTask;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RoundThumbnailLoaderAsyncTask extends CustomAsyncTask<Void, Void, Void> {

    /**
     * Kept as a field rather than a local so onCancelled can close whichever thumbnail cursor is
     * open.
     */
    private Cursor cursor;
	private Context context;
    private ContentResolver contentResolver;
	private HoleMenuImageLoaderListener listener;
	private int frontHoleCount;
	private int backHoleCount;
	private String frontCourseUniqueId;
	private String backCourseUniqueId;
	/**
	 * Created fresh in each doInBackground run and handed to the listener in onPostExecute.
	 */
	private List<DownloadRequest> remainingDownloads;
	
	public RoundThumbnailLoaderAsyncTask(Context context, HoleMenuImageLoaderListener listener, int frontHoleCount, String frontCourseUniqueId, int backHoleCount, String backCourseUniqueId) {
		this.context = context;
        this.contentResolver = context.getContentResolver();
		this.listener = listener;
		this.frontHoleCount = frontHoleCount;
		this.frontCourseUniqueId = frontCourseUniqueId;
		this.backHoleCount = backHoleCount;
		this.backCourseUniqueId = backCourseUniqueId;		
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		remainingDownloads = new ArrayList<DownloadRequest>();
        Golfshot app = Golfshot.getInstance();

        // Was there even any front nine?
        if (frontHoleCount > 0) {
        	// Front requests use the 0-based hole as both the course hole and the round position,
        	// so thumbnail rows match only when their hole_number is in that same 0-based range.
        	for (int hole = 0; hole < frontHoleCount; hole++) {
        		remainingDownloads.add(new DownloadRequest(frontCourseUniqueId, hole, hole));
        	}
        	
        	cursor = app.roundDao.getThumbnailByCourseId(frontCourseUniqueId);
        	if (cursor != null) {
        		if (cursor.moveToFirst()) {
        			final int indexHoleNumber = cursor.getColumnIndex("hole_number");
        			final int indexFile = cursor.getColumnIndex("file_name");
        			do { 
        				final int holeNumber = cursor.getInt(indexHoleNumber);
        				final String fileName = cursor.getString(indexFile);
        				// A no_aerial row marks a hole with no image. It leaves the pending list,
        				// and the listener is told once per such row from the background thread.
        				if (StringUtils.equals("no_aerial", fileName)) {
        	        		// The image could not be downloaded, so remove it from the list of pending downloads
        	        		remainingDownloads.remove(new DownloadRequest(frontCourseUniqueId, holeNumber, holeNumber));
                            // Tell the listener no aerial was found
                            listener.onNoAerialImageFound();
        				} else if (StringUtils.isNotEmpty(fileName)) {
        					// Do we have the file?
        					File file = FileUtils.getCachedFile(context, fileName);
        					// A missing cached file keeps the request in the list, and so does a
        					// row with an empty file name.
        					if (file != null && file.exists()) {
                            	// Return as downloaded, it doesn't need re-downloading
        						remainingDownloads.remove(new DownloadRequest(frontCourseUniqueId, holeNumber, holeNumber));
        					}
        				}
                        // Alert anyone listening that progress has been made
                        publishProgress();
        			} while (cursor.moveToNext());
        		}
        		cursor.close();
        	}
        }
        
        // Was there even any back nine?
        if (backHoleCount > 0) {
        	for (int hole = 0; hole < backHoleCount; hole++) {
        		// Back positions continue after the front holes. With 9 front holes, back hole 2
        		// gets round position 11.
        		remainingDownloads.add(new DownloadRequest(backCourseUniqueId, hole, frontHoleCount + hole));
        	}
        	
        	cursor = app.roundDao.getThumbnailByCourseId(backCourseUniqueId);
        	if (cursor != null) {
        		if (cursor.moveToFirst()) {
        			final int indexHoleNumber = cursor.getColumnIndex("hole_number");
        			final int indexFile = cursor.getColumnIndex("file_name");
        			do {
        				final int holeNumber = cursor.getInt(indexHoleNumber);
        				final String fileName = cursor.getString(indexFile);
        				if (StringUtils.equals("no_aerial", fileName)) {
        					// The image could not be downloaded, so remove it from the list of pending downloads
        					remainingDownloads.remove(new DownloadRequest(backCourseUniqueId, holeNumber, frontHoleCount + holeNumber));
                            // Tell the listener no aerial was found
                            listener.onNoAerialImageFound();
        				} else if (StringUtils.isNotEmpty(fileName)) {
        					// Back rows leave the pending list only when the cached file exists
        					// on disk.
        					File file = FileUtils.getCachedFile(context, fileName);
        					if (file != null && file.exists()) {
        						// remove finds the element by equals, so the rebuilt request
        						// carries the same course id, hole and offset position as the one
        						// queued above.
        						remainingDownloads.remove(new DownloadRequest(backCourseUniqueId, holeNumber, frontHoleCount + holeNumber));
        					}
        				}
                        // Alert anyone listening that progress has been made
                        publishProgress();
        			} while (cursor.moveToNext());
        		}
            	cursor.close();
        	}
        }
		return null;
	}

	@Override
	protected void onCancelled(Void result) {
		// Closes the cursor left open if cancellation came during the scan, and clears the field
		// so this method does not close it a second time.
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}

	@Override
	protected void onPostExecute(Void result) {
        // The list holds every hole that has neither a no_aerial mark nor an existing cached file,
        // including holes with no thumbnail row at all.
        listener.onRoundThumbnailDownloadComplete(remainingDownloads);
	}

    /**
     * onNoAerialImageFound is called during the scan and onRoundThumbnailDownloadComplete at the
     * end of the task.
     */
    public static interface HoleMenuImageLoaderListener {
        void onNoAerialImageFound();
        void onRoundThumbnailDownloadComplete(List<DownloadRequest> remainingDownloads);
    }
}
