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
import com.dalnotia.golfshot.images.ImageCache;
import com.dalnotia.golfshot.images.RecyclingBitmapDrawable;
import com.dalnotia.golfshot.images.ThumbnailImages;
import com.dalnotia.golfshot.images.Utils;

/**
 * This task is responsible for loading thumbnails for a single hole.
 */
public class HoleThumbnailLoaderAsyncTask extends CustomAsyncTask<Void, Void, Boolean> {
	
	/**
	 * Listener for the AsyncTask.
	 */
	public interface HoleThumbnailLoaderListener {
		
		/**
		 * Called when the AsyncTask completes the thumbnail load.
		 * @param success True if a thumbnail was found and cached, or false if it wasn't.
		 */
		public void onThumbnailDownloadComplete(boolean success);
		
	}

	private Context context;
	private ImageCache cache;
	private HoleThumbnailLoaderListener listener;
	
	private String uniqueId;
	private int hole;
	
	/**
	 * Constructs a new HoleThumbnailLoaderAsyncTask object for loading the aerial image 
	 * thumbnail of a single hole.
	 * @param context The context calling this AsyncTask.
	 * @param cache The cache the loaded thumbnail is added to.
	 * @param uniqueId The unique ID of the course for which the thumbnail is to be loaded.
	 * @param hole The hole number for which a thumbnail is to be loaded.
	 * @param listener Callback interface for AsyncTask status reporting.
	 */
	public HoleThumbnailLoaderAsyncTask(
			Context context, ImageCache cache, String uniqueId, int hole,
			HoleThumbnailLoaderListener listener) {
		this.context = context;
		this.cache = cache;
		this.uniqueId = uniqueId;
		this.hole = hole;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		ContentResolver resolver = context.getContentResolver();
		Resources res = context.getResources();
		
		BitmapDrawable bitmapDrawable;
		
		// See if we already have a thumbnail for this hole
		Uri uri = ThumbnailImages.getUri(uniqueId, hole);
		// Reads the single stored thumbnail row for this course and hole. With no row or a null
		// cursor the task reports false.
		Cursor c = resolver.query(uri, null, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				// Create a new BitmapDrawable from raw data in database
				byte[] byteArray = c.getBlob(c.getColumnIndex("image"));

				final BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 drops alpha and uses 2 bytes per pixel, half the memory of ARGB_8888.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				Bitmap thumnail = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
				
				if (Utils.hasHoneycomb()) {
					bitmapDrawable = new BitmapDrawable(res, thumnail);
				} else {
					bitmapDrawable = new RecyclingBitmapDrawable(res, thumnail);
				}
				// Keyed with HoleMenuFragment.hashKey(uniqueId, hole), the same key
				// RoundThumbnailLoaderAsyncTask uses for the same hole.
				cache.addBitmapToCache(HoleMenuFragment.hashKey(uniqueId, hole), bitmapDrawable);
				c.close();
				return true;
			}
			c.close();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Reports whether a thumbnail was cached; false covers both a missing row and a null
		// cursor.
		listener.onThumbnailDownloadComplete(result);
	}
	
}
