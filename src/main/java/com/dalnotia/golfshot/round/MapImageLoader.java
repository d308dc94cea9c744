/*
 * Background task that gathers one hole's map images for a listener. It reads the cloud image blob
 * and the aerial image's position, scale, direction and file name from two content queries. It
 * then decodes the aerial file from the app cache directory with the requested bitmap config. If
 * any piece is missing, the task reports failure instead of delivering partial data. The open
 * cursor is kept in a field so cancellation can close it.
 */
package com.dalnotia.golfshot.round;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.dalnotia.common.CustomAsyncTask;
import com.dalnotia.golfshot.images.CloudImages;
import com.dalnotia.golfshot.images.HoleImages;

import java.io.File;

public class MapImageLoader extends CustomAsyncTask<Void, Void, Boolean> {

	private static final String TAG = MapImageLoader.class.getSimpleName();

	private Context context;
	private ContentResolver contentResolver;
	private MapImageLoaderListener listener;
	private String uniqueCourseId;
	private int hole;
	private Bitmap.Config config;

	/**
	 * Field rather than local so onCancelled can close a cursor that was left open by a cancel in
	 * mid-query.
	 */
	private Cursor cursor;

	private double latitude, longitude, metersPerPixel, direction;

	private Bitmap cloud, aerial;

	public MapImageLoader(Context context, MapImageLoaderListener listener, String uniqueCourseId, int hole, Bitmap.Config config) {
		this.context = context;
		this.contentResolver = context.getContentResolver();
		this.listener = listener;
		this.uniqueCourseId = uniqueCourseId;
		this.hole = hole;
		this.config = config;
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		Log.d(TAG, "Started loading image");

		// Without a course id there is nothing to query, and the listener is told the download
		// failed.
		if(uniqueCourseId == null) {
			return false;
		}

		// Starts true and is cleared by any missing piece. Later steps still run, so some fields
		// may be filled even when the result is false.
		boolean result = true;

		// Try to load cloud image from database.
		Uri uri = CloudImages.getUri(uniqueCourseId, hole);
		cursor = contentResolver.query(uri, null, null, null, null);
		// Only the first row is read.
		if(cursor != null && cursor.moveToFirst()) {
			int index = cursor.getColumnIndex("image");
			byte[] data = cursor.getBlob(index);
			cloud = BitmapFactory.decodeByteArray(data, 0, data.length);
		} else {
			result = false;
		}
		if(cursor != null) {
			cursor.close();
			cursor = null;
		}

		// Checked between the two queries so a cancelled task skips the aerial lookup and file
		// decode.
		if(isCancelled()) {
			return false;
		}

		// Try to load aerial stuff.
		uri = HoleImages.getUri(uniqueCourseId, hole);
		cursor = contentResolver.query(uri, null, null, null, null);
		if(cursor != null && cursor.moveToFirst()) {
			int index = cursor.getColumnIndex("latitude");
			latitude = cursor.getDouble(index);

			index = cursor.getColumnIndex("longitude");
			longitude = cursor.getDouble(index);

			index = cursor.getColumnIndex("meters_per_pixel");
			metersPerPixel = cursor.getDouble(index);

			index = cursor.getColumnIndex("direction");
			direction = cursor.getDouble(index);

			index = cursor.getColumnIndex("file_name");
			String filename = cursor.getString(index);

			// The stored file name is resolved against the app cache directory. canRead is false
			// when the file is absent, and that counts as failure.
			File file = new File(context.getCacheDir(), filename);
			if(file.canRead()) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// The caller's config sets the pixel format. For example, RGB_565 uses 2 bytes per
				// pixel against 4 for ARGB_8888.
				opts.inPreferredConfig = config;
				aerial = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		if(cursor != null) {
			cursor.close();
			cursor = null;
		}

		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if(result) {
			Log.d(TAG, "Download succeeded");
			listener.onDownloadComplete(cloud, aerial, latitude, longitude, metersPerPixel, direction);
		} else {
			Log.d(TAG, "Download failed");
			listener.onDownloadFailed();
		}
	}

	@Override
	protected void onCancelled(Boolean result) {
		// Closes a cursor still held when cancellation arrived. Each normal path already closes it
		// and sets the field to null.
		if(cursor != null) {
			cursor.close();
			cursor = null;
		}
	}

	public static interface MapImageLoaderListener {
		public void onDownloadComplete(Bitmap cloud, Bitmap aerial, double latitude, double longitude, double metersPerPixel, double direction);
		public void onDownloadFailed();
	}

}
