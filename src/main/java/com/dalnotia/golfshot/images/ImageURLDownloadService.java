package com.dalnotia.golfshot.images;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.dalnotia.golfshot2.CustomAsyncTask;
import com.dalnotia.golfshot.provider.WebImageCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Bound service that loads images by URL one at a time, serving from the WebImageCache provider
 * first and downloading only on a cache miss. Results reach registered listeners, not the caller.
 */
public class ImageURLDownloadService extends Service {

	/************************************************
	 * VARIABLES                            
	 ************************************************/	

	private final IBinder mBinder = new ImageURLDownloadServiceBinder();
	/**
	 * True from task start until onPostExecute. While set, checkQueue leaves queued URLs waiting,
	 * so at most one download runs.
	 */
	private boolean mIsImageURLDownloadTaskRunning;
	private Queue<String> mDownloadQueue;
	final private Object mDownloadQueueLock = new Object();
	private String mCurrentDownloadingURL;
	private DownloadImageURLAsyncTask mImageURLDownloadTask;
	// Listeners that get notified.
	private List<ImageURLDownloadServiceListener> mListeners = new ArrayList<ImageURLDownloadServiceListener>();
	/**
	 * Listeners are called while this lock is held. A listener must not add or remove listeners
	 * from inside its callback, because that would change the list during iteration.
	 */
	private Object mListenerLock = new Object();

	/************************************************
	 * OVERRIDES                          
	 ************************************************/	

	/* (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/************************************************
	 * PUBLIC METHODS                            
	 ************************************************/

	public boolean addListener(ImageURLDownloadServiceListener listener) {
		synchronized (mListenerLock) {
			return mListeners.add(listener);
		}
	}

	public boolean removeListener(ImageURLDownloadServiceListener listener) {
		synchronized (mListenerLock) {
			return mListeners.remove(listener);
		}
	}

	private void publishOnImageURLDownloadComplete(String url, Bitmap bitmap) {
		synchronized (mListenerLock) {
			for (ImageURLDownloadServiceListener listener : mListeners) {
				listener.onImageURLDownloadComplete(url, bitmap);
			}
		}
	}
	
