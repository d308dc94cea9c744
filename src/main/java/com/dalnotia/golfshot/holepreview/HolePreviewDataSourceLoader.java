package com.dalnotia.golfshot.holepreview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.dalnotia.common.CustomAsyncTask;
import com.dalnotia.golfshot.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot.binarydecoder.Decoder;
import com.dalnotia.golfshot.binarydecoder.Node;
import com.dalnotia.golfshot.courses.CourseBinary;
import com.dalnotia.golfshot.courses.CourseBinaryDecrypter;
import com.dalnotia.golfshot.provider.Courses;
import com.dalnotia.golfshot.round.MapImageLoader;

/**
 * Loads the hole image first, then queries and decodes the course binary. The listener is called
 * once, after both have finished.
 */
public class HolePreviewDataSourceLoader implements MapImageLoader.MapImageLoaderListener {

	public interface HolePreviewDataSourceLoaderListener {
		public void onHolePreviewDataSourceCompleted(HolePreviewDataSource result);
	}

	private HolePreviewDataSource mDataSource;

	private Context mContext;
	private String mCourseId;
	private int mHoleNumber;
	
	private MapImageLoader mImageLoader;
	
	private HolePreviewDataSourceLoaderListener mListener;
	
	public HolePreviewDataSourceLoader(Context context, String courseid, int hole) {
		mContext = context;
		mCourseId = courseid;
		mHoleNumber = hole;
		mListener = null;
		mDataSource = new HolePreviewDataSource();
	}

	public void start(HolePreviewDataSourceLoaderListener listener) {
		// Set listener and start loading the hole image; hole data follows
		mListener = listener;
		loadImageData();
	}

	public void cancel() {
		mImageLoader.cancel(true);
		holeDataLoader.cancel(true);
	}
	
	private void loadImageData() {
		mImageLoader = new MapImageLoader(mContext, this, mCourseId, mHoleNumber, Bitmap.Config.ARGB_8888);
		mImageLoader.executeConcurrently();
	}
	
	private void loadHoleData() {
		holeDataLoader.executeConcurrently();
	}
	
	// Async task to grab binary data from database
	CustomAsyncTask<Void, Void, HoleRequestParams> holeDataLoader = new CustomAsyncTask<Void, Void, HoleRequestParams>() {

		@Override
		protected HoleRequestParams doInBackground(Void... params) {
			// Stays null when the task is cancelled or no course row matches.
			HoleRequestParams requestParams = null;
			
			if (!isCancelled()) {
				String whereClause;
				String[] whereArgs;
				whereClause = "unique_id=?";
				whereArgs = new String[] { mCourseId };
	
				// Does a query against the table and returns a Cursor
				Cursor c = mContext.getContentResolver().query(
					Courses.CONTENT_URI, // The content URI of the courses table
					null, // Return all columns
					whereClause, whereArgs, // Selection and Args for Where clause
					null); // Don't sort results
				
				if (c != null) {
					if (c.moveToFirst()) {
						byte[] binary = c.getBlob(c.getColumnIndex("binary_object"));
						c.close();
						// Unencrypt data
						binary = CourseBinaryDecrypter.decrypt(binary);
						// Decode data
						Node rootNode = Decoder.decode(binary, CourseBinary.getFullTemplate());
						requestParams = new HoleRequestParams(rootNode, mCourseId, mHoleNumber);
					}
				}
			}
	
			return requestParams;
		}

		@Override
		protected void onPostExecute(HoleRequestParams result) {
			// The back of the tee box serves as the tee point. Dogleg detection must run after
			// teebox, green and segments are all set.
			mDataSource.teebox = result.backOfTeebox;
			mDataSource.green = result.greenCenter;
			mDataSource.segments = result.segments;
			
			mDataSource.updateDoglegType();
			notifyListener();
		};
	};
	
	/**
	 * If either input is null, overlay is returned unchanged. Otherwise the result takes the
	 * overlay's size and config, and both inputs are recycled, so callers must not use them
	 * afterwards. On OutOfMemoryError only base is recycled and overlay is returned.
	 */
	private Bitmap combineImages(Bitmap base, Bitmap overlay) {
		// If either is null, return back whatever overlay was
		if (base == null || overlay == null) {
			return overlay;
		}
		
		try {
			// Resulting bitmap will be size of overlay
			Bitmap result = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), overlay.getConfig());
			Canvas canvas = new Canvas(result);
			
			// Draw overlay first
			canvas.drawBitmap(overlay, 0, 0, null);
			
			Paint mPaint = new Paint();
			
			mPaint.setAntiAlias(true);
	        mPaint.setFilterBitmap(true);
	        // SRC_IN with white paints every pixel of base white while keeping its alpha. It is
	        // drawn on top of the overlay.
	        mPaint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
	        
			// Now draw base, scaled to the overlay's height
			// Note the base bitmap has potentially low resolution, so increase it
	        float ratio = overlay.getHeight() / (float)base.getHeight();
	        Matrix matrix = new Matrix();
	        matrix.setScale(ratio, ratio);
	        
			canvas.drawBitmap(base, matrix, mPaint);
			
			base.recycle();
			overlay.recycle();
			
			return result;
		} catch (OutOfMemoryError e) {
			base.recycle();
			return overlay;
		} 	
	}
	
	private void notifyListener() {
		if (mListener != null) {
			mListener.onHolePreviewDataSourceCompleted(mDataSource);
		}
	}

	/**
	 * On failure, no hole data is loaded and the listener is not called.
	 */
	@Override
	public void onDownloadFailed() {
	}

	@Override
	public void onDownloadComplete(Bitmap images, Bitmap trees, double latitude, double longitude, double metersPerPixel, double direction) {
		mDataSource.setImageData(latitude, longitude, metersPerPixel, direction);
		mDataSource.holeTexture = combineImages(images, trees);
		// Hole data loads only after the image arrives, so the listener sees both together.
		loadHoleData();
	}
}
