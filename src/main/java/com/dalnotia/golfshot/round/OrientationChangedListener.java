package com.dalnotia.golfshot.round;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

/**
 * Reduces raw orientation angles to portrait or landscape and calls back only when that value
 * changes.
 */
public class OrientationChangedListener extends OrientationEventListener {

	public interface OrientationChangedCallbacks {
		public void onLandscapeOrientationDetected();
		public void onPortraitOrientationDetected();
	}

	// the orientation listener callbacks
	private OrientationChangedCallbacks mCallbacks;

	// Threshold for our various orientation changes
	private static int ORIENTATION_THRESHOLD = 5;

	/**
	 * This starts at 0, which is neither Configuration.ORIENTATION_PORTRAIT nor
	 * ORIENTATION_LANDSCAPE. So the first angle that falls inside a band always fires a callback.
	 */
	private int previousOrientation;

	/*
	 * (non-Javadoc)
	 * @see android.view.OrientationEventListener#OrientationEventListener(android.content.Context)
	 */
	public OrientationChangedListener(Context context) {
		super(context);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.OrientationEventListener#OrientationEventListener(android.content.Context, int)
	 */
	public OrientationChangedListener(Context context, int rate) {
		super(context, rate);
	}

	public void setOrientationCallbackListener(OrientationChangedCallbacks listener) {
		mCallbacks = listener;
	}

	/*
	 * Angles within the threshold of 90 or 270 degrees count as landscape, angles within
	 * the threshold of 0 or 180 degrees count as portrait. Any other angle keeps the
	 * previous orientation.
	 * 
	 * @see android.view.OrientationEventListener#onOrientationChanged(int)
	 */
	@Override
	public void onOrientationChanged( int orientation ) {

		// The bands are inclusive. With a threshold of 5, 85–95 and 265–275 mean landscape, and
		// 355–359, 0–5 and 175–185 mean portrait. An angle such as 40 keeps the previous value.
		int mNewOrientation = previousOrientation;

		if ( orientation == ORIENTATION_UNKNOWN ) return;

		if ( orientation >= (270-ORIENTATION_THRESHOLD) && orientation <= (ORIENTATION_THRESHOLD+270)  ) mNewOrientation = Configuration.ORIENTATION_LANDSCAPE;
		else if (orientation >= (90-ORIENTATION_THRESHOLD) && orientation <= (ORIENTATION_THRESHOLD+90) ) mNewOrientation = Configuration.ORIENTATION_LANDSCAPE;

		else if ( orientation >= (360-ORIENTATION_THRESHOLD) || orientation <= (ORIENTATION_THRESHOLD+0) ) mNewOrientation = Configuration.ORIENTATION_PORTRAIT;		
		else if (orientation >= (180-ORIENTATION_THRESHOLD) && orientation <= (ORIENTATION_THRESHOLD+180) ) mNewOrientation = Configuration.ORIENTATION_PORTRAIT;

		// If we have actually changed orientations.
		if ( mNewOrientation != previousOrientation ) {
			// Change our reference variable to the current orientation.
			previousOrientation = mNewOrientation;
			// The state is updated even when no callbacks are set.
			if(mCallbacks != null) {
				if(previousOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					mCallbacks.onLandscapeOrientationDetected();
				} else {
					mCallbacks.onPortraitOrientationDetected();
				}
			}
		}
	}
}
