/*
 * Builds aerial hole images and keeps them in content providers, so screens can show a hole photo,
 * a cloud mask and a square thumbnail. Requests are added to a shared queue guarded by
 * mDownloadQueueLock, either through onStartCommand actions or by bound clients calling the public
 * methods directly. checkQueue starts one DownloadHoleAsyncTask at a time, and its onPostExecute
 * clears the running flag and calls checkQueue again, so queued holes are processed one after
 * another. Each task reuses stored images when present, and otherwise fetches map tiles over HTTP
 * and composes the three images. It reports each result as a local broadcast.
 */
package com.dalnotia.golfshot.aerialimagery;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.SparseArray;

import com.dalnotia.common.CustomAsyncTask;
import com.dalnotia.golfshot.binarydecoder.Node;
import com.dalnotia.golfshot.courses.CourseBinaryCache;
import com.dalnotia.golfshot.images.CloudImages;
import com.dalnotia.golfshot.images.HoleImages;
import com.dalnotia.golfshot.images.ThumbnailImages;
import com.dalnotia.golfshot2.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The Aerial Image Download Service.
 */
public class AerialImageDownloadService extends Service {

	/**
	 * HOLE_DOWNLOAD, ROUND_DOWNLOAD, REORDER and CANCEL are the actions onStartCommand accepts;
	 * the two COMPLETE actions are only sent out by this service through LocalBroadcastManager.
	 */
	public static final String ACTION_HOLE_DOWNLOAD = "action_hole_download";
	public static final String ACTION_HOLE_DOWNLOAD_COMPLETE = "action_hole_download_complete";
	public static final String ACTION_THUMBNAIL_DOWNLOAD_COMPLETE = "action_thumbnail_download_complete";
	public static final String ACTION_ROUND_DOWNLOAD = "action_round_download";
	public static final String ACTION_REORDER = "action_reorder";
	public static final String ACTION_CANCEL = "action_cancel";
	
	/**
	 * The course id and hole number extras go with single-hole requests and with completion
	 * broadcasts. The three array extras are parallel: index i of each describes one hole of the
	 * round. EXTRA_MIDDLE is the round hole number that reorder builds the queue around.
	 */
	public static final String EXTRA_COURSE_ID = "extra_coures_id";
	public static final String EXTRA_HOLE_NUMBER = "extra_hole_number";
	public static final String EXTRA_COURSE_ID_ARRAY = "extra_course_id_array";
	public static final String EXTRA_COURSE_HOLE_NUMBER_ARRAY = "extra_hole_number_array";
	public static final String EXTRA_ROUND_GROUP_ID = "extra_round_group_id";
	public static final String EXTRA_ROUND_HOLE_NUMBER_ARRAY = "extra_round_hole_number_array";
	public static final String EXTRA_ROUND_HOLE_COUNT = "round_hole_count";
	public static final String EXTRA_MIDDLE = "middle";
	
	/**
	 * Stroke widths are in meters and become pixels by dividing by metersPerPixel in createCloud.
	 * The opaqueness bounds are alpha values fed to lerp, and CLOUD_PASSES is how many strokes are
	 * drawn.
	 */
	private static final int CLOUD_MIN_STROKE = 50;
	private static final int CLOUD_MAX_STROKE = 75;
	private static final float CLOUD_MIN_OPAQUENESS = 0;
	private static final float CLOUD_MAX_OPAQUENESS = 255;
	private static final int CLOUD_PASSES = 100;
	private static final int CLOUD_BACKGROUND = Color.WHITE;
	/**
	 * The stored cloud is this fraction of the hole size in each dimension, e.g. a 800x1200 hole
	 * gives a 100x150 cloud.
	 */
	public static final float CLOUD_SCALE = .125f;
	
	private static final String TAG = AerialImageDownloadService.class
			.getSimpleName();

	private static final int IO_BUFFER_SIZE = 8192;
	
	/**
	 * Side length in pixels of the square thumbnail, read from resources in onCreate.
	 */
	private int mThumbnailSize;

	private LocalBroadcastManager mLocalBroadcastManager;
	
