package com.dalnotia.golfshot.aerialimagery.imageview;

import android.graphics.Bitmap;

/**
 * IBitmapDrawable
 * 
 * Interface for objects that can provide a Bitmap.
 */
public interface IBitmapDrawable {
	public Bitmap getBitmap();
}