	private void publishOnImageURLDownloadError(String url, String errorMessage) {
		synchronized (mListenerLock) {
			for (ImageURLDownloadServiceListener listener : mListeners) {
				listener.onImageURLDownloadError(url, errorMessage);
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		mDownloadQueue = new LinkedList<String>();
	}

	/**
	 * Each start clears cache rows older than thirty days (30*24*60*60*1000 = 2,592,000,000 ms).
	 * START_STICKY asks the system to recreate the service if it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Delete expired cached images.
		long thirtyDays = 30L * 24L * 60L * 60L * 1000L;
		long expires = System.currentTimeMillis() - thirtyDays;
		ContentResolver cr = getContentResolver();
		Uri uri = WebImageCache.CONTENT_URI;
		String selection = "modified_time" + "<?";
		String[] selectionArgs = { Long.toString(expires) };
		cr.delete(uri, selection, selectionArgs);
		return super.START_STICKY;
	}

	// Public call to get a specific image url
	public void getImageFromURL(String url){
		synchronized(mDownloadQueueLock) {
			mDownloadQueue.add(url);
		}
		checkQueue();   	
	}

	/************************************************
	 * PRIVATE METHODS                            
	 ************************************************/

	// Checks the download queue and downloads the front one
	private void checkQueue(){
		// The poll and the cache lookup happen only when no download is running. Otherwise
		// onPostExecute calls back here once the current one ends.
		if(!mIsImageURLDownloadTaskRunning){
			synchronized (mDownloadQueueLock){
				// Start the download at the front of the queue
				mCurrentDownloadingURL = mDownloadQueue.poll();
			}
			// Check if there is a current url to download 
			if (mCurrentDownloadingURL != null) {
				// Check if image is in database
				ContentResolver cr = getContentResolver();
				Uri uri = WebImageCache.CONTENT_URI;
				String selection = "url" + "=?";
				String[] selectionArgs = { mCurrentDownloadingURL };
				String[] projection = null; // All columns.
				Cursor cursor = cr.query(uri, projection, selection, selectionArgs, null);
				// On a cache hit, a decoded bitmap is published and checkQueue recurses, so
				// several cached URLs drain in one call.
				if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
					// First use the cached version.
					int dataColumn = cursor.getColumnIndex("image_data");
					byte[] data = cursor.getBlob(dataColumn);
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, null);
					if (bitmap != null) {
						publishOnImageURLDownloadComplete(mCurrentDownloadingURL, bitmap);
						cursor.close();
						// Check for the next image.
						checkQueue();
					} else {
						publishOnImageURLDownloadError(mCurrentDownloadingURL, "ERROR: couldnt get image");
						cursor.close();
						// Check for the next image.
						checkQueue();
					}
				} else {
					// We don't have an image, start downloading one.
					mImageURLDownloadTask = new DownloadImageURLAsyncTask();  
					// The flag is set after the task starts, and the current URL stays in
					// mCurrentDownloadingURL until the next poll.
					mImageURLDownloadTask.executeConcurrently(mCurrentDownloadingURL);
					mIsImageURLDownloadTaskRunning = true;
				}
				// Closes the cursor on the miss path. The hit paths have already closed it.
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
	}

	// Download image from URL
	private Bitmap createImage(String imageUrl) {
		// Returns null on a malformed URL, an I/O failure or bytes that do not decode as an image.
		byte[] data = null;
		Bitmap bitmap = null;

		// Try and download the url
		try {
			String[] contentType = new String[1];
			data = getByteArray(imageUrl, contentType);
		} catch (MalformedURLException e) {
			Log.e("", "malformed URL");
			e.printStackTrace();
		} catch (IOException e) { 
			Log.e("", "io exception");
			e.printStackTrace();
		} 
		// Create the bitmap
		if (data != null) {
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		}

		return bitmap;
	}

	// Downloads an image in the background, caches it and notifies the listeners.
	private class DownloadImageURLAsyncTask extends CustomAsyncTask<String, Object, Void> {
		/**
		 * Listeners for a download are notified from here, inside doInBackground.
		 */
		@Override
		protected Void doInBackground(String... imageURLs) {
			String imageURL = imageURLs[0];
			Bitmap bitmap = null;
			if (imageURL != null && imageURL.length() != 0) {
				// Download the image
				bitmap	= createImage(imageURL);
				if (bitmap != null) {
					// Convert bitmap to byte array.
					int quality = 100;
					// PNG is lossless, so the quality value is ignored.
					Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					bitmap.compress(format, quality, buffer);
					byte[] data = buffer.toByteArray();
					// Save bitmap byte array to cache provider.
					ContentValues values = new ContentValues();
					values.put("url", imageURL);
					values.put("image_data", data);
					// This timestamp is what the expiry delete in onStartCommand compares against.
					values.put("modified_time", System.currentTimeMillis());
					ContentResolver cr = getContentResolver();
					Uri uri = cr.insert(WebImageCache.CONTENT_URI, values);
					if (uri != null) {
						publishOnImageURLDownloadComplete(imageURL, bitmap);
					} else {
						// Error: couldn't save to database.
						// Remove the url image from the queue so it doesn't just keep trying again.
						synchronized (mDownloadQueueLock) {
							mDownloadQueue.remove(imageURL);
						}
						// Tell the listeners that there was an error downloading the image.
						publishOnImageURLDownloadError(imageURL, "ERROR: couldnt get image");
					}
				} else {
					// Error: couldn't create bitmap.
					// Remove the url image from the queue so it doesn't just keep trying again.
					synchronized (mDownloadQueueLock) {
						mDownloadQueue.remove(imageURL);
					}
					// Tell the listeners that there was an error downloading the image.
					publishOnImageURLDownloadError(imageURL, "ERROR: couldnt get image");
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Clearing the flag before checkQueue is required, or the next queued URL would never
			// start.
			mIsImageURLDownloadTaskRunning = false;
			checkQueue();
		}
	}

	/************************************************
	 * INNER CLASSES                       
	 ************************************************/

	public class ImageURLDownloadServiceBinder extends Binder {
		/**
		 * Lets in-process clients reach this instance to call getImageFromURL and add listeners.
		 */
		public ImageURLDownloadService getService() {
			return ImageURLDownloadService.this;
		}
	}

	/**
	 * Both callbacks carry the requested URL so a listener can match results to its own requests.
	 */
	public interface ImageURLDownloadServiceListener {
		void onImageURLDownloadComplete(String url, Bitmap bitmap);
		void onImageURLDownloadError(String url, String errorMessage);
	}

	/************************************************
	 * HELPER METHODS                            
	 ************************************************/

	private static final int IO_BUFFER_SIZE = 8 * 1024;

	/**
	 * Reads the whole response into memory in 8 KB chunks. HttpURLConnection throws IOException
	 * here for HTTP error statuses. contentType[0] receives the Content-Type header, or null if
	 * absent.
	 */
	private static byte[] getByteArray(String url, String[] contentType) throws MalformedURLException, IOException {
		URL aURL = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
		InputStream in = null;
		try {
			in = conn.getInputStream();
			contentType[0] = conn.getHeaderField("Content-Type");
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			byte[] buffer = new byte[IO_BUFFER_SIZE];
			int len;
			while ((len = in.read(buffer)) != -1) {
				stream.write(buffer, 0, len);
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
