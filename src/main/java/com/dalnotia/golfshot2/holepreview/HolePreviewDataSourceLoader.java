package com.dalnotia.golfshot2.holepreview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.round.MapImageLoader;
import com.dalnotia.golfshot2.utils.FileUtils;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.io.IOException;

/**
 * Loads what the hole preview shows: the hole's aerial image with its cloud as the texture, the
 * image's geometry, and the hole's tee, green and segments with the dogleg they make.
 */
public class HolePreviewDataSourceLoader extends AsyncTaskLoader<HolePreviewDataSource> {

	private HolePreviewDataSource mDataSource;

	private Context mContext;
	private String mCourseId;
	private int mHoleNumber;
	
	public HolePreviewDataSourceLoader(Context context, String courseid, int hole) {
		super(context);
		mContext = context;
		mCourseId = courseid;
		mHoleNumber = hole;
	}

	@Override
	protected void onStartLoading() {
		if (mDataSource == null) {
			forceLoad();
		} else {
			deliverResult(mDataSource);
		}
	}

	@Override
	public HolePreviewDataSource loadInBackground() {
		HolePreviewDataSource dataSource = new HolePreviewDataSource();
		HoleRequestParams requestParams = HoleRequestParams.getHoleRequestParams(mContext, mCourseId, mHoleNumber);

		// The hole image and its geometry, from the stored aerial of the hole
		Bitmap trees = MapImageLoader.getCloud(mContext, mCourseId, mHoleNumber);
		Cursor cursor = Golfshot.getInstance().roundDao.getHoleByCourseIdAndHoleNumber(mCourseId, mHoleNumber);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				String fileName = cursor.getString(cursor.getColumnIndexOrThrow("file_name"));
				if (StringUtils.equals(requestParams.holeFileName, fileName)) {
					dataSource.setImageData(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")),
							cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")),
							cursor.getDouble(cursor.getColumnIndexOrThrow("meters_per_pixel")),
							cursor.getDouble(cursor.getColumnIndexOrThrow("direction")));
					File aerialFile = FileUtils.getCachedFile(mContext, fileName);
					if (aerialFile != null) {
						try {
							Bitmap images = Picasso.get().load(aerialFile).config(Bitmap.Config.ARGB_8888).get();
							dataSource.holeTexture = combineImages(trees, images);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			cursor.close();
		}

		// The back of the tee box serves as the tee point. Dogleg detection must run after
		// teebox, green and segments are all set.
		dataSource.params = requestParams;
		if (requestParams.isValid) {
			dataSource.teebox = requestParams.backOfTeebox;
			dataSource.green = requestParams.greenCenter;
			dataSource.segments = requestParams.segments;
			dataSource.updateDoglegType();
		}

		mDataSource = dataSource;
		return dataSource;
	}
	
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
	
}
