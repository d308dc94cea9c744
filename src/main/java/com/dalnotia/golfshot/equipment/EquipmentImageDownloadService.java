/*
 * Bound service that delivers club equipment images to registered listeners. Clients get the
 * service through the binder, add a listener and call getEquipmentImage. Requests go to the front
 * of a queue, and checkQueue runs one DownloadEquipmentImageAsyncTask at a time. The task first
 * decodes an image_data blob saved for the club's unique id; otherwise it downloads the image URL,
 * stores the bytes on that row and reports completion or an error. When a task ends, onPostExecute
 * clears the running flag and calls checkQueue again, which chains the remaining requests.
 */
package com.dalnotia.golfshot.equipment;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.dalnotia.common.CustomAsyncTask;
import com.dalnotia.golfshot2.provider.equipment.EquipmentTable;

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

public class EquipmentImageDownloadService extends Service {

	public interface EquipmentImageDownloadServiceListener {
		void onEquipmentImageDownloadComplete(Club club, Bitmap equipmentImage);
		void onEquipmentImageDownloadError(Club club, String error);
	}

	private class DownloadEquipmentImageAsyncTask extends CustomAsyncTask<Club, Object, Void> {
		@Override
		protected Void doInBackground(Club... params) {
			
			// get parameters
			Club equipment = params[0];
			
			// A null club, or a club with no image URL, ends the task without any listener call.
			if (equipment != null) {
				final String url = equipment.imageURL;
				
				// validate inputs
				if (url != null && url.length() != 0) {

					// try to retrieve equipment image from database
					Bitmap image = retrieveEquipmentImage(equipment);

					// found it? return it
					if (image != null) {
						// Listeners are called from doInBackground, so they run on the task's
						// background thread.
						publishOnEquipmentImageDownloadComplete(equipment, image);
					}
					
					// did we find it?
					if (image == null) {
						// create equipment image (which includes downloading it)
						image = createEquipmentImage(equipment);
						
						// created (and downloaded) it? return it
						if (image != null) {
							publishOnEquipmentImageDownloadComplete(equipment, image);
						}
						else {
							// Reached when the download fails or the downloaded bytes do not
							// decode as a bitmap.
							publishOnEquipmentImageDownloadError(equipment, "ERROR: couldnt get image");
						}
					}
				}
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Clearing the flag before checkQueue lets the next queued club start; without this
			// the queue would stop after one download.
			super.onPostExecute(result);
			
			// mark as not running
			mIsEquipmentImageDownloadTaskRunning = false;
			
			// check queue for existing images to download
			checkQueue();
		}
		
	}
	
	// private constants
	private static final int IO_BUFFER_SIZE = 8 * 1024;
	
	// private members
	private final IBinder mBinder = new EquipmentImageDownloadServiceBinder();
	private Club mCurrentDownloadingClub;
	private DownloadEquipmentImageAsyncTask mEquipmentImageDownloadTask;
	/**
	 * Used as a stack through addFirst and poll, so the newest request is served next.
	 */
	private Queue<Club> mDownloadQueue;
	private final Object mDownloadQueueLock = new Object();
	/**
	 * Set and read only in checkQueue and onPostExecute, outside mDownloadQueueLock.
	 */
	private boolean mIsEquipmentImageDownloadTaskRunning;
	private List<EquipmentImageDownloadServiceListener> mListeners = new ArrayList<EquipmentImageDownloadServiceListener>();
	private Object mListenerLock = new Object();
	
	@Override
	public IBinder onBind(Intent in) {
		return mBinder;
	}
	
	public boolean addListener(EquipmentImageDownloadServiceListener listener) {
		synchronized (mListenerLock) {
			return mListeners.add(listener);
		}
	}
	
	public boolean removeListener(EquipmentImageDownloadServiceListener listener) {
		synchronized (mListenerLock) {
			return mListeners.remove(listener);
		}
	}
	
	private void publishOnEquipmentImageDownloadComplete(Club equipment, Bitmap equipmentImage) {
		synchronized (mListenerLock) {
			for (EquipmentImageDownloadServiceListener listener : mListeners) {
				// Callbacks run while mListenerLock is held, so addListener or removeListener on
				// another thread waits until every callback returns.
				listener.onEquipmentImageDownloadComplete(equipment, equipmentImage);
			}
		}
	}
	
