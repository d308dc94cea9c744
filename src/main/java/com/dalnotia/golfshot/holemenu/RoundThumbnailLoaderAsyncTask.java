package com.dalnotia.golfshot.holemenu;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.dalnotia.common.CustomAsyncTask;
import com.dalnotia.golfshot.aerialimagery.DownloadRequest;
import com.dalnotia.golfshot.images.ImageCache;
import com.dalnotia.golfshot.images.RecyclingBitmapDrawable;
import com.dalnotia.golfshot.images.ThumbnailImages;
import com.dalnotia.golfshot.images.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * This task is responsible for loading thumbnails for all holes on the round.
 */
public class RoundThumbnailLoaderAsyncTask extends CustomAsyncTask<Void, Void, Void> {
	
	/**
	 * Listener for the AsyncTask.
	 */
	public interface HoleMenuImageLoaderListener {
		
		/**
		 * Called when the AsyncTask completes the thumbnail load.
		 * @param remainingHoleThumbnailsToGet A list of holes and courses that still need their thumbnails.
		 */
		public void onRoundThumbnailDownloadComplete(List<DownloadRequest> remainingHoleThumbnailsToGet);
		
	}

	/**
	 * Held as a field so onCancelled can close a cursor left open by an early return.
	 */
	private ContentResolver contentResolver;
	private Resources resources;
	private Cursor cursor;
	private ImageCache cache;
	private HoleMenuImageLoaderListener listener;
	
	private String frontCourseUniqueId;
	private int frontHoleCount;
	
	private String backCourseUniqueId;
	private int backHoleCount;
	
	/**
	 * Every hole is first added here, and holes found in the thumbnail table are removed. What is
	 * left goes to the listener.
	 */
	private List<DownloadRequest> remainingDownloads;

	/**
	 * Constructs a new RoundThumbnailLoaderAsyncTask object for loading the aerial image 
	 * thumbnails of all holes of the round.
	 * @param context The context calling this AsyncTask.
	 * @param cache The cache the loaded thumbnails are added to.
	 * @param listener Callback interface for AsyncTask status reporting.
	 * @param frontHoleCount The number of holes on the front course.
	 * @param frontCourseUniqueId The unique ID of the front course for which thumbnails are to be loaded.
	 * @param backHoleCount The number of holes on the back course.
	 * @param backCourseUniqueId The unique ID of the back course for which thumbnails are to be loaded.
	 */
	public RoundThumbnailLoaderAsyncTask(
			Context context, ImageCache cache, HoleMenuImageLoaderListener listener,
			int frontHoleCount, String frontCourseUniqueId,
			int backHoleCount, String backCourseUniqueId) {
		this.contentResolver = context.getContentResolver();
		this.resources = context.getResources();
		this.cache = cache;
		this.listener = listener;
		
		this.frontHoleCount = frontHoleCount;
		this.frontCourseUniqueId = frontCourseUniqueId;
		
		this.backHoleCount = backHoleCount;
		this.backCourseUniqueId = backCourseUniqueId;
	}

	@Override
	protected Void doInBackground(Void... args) {
		// Clear out old list and start/create the new one
		remainingDownloads = new ArrayList<DownloadRequest>();
		
		// Check for cached images for the holes on the front course
		int i;
		if (frontHoleCount > 0) {
			for (i=0; i<frontHoleCount; i++) {
				// Front requests pass i for both hole arguments. Back requests below add
				// frontHoleCount, so back hole 0 after nine front holes is 9.
				remainingDownloads.add(new DownloadRequest(frontCourseUniqueId, i, i));
			}
			
			Uri uri = ThumbnailImages.getUri(frontCourseUniqueId);
			cursor = contentResolver.query(uri, null, null, null, null);
			
			BitmapDrawable bitmapDrawable;
			int hole;
			
			// moveToNext from the initial position visits every row. A null cursor skips loading,
			// and every front hole then stays in remainingDownloads.
			while (cursor != null && cursor.moveToNext()) {
				// Get the hole number
				hole = cursor.getInt(cursor.getColumnIndex("hole_number"));
				
				// Create bitmap from raw data in the database
				byte[] byteArray = cursor.getBlob(cursor.getColumnIndex("image"));
				
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				Bitmap thumnail = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
				
				if (Utils.hasHoneycomb()) {
					bitmapDrawable = new BitmapDrawable(resources, thumnail);
				} else {
					bitmapDrawable = new RecyclingBitmapDrawable(resources, thumnail);
				}

				// If task is cancelled return
				if (isCancelled() || cache == null) {
					return null;
				}
				
				// If we get down here before checking for a canceled task,
				// it would cause a NullPointerException
				cache.addBitmapToCache(HoleMenuFragment.hashKey(frontCourseUniqueId, hole), bitmapDrawable);
				
				// Removal matches by equals, so the request must use the same arguments as the one
				// added above.
				remainingDownloads.remove(new DownloadRequest(frontCourseUniqueId, hole, hole));
				
				// Notify the UI that an image has been loaded
				publishProgress();
			}
			
			// Close cursor if not needed anymore
			if (cursor != null) {
				cursor.close();
				// Cleared so onCancelled does not close the same cursor twice.
				cursor = null;
			}
		}
		
		// If we have a back course we need to check for cached images
		// for its holes as well
		if (backHoleCount > 0) {
			for (i=0; i<backHoleCount; i++) {
				remainingDownloads.add(new DownloadRequest(backCourseUniqueId, i, frontHoleCount + i));
			}
			
			Uri uri = ThumbnailImages.getUri(backCourseUniqueId);
			cursor = contentResolver.query(uri, null, null, null, null);

			BitmapDrawable bitmapDrawable;
			int hole;

			while (cursor != null && cursor.moveToNext()) {
				// Get the hole number
				hole = cursor.getInt(cursor.getColumnIndex("hole_number"));
				
				// Create bitmap from raw data in the database
				byte[] byteArray = cursor.getBlob(cursor.getColumnIndex("image"));
				
				// Decoded with default options, unlike the RGB_565 decode used for the front
				// course.
				Bitmap thumnail = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
				
				if (Utils.hasHoneycomb()) {
					bitmapDrawable = new BitmapDrawable(resources, thumnail);
				} else {
					bitmapDrawable = new RecyclingBitmapDrawable(resources, thumnail);
				}

				// If task is cancelled return
				if (isCancelled() || cache == null) {
					return null;
				}
				
				// If we get down here before checking for a canceled task,
				// it would cause a NullPointerException
				cache.addBitmapToCache(HoleMenuFragment.hashKey(backCourseUniqueId, hole), bitmapDrawable);
				
				// Uses the same frontHoleCount offset as the request added above, or the removal
				// would not match.
				remainingDownloads.remove(new DownloadRequest(backCourseUniqueId, hole, frontHoleCount + hole));
				
				// Notify the UI that an image has been loaded
				publishProgress();
			}
			
			// Close cursor if not needed anymore
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Passes the holes that had no stored thumbnail; the list is empty when every hole was
		// found.
		listener.onRoundThumbnailDownloadComplete(remainingDownloads);
	}
	
	@Override
	protected void onCancelled(Void result) {
		// Closes a cursor left open when the task returned early inside a loop.
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}
}
