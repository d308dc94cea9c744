/*
 * Fetches a golfer's profile photo as raw bytes and announces it through a local broadcast, one
 * intent at a time on the IntentService worker thread. onHandleIntent first looks for a photo
 * stored under the golfer's unique id. On a miss it picks a URL from the golfers table or from the
 * intent, downloads it with getByteArray and stores the bytes. broadcastResult then sends the
 * bytes to local receivers.
 */
package com.dalnotia.golfshot.images;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dalnotia.golfshot.provider.Golfers;
import com.dalnotia.golfshot.provider.ProfilePhotos;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;

public class ProfilePhotoService extends IntentService {
	public final static String TAG = ProfilePhotoService.class.getSimpleName();
	public final static String CONTENT_TYPE = "Content-Type";
	public final static String ACTION_PROFILE_PHOTO_READY = "com.dalnotia.tourcaddie.ProfilePhotoReady";
	/**
	 * These keys are both intent extra names and provider column names, so renaming one changes
	 * the extras and the queries together.
	 */
	public final static String PROFILE_PHOTO_URL = "profile_photo_url";
	public final static String UNIQUE_ID = "unique_id";
	public final static String IMAGE_DATA = "image_data";

	/**
	 * Passes TAG to IntentService as the name of its worker thread.
	 */
	public ProfilePhotoService() {
		super(ProfilePhotoService.TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String uniqueId = intent.getStringExtra(UNIQUE_ID);
		String profileUrl = intent.getStringExtra(PROFILE_PHOTO_URL);
		String imageUrl = null;
		byte[] data = null;
		// Runs only when at least one extra is non-empty; a missing id becomes an empty string so
		// the selection argument is never null.
		if (StringUtils.isNotEmpty(uniqueId) || StringUtils.isNotEmpty(profileUrl)) {
			if (StringUtils.isEmpty(uniqueId)) {
				uniqueId = "";
			}

			ContentResolver cr = getContentResolver();
			// Try and load the profile photo from the database.
			Cursor cursor = cr.query(ProfilePhotos.CONTENT_URI,
					new String[] { IMAGE_DATA }, UNIQUE_ID + "=?", new String[] { uniqueId }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					data = cursor.getBlob(cursor.getColumnIndex(IMAGE_DATA));
				}
				cursor.close();
			}

			// The network is tried only when no stored photo exists; a stored hit leaves imageUrl
			// null, so that broadcast carries a null URL.
			if (data == null) {
				// Query the golfers table and get the profile picture url.
				cursor = cr.query(Golfers.CONTENT_URI,
						new String[] { PROFILE_PHOTO_URL }, UNIQUE_ID + "=?", new String[] { uniqueId }, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						imageUrl = cursor.getString(cursor.getColumnIndex(PROFILE_PHOTO_URL));
					}
					cursor.close();
				}
				// A URL from the golfers table takes priority; the intent's URL is used only when
				// the row is missing or its URL is empty.
				if (StringUtils.isEmpty(imageUrl)) {
					imageUrl = profileUrl;
				}
				if (StringUtils.isNotEmpty(imageUrl)) {
					// Try and download the image from the server.
					try {
						data = getByteArray(imageUrl);
					} catch (MalformedURLException e) {
						Log.e(TAG, "malformed URL");
						e.printStackTrace();
					} catch (IOException e) { 
						Log.e(TAG, "io exception");
						e.printStackTrace();
					}
					// Insert the profile photo into the database.
					if (data != null && StringUtils.isNotEmpty(uniqueId)) {
						// Bytes are cached only under a non-empty id, so a download requested by
						// URL alone is broadcast but not stored.
						ContentValues values = new ContentValues();
						values.put(UNIQUE_ID, uniqueId);
						values.put("image_url", imageUrl);
						values.put(IMAGE_DATA, data);
						cr.insert(ProfilePhotos.CONTENT_URI, values);
					}
				}
			}
			// A failed download leaves data null and sends no broadcast, so receivers hear nothing
			// on failure.
			if (data != null) {
				broadcastResult(uniqueId, data, imageUrl);
			}
		}
	}

	/**
	 * Sends the id, the bytes and the URL under the same extra keys used for input, to receivers
	 * registered for ACTION_PROFILE_PHOTO_READY.
	 */
	private void broadcastResult(String uniqueId, byte[] data, String imageUrl) {
		Intent intent = new Intent();
		intent.setAction(ACTION_PROFILE_PHOTO_READY);
		intent.putExtra(UNIQUE_ID, uniqueId);
		intent.putExtra(IMAGE_DATA, data);
		intent.putExtra(PROFILE_PHOTO_URL, imageUrl);
		LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
		bm.sendBroadcast(intent);
	}

	// HELPER METHODS

	private static final int IO_BUFFER_SIZE = 8 * 1024;
	/**
	 * Reads the whole response body into memory in 8 KB chunks; the finally block closes the
	 * stream and disconnects even when reading throws.
	 */
	private static byte[] getByteArray(String url) throws MalformedURLException, IOException {
		URL aURL = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
		InputStream in = null;
		try {
			in = conn.getInputStream();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			byte[] buffer = new byte[IO_BUFFER_SIZE];
			int length;
			while ((length = in.read(buffer)) != -1) {
				stream.write(buffer, 0, length);
			}
			byte[] data = stream.toByteArray();
			stream.close();
			return data;
		} finally {
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
	}
}