	private void publishOnEquipmentImageDownloadError(Club equipment, String error) {
		synchronized (mListenerLock) {
			for (EquipmentImageDownloadServiceListener listener : mListeners) {
				listener.onEquipmentImageDownloadError(equipment, error);
			}
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// create and initialize queue
		mDownloadQueue = new LinkedList<Club>();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Asks the system to recreate the service if its process is killed; onCreate then starts
		// with a new empty queue.
		return START_STICKY;
	}

	/**
	 * Adding to the front means a later request is downloaded before earlier ones still waiting; a
	 * club already being downloaded is not affected.
	 */
	public void getEquipmentImage(Club equipment) {
		synchronized (mDownloadQueueLock) {
			((LinkedList<Club>)mDownloadQueue).addFirst(equipment);
		}
		checkQueue();
	}
	
	private void checkQueue() {
		// only start new task if there are no tasks running
		if (!mIsEquipmentImageDownloadTaskRunning) {
			synchronized (mDownloadQueueLock) {
				// poll returns null on an empty queue, and then no task is started.
				mCurrentDownloadingClub = mDownloadQueue.poll();
			}
			
			// found something in queue
			if (mCurrentDownloadingClub != null) {
				// execute new task
				mEquipmentImageDownloadTask = new DownloadEquipmentImageAsyncTask();
				mEquipmentImageDownloadTask.executeConcurrently(new Club[] { mCurrentDownloadingClub });
				
				// mark as running
				mIsEquipmentImageDownloadTaskRunning = true;
			}
		}
	}
	
	private Bitmap retrieveEquipmentImage(Club equipment) {
		Bitmap image = null;
		Cursor cursor = getContentResolver().query(EquipmentTable.getContentUri(), new String[] { "image_data" }, "unique_id=?", new String[] { equipment.equipmentUID }, null);
		
		// Only the first matching row is read; a missing row or null blob returns null so the
		// caller downloads instead.
		if ((cursor != null) && (cursor.getCount() > 0) && (cursor.moveToFirst())) {
			byte[] imageData = cursor.getBlob(cursor.getColumnIndex("image_data"));
			
			if (imageData != null) {
				image = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, null);
			}
		}
		
		if (cursor != null) {
			cursor.close();
		}
		
		return image;
	}
	
	private Bitmap createEquipmentImage(Club equipment) {
		byte[] byteArray = null;
		Bitmap image = null;

		try {
			String[] contentType = new String[1];
			byteArray = getByteArray(equipment.imageURL, contentType);
		}
		catch (MalformedURLException e) {
			Log.e("", "malformed URL");
			e.printStackTrace();
		}
		catch (IOException e) {
			Log.e("", "io exception");
			e.printStackTrace();
		}
		
		if (byteArray != null) {
			image = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
		}

		// Bytes are saved only when they decode, and the update changes the existing row with the
		// club's unique id without inserting a new one.
		if (image != null) {
			ContentValues values = new ContentValues();
			values.put("image_data", byteArray);
			
			getContentResolver().update(EquipmentTable.getContentUri(), values, "unique_id=?", new String[] { equipment.equipmentUID });
		}

		return image;
	}

	/**
	 * Reads the whole response body into memory in 8 KB chunks until read returns -1, and writes
	 * the Content-Type header into contentType[0]. The finally block disconnects the connection on
	 * both success and failure.
	 */
	private static byte[] getByteArray(String urlStr, String[] contentType) throws MalformedURLException, IOException {
		URL url = new URL(urlStr);
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		InputStream in = null;
		try {
		urlConnection.getResponseCode();
		urlConnection.getResponseMessage();
		in = urlConnection.getInputStream();
		contentType[0] = urlConnection.getHeaderField("Content-Type");
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		byte[] temp = new byte[IO_BUFFER_SIZE];
		while (true) {
			int len = in.read(temp);
			if (len == -1) {
				break;
			}
			bStream.write(temp, 0, len);
		}

		byte[] byteArray = bStream.toByteArray();
		bStream.close();
		in.close();
		return byteArray;
		}
		finally {
			if (in != null) {
				in.close();
			}
			urlConnection.disconnect();
		}
	}

	public class EquipmentImageDownloadServiceBinder extends Binder {
		public EquipmentImageDownloadService getService() {
			return EquipmentImageDownloadService.this;
		}
	}
	
}