	/**
	 * Pending requests, always touched under mDownloadQueueLock; it may hold duplicates, which
	 * checkQueue strips when it takes one.
	 */
	private LinkedList<DownloadRequest> mDownloadQueue;
	
	private final Object mDownloadQueueLock = new Object();

	private DownloadHoleAsyncTask mCourseTask;

	/**
	 * Set when a task starts and cleared in onPostExecute; while true, checkQueue starts nothing,
	 * which keeps downloads to one at a time.
	 */
	private boolean mIsCourseTaskRunning;
	
	private DownloadRequest mCurrentDownloadRequest;
	
	/**
	 * Round whose holes fill the queue; downloadRound replaces the queue only when the incoming id
	 * differs, and cancelDownloads sets it back to null.
	 */
	private String mCurrentRoundId;
	
	/**
	 * Exclusive upper bound on round hole numbers when reorder rebuilds the queue.
	 */
	private int mCurrentHoleCount;

	private final IBinder mBinder = new AerialImageDownloadServiceBinder();

	/**
	 * Lets bound clients get the service instance and call getHoleImage, downloadRound and reorder
	 * on it directly.
	 */
	public class AerialImageDownloadServiceBinder extends Binder {
		public AerialImageDownloadService getService() {
			return AerialImageDownloadService.this;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private void broadcastThumbnailDownloadComplete(String uniqueCourseId,
			int courseHoleNumber) {
		Intent intent = new Intent(ACTION_THUMBNAIL_DOWNLOAD_COMPLETE);
		intent.putExtra(EXTRA_COURSE_ID, uniqueCourseId);
		intent.putExtra(EXTRA_HOLE_NUMBER, courseHoleNumber);
		mLocalBroadcastManager.sendBroadcast(intent);
	}

	private void broadcastHoleDownloadComplete(String uniqueCourseId,
			int holeNumber) {
		Intent intent = new Intent(ACTION_HOLE_DOWNLOAD_COMPLETE);
		intent.putExtra(EXTRA_COURSE_ID, uniqueCourseId);
		intent.putExtra(EXTRA_HOLE_NUMBER, holeNumber);
		mLocalBroadcastManager.sendBroadcast(intent);
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mThumbnailSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		
		mIsCourseTaskRunning = false;
		mDownloadQueue = new LinkedList<DownloadRequest>();
		mCurrentDownloadRequest = null;
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With START_STICKY the system may restart the service with a null intent, so null intents
		// and actions are ignored.
		if (intent == null) return START_STICKY;

		String action = intent.getAction();
		if (action == null) return START_STICKY;
		if (action.equals(ACTION_ROUND_DOWNLOAD)) {
			final String roundGroupId = intent.getStringExtra(EXTRA_ROUND_GROUP_ID);
			// A round is taken as 18 holes when the extra is absent.
			final int roundHoleCount = intent.getIntExtra(EXTRA_ROUND_HOLE_COUNT, 18);
			final String[] courseIds = intent.getStringArrayExtra(EXTRA_COURSE_ID_ARRAY);
			final int[] courseHoleNumbers = intent.getIntArrayExtra(EXTRA_COURSE_HOLE_NUMBER_ARRAY);
			final int[] roundHoleNumbers = intent.getIntArrayExtra(EXTRA_ROUND_HOLE_NUMBER_ARRAY);
			final int middle = intent.getIntExtra(EXTRA_MIDDLE, 0);
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					downloadRound(roundGroupId, roundHoleCount, courseIds, courseHoleNumbers, roundHoleNumbers, middle);
				}
			};
			// run() is called directly, so the action executes on the thread that delivered
			// onStartCommand; only the hole work itself moves to the async task.
			runnable.run();
		} else if (action.equals(ACTION_REORDER)) {
			final int middle = intent.getIntExtra(EXTRA_MIDDLE, 0);
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					reorder(middle);
				}
			};
			runnable.run();
		} else if(action.equals(ACTION_HOLE_DOWNLOAD)) {
			final String courseId = intent.getStringExtra(EXTRA_COURSE_ID);
			final int holeNumber = intent.getIntExtra(EXTRA_HOLE_NUMBER, 0);
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					getHoleImage(courseId, holeNumber);
				}
			};
			runnable.run();
		} else if(action.equals(ACTION_CANCEL)) {
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					cancelDownloads();
				}
			};
			runnable.run();
		}

		return START_STICKY;
	}
	
	/**
	 * addFirst puts an explicit hole request ahead of queued round holes. The round hole number -1
	 * marks it as having no place in a round.
	 */
	public void getHoleImage(String uniqueCourseId, int holeNumber) {
		synchronized (mDownloadQueueLock) {
			mDownloadQueue.addFirst(new DownloadRequest(uniqueCourseId, holeNumber, -1));
		}
		checkQueue();
	}

	/**
	 * Index i of courses, courseHoles and roundHoles forms one request, so the two int arrays must
	 * be at least as long as courses. If the round id matches the current round, the existing
	 * queue, which may be partly consumed, is kept. An empty courses array makes remaining.get(0)
	 * throw IndexOutOfBoundsException.
	 */
	public void downloadRound(String roundGroupId, int holeCount, String[] courses, int[] courseHoles, int[] roundHoles, int middle) {
		List<DownloadRequest> remaining = new ArrayList<DownloadRequest>();
		for (int i = 0; i < courses.length; ++i) {
			remaining.add(new DownloadRequest(courses[i], courseHoles[i], roundHoles[i]));
		}
		synchronized (mDownloadQueueLock) {
			if (!StringUtils.equals(roundGroupId, mCurrentRoundId)) {
				mCurrentRoundId = roundGroupId;
				mCurrentHoleCount = holeCount;

				mDownloadQueue.clear();
				for (DownloadRequest request : remaining) {
					mDownloadQueue.add(request);
				}
			}
		}

		// The middle round hole is compared with the first request's course hole number. For
		// example, with course holes 1 to 18 and middle 5, the queue is reordered around 5.
		if (middle > remaining.get(0).courseHoleNumber) {
			reorder(middle);
		}
		
		checkQueue();
	}

	/**
	 * Drains the queue into a SparseArray keyed by round hole number, where a later request with
	 * the same key replaces an earlier one. It then re-adds requests outward from holeNumber,
	 * treating valid keys as 0 to mCurrentHoleCount-1. For holeNumber 5 and 18 holes the order is
	 * 5, 6, 4, 7, 3, 8, 2, 9, 1, 10, 0, then 11 to 17. Keys outside that range, other than
	 * holeNumber itself, are not re-added.
	 */
	public void reorder(int holeNumber) {
		synchronized (mDownloadQueueLock) {
			if (mDownloadQueue.isEmpty()) return;
			
			SparseArray<DownloadRequest> oldRequests = new SparseArray<DownloadRequest>();
			DownloadRequest dr;
			while (!mDownloadQueue.isEmpty()) {
				dr = mDownloadQueue.poll();
				oldRequests.put(dr.roundHoleNumber, dr);
			}
			
			int upper = holeNumber + 1;
			int lower = holeNumber - 1;
			if (oldRequests.get(holeNumber) != null) {
				mDownloadQueue.add(oldRequests.get(holeNumber));
				oldRequests.remove(holeNumber);
			}
			while (upper < mCurrentHoleCount || lower > -1) {
				if (upper < mCurrentHoleCount && oldRequests.get(upper) != null) {
					mDownloadQueue.add(oldRequests.get(upper));
					oldRequests.remove(upper);
				}
				upper ++;
				
				if (lower > -1 && oldRequests.get(lower) != null) {
					mDownloadQueue.add(oldRequests.get(lower));
					oldRequests.remove(lower);
				}
				lower --;
			}
		}
		checkQueue();
	}
	
	/**
	 * A task already running finishes normally. Clearing the round id lets the next downloadRound
	 * refill the queue even for the same round.
	 */
	private void cancelDownloads() {
		synchronized (mDownloadQueueLock) {
			mDownloadQueue.clear();
			mCurrentRoundId = null;
		}
	}
	
	/**
	 * Takes the head of the queue and, when it is not null, starts a task for it and raises the
	 * running flag. poll returns null on an empty queue, so nothing starts.
	 */
	private void checkQueue() {
		if (!mIsCourseTaskRunning) {
			synchronized(mDownloadQueueLock) {
				mCurrentDownloadRequest = mDownloadQueue.poll();
				// remove returns true while another entry equal to the taken one remains, so the
				// empty loop deletes every duplicate.
				while (mDownloadQueue.remove(mCurrentDownloadRequest)) {
					// DO NOTHING - remove all entries that match pulled element
				}
			}
			if (mCurrentDownloadRequest != null) {
				mCourseTask = new DownloadHoleAsyncTask();
				mCourseTask.executeConcurrently(mCurrentDownloadRequest.uniqueCourseId, mCurrentDownloadRequest.courseHoleNumber, mCurrentDownloadRequest.roundHoleNumber);
				mIsCourseTaskRunning = true;
			}
		}
	}

	/**
	 * The params are the course id (String), course hole (Integer) and round hole (Integer), in
	 * the order checkQueue passes them.
	 */
	private class DownloadHoleAsyncTask extends CustomAsyncTask<Object, Object, Void> {

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Void doInBackground(Object... params) {
			String uniqueCourseId = (String) params[0];
			int courseHoleNumber = (Integer) params[1];
			int roundHoleNumber = (Integer) params[2];

			// Returning early still leads to onPostExecute, so the queue keeps moving.
			if (uniqueCourseId.isEmpty()) return null;
			if (courseHoleNumber == -1) return null;
			
			// First check if holes are already in database
			Bitmap hole = retrieveHole(uniqueCourseId, courseHoleNumber);
			Bitmap cloud = retrieveCloud(uniqueCourseId, courseHoleNumber);
			// Stored pieces are announced right away, even when the thumbnail still has to be
			// built; if all three exist they are recycled and nothing is rebuilt.
			if (hole != null && cloud != null) {
				broadcastHoleDownloadComplete(uniqueCourseId, courseHoleNumber);
			}
			Bitmap thumbnail = retrieveThumbnail(uniqueCourseId, courseHoleNumber);
			if (thumbnail != null) {
				broadcastThumbnailDownloadComplete(uniqueCourseId, courseHoleNumber);
			}
			// If holes are already in database, no need to create them
			if (thumbnail != null && hole != null && cloud != null) {
				hole.recycle();
				cloud.recycle();
				thumbnail.recycle();
				return null;
			}

			// If holes not in database, get hole data
			HoleRequestParams holeRequestParams = getHoleRequestParams(uniqueCourseId, courseHoleNumber);
			if (!holeRequestParams.isValid) return null;
			
			// Create hole bitmap
			AerialImageRequest aerialImageRequest = new AerialImageRequest(holeRequestParams);
			// createHole returns null after re-queueing the request when tiles fail; the cloud and
			// thumbnail are then skipped.
			hole = createHole(uniqueCourseId, courseHoleNumber, roundHoleNumber, aerialImageRequest);
			if (hole != null) {
				cloud = createCloud(uniqueCourseId, courseHoleNumber, aerialImageRequest);
			}
			if (hole != null && cloud != null) {
				// The thumbnail is drawn from the fresh hole and cloud, so it has to come before
				// they are recycled.
				thumbnail = createThumbnailBitmap(uniqueCourseId, courseHoleNumber, hole, cloud);
				hole.recycle();
				cloud.recycle();
				broadcastHoleDownloadComplete(uniqueCourseId, courseHoleNumber);
			}

			if (thumbnail != null) {
				thumbnail.recycle();
				broadcastThumbnailDownloadComplete(uniqueCourseId, courseHoleNumber);
			}

			return null;
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.d(TAG, "Hole download finished");
			// Clearing the flag before checkQueue is what lets the next queued request start.
			AerialImageDownloadService.this.mIsCourseTaskRunning = false;
			AerialImageDownloadService.this.checkQueue();
		}
	}

	/**
	 * The hole row stores a file name in the cache directory, not image bytes. The method returns
	 * null when there is no row or the file can't be read, and decodes as RGB_565.
	 */
	private Bitmap retrieveHole(String uniqueCourseId, int courseHoleNumber) {
		Uri uri = HoleImages.getUri(uniqueCourseId, courseHoleNumber);
		Bitmap hole = null;
		Cursor c = getContentResolver().query(uri, null, null, null, null);
		if (c != null && c.moveToFirst()) {
			String filename = c.getString(c.getColumnIndex("file_name"));
			File file = new File(getCacheDir(), filename);
			if (file.canRead()) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				hole = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			}
		}
		if (c != null) c.close();
		return hole;
	}

	private Bitmap retrieveCloud(String uniqueCourseId, int courseHoleNumber) {
		Uri uri = CloudImages.getUri(uniqueCourseId, courseHoleNumber);
		// The cloud is decoded as ARGB_8888 so its alpha channel, which the thumbnail relies on,
		// is kept.
		Bitmap cloud = retrieveBitmap(uri, "image", Bitmap.Config.ARGB_8888);
		return cloud;
	}

	private Bitmap retrieveThumbnail(String uniqueCourseId, int courseHoleNumber) {
		Uri uri = ThumbnailImages.getUri(uniqueCourseId, courseHoleNumber);
		Bitmap thumbnail = retrieveBitmap(uri, "image", Bitmap.Config.RGB_565);
		return thumbnail;
	}
	
	/**
	 * Reads a blob from the first row and decodes it with the given config; it returns null when
	 * there is no row or the bytes do not decode.
	 */
	private Bitmap retrieveBitmap(Uri uri, String columnName, Bitmap.Config config) {
		Bitmap bitmap = null;
		Cursor c = getContentResolver().query(uri, null, null, null, null);
		if (c != null && c.moveToFirst()) {
			byte[] bytes = c.getBlob(c.getColumnIndex(columnName));
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = config;
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
		}
		if (c != null) c.close();
		return bitmap;
	}

	/**
	 * Draws every tile at its offset onto an outer canvas, then rotates and crops that to the
	 * inner size. It saves the result as a PNG in the cache and inserts a row that points to it.
	 * On an I/O failure it appends the request to the tail of the queue for a later retry and
	 * returns null.
	 */
	private Bitmap createHole(String uniqueCourseId, int courseHoleNumber,
			int roundHoleNumber, AerialImageRequest aerialImageRequest) {
		TileRequest[] tileRequests = TileRequest
				.getTileRequests(aerialImageRequest);

		logMemory();

		// Create our Hole Bitmap
		Bitmap fullBitmap = Bitmap.createBitmap(aerialImageRequest.outerWidth,
				aerialImageRequest.outerHeight, Bitmap.Config.RGB_565);

		// Create a canvas for drawing
		Canvas fullCanvas = new Canvas(fullBitmap);
		byte[] array = null;
		Bitmap tileBitmap = null;
		TileRequest tileRequest;

		logMemory();

		Paint paint = new Paint();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		try {
			for (int i = 0; i < tileRequests.length; i++) {
				tileRequest = tileRequests[i];

				array = getTile(tileRequest);
				// A tile that doesn't decode leaves its area of the outer bitmap unfilled.
				if (array != null) {
					tileBitmap = BitmapFactory.decodeByteArray(array, 0,
							array.length, options);
					if (tileBitmap != null) {
						fullCanvas.drawBitmap(tileBitmap, tileRequest.offsetX,
								tileRequest.offsetY, paint);
						tileBitmap.recycle();
					}

					logMemory();
				}
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			fullBitmap.recycle();
			synchronized (mDownloadQueueLock) {
				mDownloadQueue.add(new DownloadRequest(uniqueCourseId, courseHoleNumber, roundHoleNumber));
			}
			return null;
		} catch (IOException e1) {
			e1.printStackTrace();
			fullBitmap.recycle();
			synchronized (mDownloadQueueLock) {
				mDownloadQueue.add(new DownloadRequest(uniqueCourseId, courseHoleNumber, roundHoleNumber));
			}
			return null;
		}

		// Create the rotated and cropped Hole Bitmap
		Bitmap finalBitmap = Bitmap.createBitmap(
				aerialImageRequest.innerWidth, aerialImageRequest.innerHeight,
				Bitmap.Config.RGB_565);

		// Create a canvas for drawing
		Canvas croppedCanvas = new Canvas(finalBitmap);

		// Create our matrix for transforms
		Matrix matrix = new Matrix();

		// Setup our matrix
		matrix.setRotate((float) aerialImageRequest.rotation,
				aerialImageRequest.innerOffset.x,
				aerialImageRequest.innerOffset.y);
		// setRotate turns the image about innerOffset, which stays fixed, and postTranslate then
		// moves that point to the origin. For example, innerOffset (200,150) ends at (0,0), so the
		// inner window becomes the whole final bitmap.
		matrix.postTranslate(-aerialImageRequest.innerOffset.x,
				-aerialImageRequest.innerOffset.y);
		croppedCanvas.drawBitmap(fullBitmap, matrix, new Paint(
				Paint.ANTI_ALIAS_FLAG));
		logMemory();

		fullBitmap.recycle();

		if (finalBitmap != null) {
			// Save the file to cache using a filename made up of courseId and holeNumber
			// and store this filename in the database
			String imageKey = new StringBuilder().append(aerialImageRequest.holeParams.courseId).append(aerialImageRequest.holeParams.holeNumber).toString();
			String imageFileName = getMd5Hash(imageKey);
			File imageFile = new File(getCacheDir(), imageFileName);
			try {
				FileOutputStream fOut = new FileOutputStream(imageFile);
				finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
				// The bitmap is still returned, but no row is inserted, so the next run will find
				// nothing and rebuild it.
				return finalBitmap;
			}

			double latitude = aerialImageRequest.topLeft.latitude;
			double longitude = aerialImageRequest.topLeft.longitude;
			double metersPerPixel = aerialImageRequest.metersPerPixel;
			// The direction is stored as the negated rotation.
			double direction = aerialImageRequest.rotation*-1.0;

			ContentValues values = new ContentValues();
			values.put("course_id", uniqueCourseId);
			values.put("hole_number", courseHoleNumber);
			values.put("latitude", latitude);
			values.put("longitude", longitude);
			values.put("meters_per_pixel", metersPerPixel);
			values.put("direction", direction);
			values.put("file_name", imageFileName);

			getContentResolver().insert(HoleImages.CONTENT_URI, values);
		}

		return finalBitmap;
	}

	/**
	 * Fills an ALPHA_8 canvas at full alpha and traces the hole's segments as a path, shifted 5
	 * pixels right inside a canvas 10 pixels wider. With SRC mode each stroke replaces alpha
	 * rather than blending. Passes run from widest and fully opaque to narrowest and nearly clear,
	 * so the centre line ends most transparent. At 0.5 meters per pixel, the first pass is 250 px
	 * wide at alpha 255 and the last is 101.5 px at alpha 2.
	 */
	private Bitmap createCloud(String uniqueCourseId, int courseHoleNumber,
			AerialImageRequest aerialImageRequest) {
		double metersPerPixel = aerialImageRequest.metersPerPixel;
		float minWidth = (float) (CLOUD_MIN_STROKE / metersPerPixel);
		float diffWidth = (float) (CLOUD_MAX_STROKE / metersPerPixel);
		int corner = CLOUD_BACKGROUND;
		Paint paint = new Paint();
		paint.setColor(corner);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);

		Bitmap cloudImage = Bitmap.createBitmap(
				aerialImageRequest.innerWidth + 10,
				aerialImageRequest.innerHeight, Bitmap.Config.ALPHA_8);
		Canvas canvas = new Canvas(cloudImage);
		canvas.drawColor(corner);

		CoordinateTranslator translator = new CoordinateTranslator(
				aerialImageRequest.topLeft,
				(float) aerialImageRequest.metersPerPixel,
				(float) aerialImageRequest.adjustedHoleDirection);

		CoordD[] coords = aerialImageRequest.holeParams.segments;
		PointD p;

		Path path = new Path();
		for (int i = 0; i < coords.length; i++) {
			p = translator.getPointForCoord(coords[i]);
			if (i == 0) {
				path.moveTo(p.x + 5, p.y);
			} else {
				path.lineTo(p.x + 5, p.y);
			}
		}

		float percent;
		float calculatedWidth;
		int calculatedAlpha;

		for (float i = CLOUD_PASSES; i > 0; i--) {
			percent = i / CLOUD_PASSES;

			calculatedAlpha = (int) lerp(CLOUD_MIN_OPAQUENESS,
					CLOUD_MAX_OPAQUENESS, percent);
			calculatedWidth = minWidth + diffWidth * percent;

			paint.setAlpha((int) calculatedAlpha);
			paint.setStrokeWidth(calculatedWidth);

			canvas.drawPath(path, paint);
		}

		// Scales down by CLOUD_SCALE, with the width rounded up and the height truncated: an inner
		// size of 801x1203 gives 101x150.
		Bitmap finalBitmap = Bitmap.createBitmap(
				(int) Math.ceil(aerialImageRequest.innerWidth * CLOUD_SCALE),
				(int) (aerialImageRequest.innerHeight * CLOUD_SCALE), Bitmap.Config.ARGB_8888);

		Canvas croppedCanvas = new Canvas(finalBitmap);
		Matrix matrix = new Matrix();
		matrix.postScale(CLOUD_SCALE, CLOUD_SCALE);
		croppedCanvas.drawColor(Color.TRANSPARENT);
		croppedCanvas.drawBitmap(cloudImage, matrix, new Paint(Paint.ANTI_ALIAS_FLAG));

		cloudImage.recycle();

		if (finalBitmap != null) {
			// The cloud is stored as PNG bytes in the image column rather than as a file.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

			ContentValues values = new ContentValues();
			values.put("course_id", uniqueCourseId);
			values.put("hole_number", courseHoleNumber);
			values.put("image", bos.toByteArray());

			getContentResolver().insert(CloudImages.CONTENT_URI, values);
		}

		return finalBitmap;
	}

	/**
	 * A percent of 1 gives max and 0 gives min; 0.5 between 0 and 255 gives 127.5.
	 */
	private static float lerp(float min, float max, float percent) {
		return (max * percent) + (min * (1 - percent));
	}

	/**
	 * Scales the hole so its height fills the square and centres it horizontally. For a 120 px
	 * thumbnail and a 400x800 hole, the scale is 0.15, the width 60 and translateX 30. Because
	 * preScale follows postTranslate, scaling is applied before translation. The cloud is
	 * stretched to (size+2) x size, so both of its translations are 0, and the extra 2 columns
	 * fall outside the canvas. SRC_IN with white paints white wherever the cloud is opaque.
	 */
	private Bitmap createThumbnailBitmap(String courseId, int courseHoleNumber, Bitmap hole, Bitmap cloud) {
		float width, height;
		float scale;
		float translateX, translateY;

		width = hole.getWidth();
		height = hole.getHeight();
		scale = mThumbnailSize / height;
		translateX = (mThumbnailSize - (width * scale)) / 2;
		translateY = (mThumbnailSize - (height * scale)) / 2;

		Bitmap bmHole = Bitmap.createBitmap(mThumbnailSize, mThumbnailSize,
				Bitmap.Config.RGB_565);
		Canvas canvasHole = new Canvas(bmHole);
		Matrix matrixHole = new Matrix();
		matrixHole.postTranslate(translateX, translateY);
		matrixHole.preScale(scale, scale);
		Paint paintHole = new Paint();
		paintHole.setFilterBitmap(true);
		canvasHole.drawColor(Color.WHITE);
		canvasHole.drawBitmap(hole, matrixHole, paintHole);

		width = cloud.getWidth();
		height = cloud.getHeight();
		float scaleX = (mThumbnailSize+2) / width;
		float scaleY = mThumbnailSize / height;
		translateX = ((mThumbnailSize+2) - (width * scaleX)) / 2;
		translateY = (mThumbnailSize - (height * scaleY)) / 2;

		Matrix matrixCloud = new Matrix();
		matrixCloud.postTranslate(translateX, translateY);
		matrixCloud.preScale(scaleX, scaleY);
		Paint paintCloud = new Paint();
		paintCloud.setFilterBitmap(true);
		paintCloud.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
		canvasHole.drawBitmap(cloud, matrixCloud, paintCloud);

		if (bmHole != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bmHole.compress(Bitmap.CompressFormat.PNG, 100, bos);

			ContentValues values = new ContentValues();
			values.put("course_id", courseId);
			values.put("hole_number", courseHoleNumber);
			values.put("image", bos.toByteArray());

			getContentResolver().insert(ThumbnailImages.CONTENT_URI, values);
		}

		return bmHole;
	}

	/**
	 * Builds request parameters from the course's cached binary node; the caller checks isValid.
	 */
	private HoleRequestParams getHoleRequestParams(String uniqueCourseId, int holeNumber) {
		Node node = CourseBinaryCache.getInstance().getNode(
				AerialImageDownloadService.this, uniqueCourseId);
		HoleRequestParams hrp = new HoleRequestParams(
				node, uniqueCourseId, holeNumber);
		return hrp;
	}

	private static final void forceGarbageCollection() {
	}

	private static final void logMemory() {
		forceGarbageCollection();
	}
	
	/**
	 * The content type comes back through a one-element array. The data is returned whatever the
	 * type, and a non-JPEG response is only logged; for Google, a PNG is logged as a quota
	 * problem.
	 */
	private byte[] getTile(TileRequest tileRequest) throws MalformedURLException,
			IOException {
		byte[] bitmapData = null;
		
		String url = tileRequest.getUrl();
		Log.d(TAG, url);

		String[] contentType = new String[1];
		bitmapData = getByteArray(url, contentType);
		if (!contentType[0].equals("image/jpeg")) {
			if (tileRequest.provider == AerialProvider.Google) {
				if (contentType[0].equals("image/png")) {
					Log.d(TAG, "Uh-oh, broke our quota");
				} else {
					Log.d(TAG, "Uh-oh, why didn't we get a jpg?");
				}
			} else {
				Log.d(TAG, "Something went wrong");
			}
		}

		return bitmapData;
	}

	/**
	 * Reads the whole body into memory in IO_BUFFER_SIZE chunks. HttpURLConnection throws an
	 * IOException from getInputStream for error statuses, which propagates to createHole. The
	 * connection is disconnected in every case.
	 */
	private static byte[] getByteArray(String urlString, String[] contentType)
			throws MalformedURLException, IOException {
		HttpURLConnection urlConnection = null;
		urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
		try {
			int responseCode = urlConnection.getResponseCode();
			String responseMessage = urlConnection.getResponseMessage();
			Log.d(TAG, "MSG - " + responseCode + " - " + responseMessage);
			InputStream in = urlConnection.getInputStream();
			try {
				contentType[0] = urlConnection.getHeaderField("Content-Type");

				ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[IO_BUFFER_SIZE];
				int len;
				while ((len = in.read(buffer)) != -1) {
					dataStream.write(buffer, 0, len);
				}
				byte[] data = dataStream.toByteArray();
				dataStream.close();
				return data;
			} finally {
				in.close();
			}
		} finally {
			urlConnection.disconnect();
		}
	}
	
	private static final String getMd5Hash(String input) {
		String md5 = null;
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(input.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (byte aMessageDigest : messageDigest) {
				// OR-ing in 0x100 forces three hex digits, and substring keeps the last two, so
				// byte 0x0A becomes "10a" and then "0a". The method returns null if MD5 is
				// unavailable.
				hexString.append(Integer.toHexString((aMessageDigest & 0xFF) | 0x100).substring(1,3));
			}

			md5 = hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return md5;
	}
}
