package com.dalnotia.golfshot2.aerialimagery.imageview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.aa.db.entity.PinLocationEntity;
import com.dalnotia.golfshot2.aerialimagery.CoordinateTranslator;
import com.dalnotia.golfshot2.aerialimagery.events.PinLocationMovedEvent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.PointD;
import com.dalnotia.golfshot2.common.gis.PointI;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.utility.polygon.json.Feature;
import com.dalnotia.golfshot2.round.tracking.PuttsModel;
import com.dalnotia.golfshot2.web.round.service.PinLocationService;

import java.util.ArrayList;
import java.util.List;

import eventbus.EventBus2;

public class ZoomableImageView extends ZoomableImageTouchBase {

	private static final String TAG = ZoomableImageView.class
			.getSimpleName();

	// Use Matrix for Image transformations
	private Matrix matrix = new Matrix();

	// Touch mode: 0 none, 1 drag, 2 zoom
	int mode = 0;

	// Values read from the image matrix on each touch
	float[] m;

	ScaleGestureDetector mScaleDetector;
	Context context;

	// We need to remember where we started for dragging
	PointF last = new PointF();
	PointF start = new PointF();

	// Track the scale factor applied to the image
	float saveScale = 1f;

	// Track the original image size
	float origWidth, origHeight;

	// Track view width and height dimensions
	float width, height;

	/**
	 * The translation is clamped between -right and 0 horizontally and between -bottom and 0
	 * vertically.
	 */
	float right, bottom;

	private CoordinateTranslator mTranslator;

	private CoordD mHolePosition;

	private int mPreSelectedShot;

	private List<ShotInfo> mShotsInfo;

	private boolean mHasAddedShots;

	private boolean mHasEditedDistance;

	private List<ShotInfo> mPuttsInfo;

	private String mRoundId;

	private int mHoleNumber;

	private boolean mTargetMode;

	private Bitmap mCloudBitmap;

	private String mCourseId;

	private boolean lastShotClickedForMove;

	private boolean isLabelForEditingSelectionDefined = false;

	private boolean isLabelForEditingSelected = false;

	private boolean firstTime = false;
	private boolean firstTimeLastShot = false;

	/**
	 * Offset between the finger and the dragged point, captured on the first move of each gesture.
	 */
	private float deltaX1 = 0;

	private float deltaY1 = 0;

	/**
	 * -1 means no shot point is selected.
	 */
	private int selectedShotPointIndex = -1;

	private boolean isAddingNewPoint;

	boolean isLastShotClicked = false;

	private List<ShotInfo> initialShotsInfo;

	private List<Feature> polygonFeatures;

	private ArrayList<PuttsModel> mPuttsList = new ArrayList<PuttsModel>();

	private PointI greenCenterPoint = null;

	private boolean isZoomedToGreen = false;

	private boolean pinFlagClickedForMove;

	private float mCurrentPinX;

	private float mCurrentPinY;

	private float mDownPinX;

	private float mDownPinY;

	private String flagColor = "White";

	private int mTargetAccentColor = Color.CYAN;

	private Matrix mCloudMatrix = new Matrix();

	private boolean onTouch(View v, MotionEvent event) {
		PointF current = new PointF();

		// The scale detector sees every event first, so pinch gestures are handled before the drag
		// logic reads the matrix.
		mScaleDetector.onTouchEvent(event);

		matrix.getValues(m);

		float x = m[Matrix.MTRANS_X];
		float y = m[Matrix.MTRANS_Y];
		current.set(event.getX(), event.getY());

		int actionType = event.getAction();

		switch (actionType) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			start.set(last);
			mode = 1;
			mDownPinX = event.getX();
			mCurrentPinX = event.getX();
			mDownPinY = event.getY();
			mCurrentPinY = event.getY();
			lastShotClickedForMove = isLastShotEndPointClicked(current.x,
					current.y);
			if (isZoomedToGreen) {
				pinFlagClickedForMove = isPinClicked(current.x,
						current.y);
				if (pinFlagClickedForMove) {
					mHandler.postDelayed(mPinFlagMoveRunnable, 200);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			isLabelForEditingSelectionDefined = false;
			isLabelForEditingSelected = false;
			firstTime = false;
			firstTimeLastShot = false;
			mTargetMode = false;
			mode = 0;
			int xDiff = (int) Math.abs(current.x - start.x);
			int yDiff = (int) Math.abs(current.y - start.y);
			LogUtility.d(TAG, "xDiff: " + xDiff + " yDiff: " + yDiff);
			// A tap under 3 px in both axes counts as a click and also reaches the collision check
			// below, whose limit is 20 px.
			if (xDiff < 3 && yDiff < 3) {
				performClick();
			}
			adjustOrientationWhenLabelMoves(current.x, current.y);
			if (xDiff < 20 && yDiff < 20) {
				checkForCollisionWithLineOrLabel(event.getX(), event.getY());
			}
			// A drag over 20 px that moved a selected point records the edited shots via
			// pushShotInfoToStack.
			if ((xDiff > 20 || yDiff > 20) && selectedShotPointIndex != -1) {
				pushShotInfoToStack(mShotsInfo, false);
			}
			if (isAddingNewPoint) {
				insertNewPoint(current.x, current.y);
				mHasAddedShots = true;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			last.set(event.getX(), event.getY());
			start.set(last);
			mode = 2;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == 2
					|| mode == 1) {

				// Whether the touch hit the selected shot's label is decided once per gesture;
				// ACTION_UP clears the flag for the next gesture.
				if (selectedShotPointIndex != -1
						&& !isLabelForEditingSelectionDefined
						&& mShotsInfo.size() > 0
						&& selectedShotPointIndex < mShotsInfo.size()) {
					ShotInfo shotInfo = mShotsInfo.get(selectedShotPointIndex);
					mTranslator.getPointForCoord(ShotInfo.getShotCoordOf(shotInfo),
							matrix);
					PointI topLeft = shotInfo.getTopLeftLabelPoint();
					PointI bottomRight = shotInfo.getBottomRightLabelPoint();
					if (topLeft != null && bottomRight != null) {
						isLabelForEditingSelected = isLabelClicked(
								topLeft.x, topLeft.y, bottomRight.x,
								bottomRight.y, current.x, current.y);
						isLabelForEditingSelectionDefined = true;
					}
				} else if (selectedShotPointIndex >= mShotsInfo.size()) {
					LogUtility.d(TAG, "Shot Index OOB");
					FirebaseCrashlytics.getInstance().recordException(
							new IllegalStateException(
									"Shot Point Index was OOB. selectedShotPointIndex: "
											+ selectedShotPointIndex
											+ ", mShotsInfo size: "
											+ mShotsInfo.size()
											+ ", Course ID: "
											+ mCourseId
											+ ", Hole Number: "
											+ mHoleNumber
			));
				}

				// Order of precedence: pin drag, then last shot end point, then selected label,
				// then panning.
				if (pinFlagClickedForMove) {
					mCurrentPinX = event.getX();
					mCurrentPinY = event.getY();
					// Pin drag starts only after the finger moves more than 30 px from the down
					// point; doing so cancels the 200 ms delayed runnable posted on ACTION_DOWN.
					float deltaX = mCurrentPinX - mDownPinX;
					float deltaY = mCurrentPinY - mDownPinY;
					if (!mTargetMode && (Math.abs(deltaX) > 30 || Math.abs(deltaY) > 30)) {
						mHandler.removeCallbacks(mPinFlagMoveRunnable);
						movePinPoint(mCurrentPinX, mCurrentPinY);
					}
					LogUtility.d(TAG, "mPinFlagMoveRunnable: event.getY() - " + ((int) event.getY() - 100));

				} else if (isLastShotClicked && lastShotClickedForMove) {

					moveLastShotEndPoint(event.getX(), event.getY());
				} else {

					if (isLabelForEditingSelected) {
						moveSelectedPoint(selectedShotPointIndex, event.getX(),
								event.getY());

					} else {
						if (!isZoomedToGreen) {
							float deltaX = current.x - last.x;
							float deltaY = current.y - last.y;
							float scaleWidth = Math.round(origWidth * saveScale);
							float scaleHeight = Math
									.round(origHeight * saveScale);

							// Keep the image inside the view bounds while panning
							if (scaleWidth < width) {
								deltaX = 0;
								// x and y are the translation read before this event; the clamp
								// keeps it between -bottom (or -right) and 0. Example: x = -50 and
								// deltaX = 80 gives x + deltaX = 30 > 0, so deltaX becomes 50 and
								// the new x is 0.
								if (y + deltaY > 0)
									deltaY = -y;
								else if (y + deltaY < -bottom)
									deltaY = -(y + bottom);
							} else if (scaleHeight < height) {
								if (x + deltaX > 0)
									deltaX = -x;
								else if (x + deltaX < -right)
									deltaX = -(x + right);
								deltaY = 0;
							} else {
								if (x + deltaX > 0)
									deltaX = -x;
								else if (x + deltaX < -right)
									deltaX = -(x + right);

								if (y + deltaY > 0)
									deltaY = -y;
								else if (y + deltaY < -bottom)
									deltaY = -(y + bottom);
							}

							// The image and cloud matrices always take the same translation, so
							// the cloud layer stays aligned with the image.
							matrix.postTranslate(deltaX, deltaY);
							mCloudMatrix.postTranslate(deltaX, deltaY);
							last.set(current.x, current.y);
						} else {
							float deltaX = current.x - last.x;
							float deltaY = current.y - last.y;

							// greenCenterPoint must be set whenever isZoomedToGreen is true.
							int x1 = greenCenterPoint.x;
							int y1 = greenCenterPoint.y;

							boolean greenCenterVisible = x1 > 0 && x1 < width
									&& y1 > 0 && y1 < height;

							// Once the green center is off screen, only drags that bring it back are applied
							if (greenCenterVisible
									|| current.x > start.x && x1 <= 0
									|| current.x < start.x && x1 >= width
									|| current.y > start.y && y1 <= 0
									|| current.y < start.y && y1 >= height) {
								matrix.postTranslate(deltaX, deltaY);
								mCloudMatrix.postTranslate(deltaX, deltaY);
							}

							// last is updated even when the translation was rejected, so motion
							// during a rejected drag is dropped rather than applied later.
							last.x = event.getX();
							last.y = event.getY();

						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode = 0;
			break;
		}

		// The matrix is applied on every event, including ACTION_UP and ACTION_POINTER_UP.
		setImageMatrix(matrix);

		LogUtility.d(TAG, "onTouch Matrix: " + matrix.toString());
		LogUtility.d(TAG, "Cloud Matrix: " + mCloudMatrix.toString());

		return true;
	}

	/**
	 * Requires mShotsInfo to be non-empty. The finger offset is captured on the first move of a
	 * gesture so the point does not jump to the finger. Example: point at (100,200) and touch at
	 * (110,195) give an offset of (10,-5); the finger at (150,250) then puts the point at
	 * (140,255).
	 */
	private void moveLastShotEndPoint(float x, float y) {
		ShotInfo shotInfo = mShotsInfo.get(mShotsInfo.size() - 1);

		PointI pointI = mTranslator.getPointForCoord(ShotInfo.getShotCoordOf(shotInfo),
				matrix);

		if (!firstTimeLastShot) {
			deltaX1 = x - pointI.x;
			deltaY1 = y - pointI.y;
			firstTimeLastShot = true;
		}

		pointI.x = (int) (x - deltaX1);
		pointI.y = (int) (y - deltaY1);

		CoordD coordD = mTranslator.getCoordForPoint(pointI, matrix);
		ShotInfo.setShotCoordOf(mShotsInfo.get(mShotsInfo.size() - 1), coordD);

		// Moving this end point changes the previous shot's distance, so that shot is marked
		// edited too.
		if (mShotsInfo.size() > 1) {
			ShotInfo.setHasEditedDistanceOf(mShotsInfo.get(mShotsInfo.size() - 2), true);
		}

		invalidate();
	}

	private void moveSelectedPoint(int selectedPoint, float x, float y) {

		ShotInfo shotInfo = mShotsInfo.get(selectedPoint);

		PointI pointI = mTranslator.getPointForCoord(ShotInfo.getShotCoordOf(shotInfo),
				matrix);

		if (!firstTime) {
			deltaX1 = x - pointI.x;
			deltaY1 = y - pointI.y;
			firstTime = true;
		}

		pointI.x = (int) (x - deltaX1);
		pointI.y = (int) (y - deltaY1);

		CoordD coordD = mTranslator.getCoordForPoint(pointI, matrix);

		Integer labelOrientation;

		// A point in the right quarter of the view gets orientation 0 and one in the left quarter
		// gets 1; the middle keeps the current one. Example: width 1080 gives x > 810 for 0 and x
		// < 270 for 1.
		if (pointI.x > (width / 4) * 3) {
			labelOrientation = 0;
		} else if (pointI.x < (width / 4) * 1) {
			labelOrientation = 1;
		} else {
			labelOrientation = mShotsInfo.get(selectedShotPointIndex).getLabelOrientation();
		}

		ShotInfo.setShotCoordOf(mShotsInfo.get(selectedShotPointIndex), coordD);
		mShotsInfo.get(selectedShotPointIndex).setLabelOrientation(labelOrientation);

		PointI tempPoint = new PointI(pointI.x, pointI.y);
		CoordD temp = mTranslator.getCoordForPoint(tempPoint, matrix);
		PointD temp1 = new PointD(temp.latitude, temp.longitude);

		String newLieType = getLieType(context, polygonFeatures,
				temp1);

		mShotsInfo.get(selectedShotPointIndex).setLieType(newLieType);
		updateSpinnerSelection();
		// Tee shots keep their type; other shots are reclassified from the new position, using
		// selectedShotPointIndex + 1 as the shot number.
		if (ShotInfo.getShotTypeOf(mShotsInfo.get(selectedShotPointIndex)) != null
				&& !ShotInfo.getShotTypeOf(mShotsInfo.get(selectedShotPointIndex)).equalsIgnoreCase(
						"OffTheTee")) {
			String newShotType = getShotType(context,
					selectedShotPointIndex + 1, polygonFeatures, temp1);

			LogUtility.d(TAG, "moveSelectedPoint shotType: " + newShotType
					+ " selectedShotPointIndex: " + selectedShotPointIndex);

			mShotsInfo.get(selectedShotPointIndex).setShotType(newShotType);
		}
		mHasEditedDistance = true;

		ShotInfo.setHasEditedDistanceOf(mShotsInfo.get(selectedPoint), true);

		// The previous shot's distance ends at this point, so it is marked edited as well.
		if(selectedPoint > 0) {
			ShotInfo.setHasEditedDistanceOf(mShotsInfo.get(selectedPoint - 1), true);
		}

		invalidate();

	}

	/**
	 * Reads only the first row per hole. Values are copied out before the cursor closes, and each
	 * upload is posted to the handler.
	 */
	private void uploadSavedPinLocations(ArrayList<Integer> pinLocationList, Golfshot golfshot, Handler handler) {
		Cursor cursor = null;
		for (Integer holeNumber : pinLocationList) {
			cursor = golfshot.coursesDao.getPinLocationByRoundIdAndHoleNumber(mRoundId, holeNumber);
			int latitudeColumnIndex = cursor.getColumnIndex("latitude");
			int longitudeColumnIndex = cursor.getColumnIndex("longitude");
			int flagColorColumnIndex = cursor.getColumnIndex("flag_color");
			int pinLocationUidColumnIndex = cursor.getColumnIndex("pin_location_uid");
			int setTsUtcColumnIndex = cursor.getColumnIndex("set_ts_utc");
			if (cursor.moveToFirst()) {
				final double latitude = cursor.getDouble(latitudeColumnIndex);
				final double longitude = cursor.getDouble(longitudeColumnIndex);
				final String flagColor = cursor.getString(flagColorColumnIndex);
				final String pinLocationUid = cursor.getString(pinLocationUidColumnIndex);
				cursor.getString(setTsUtcColumnIndex);

				final Integer finalHoleNumber = holeNumber;

				handler.post(() -> uploadPinLocation(pinLocationUid, latitude, longitude, flagColor, finalHoleNumber));
			}
			cursor.close();
		}

		if(cursor != null) {
			cursor.close();
		}
	}

	private void collectSavedHoleNumbers(Golfshot golfshot, ArrayList<Integer> pinLocationList) {

		// Only rows still marked "local" are collected. A null cursor or a missing hole_number
		// column adds nothing.
		Cursor cursor = golfshot.coursesDao.getPinLocationByRoundIdAndSyncStatus(mRoundId, "local");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int holeNumberColumnIndex = cursor.getColumnIndex("hole_number");
					if (holeNumberColumnIndex >= 0) {
						int holeNumber = cursor.getInt(holeNumberColumnIndex);
						pinLocationList.add(holeNumber);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
	}

	private void uploadPinLocation(String pinLocationUid,
								   double latitude, double longitude, String flagColor,
								   Integer holeNumber) {
		PinLocationService.uploadSavedRoundPinLocation (
				getContext(),
				mRoundId,
				mCourseId,
				pinLocationUid,
				latitude,
				longitude,
				flagColor,
				(holeNumber + 1),
				"",
				false);
		LogUtility.d(TAG, "Pin Location Updated for hole: " + holeNumber + " flagColor: " + flagColor + " lat: "+ latitude + " lon: "+ longitude);
	}

	private static void insertPinLocationForRound(Golfshot golfshot, PinLocationEntity pinLocationEntity) {
		golfshot.coursesDao.insertPinLocation(pinLocationEntity);
	}

	private static Cursor getPinLocationByRound(Golfshot golfshot, String courseId, int holeNumber) throws Exception {
		return golfshot.coursesDao.getPinLocationByRoundIdAndHoleNumber(courseId, holeNumber);
	}

	private void updatePinLocationForRound(Golfshot golfshot, String courseId, String latitude, String longitude,int holeNumber) {
		// The row is written back as "local", so collectSavedHoleNumbers picks it up for upload
		// again.
		golfshot.coursesDao.updatePinLocationByRoundId(mHolePosition.latitude, mHolePosition.longitude, flagColor, courseId, latitude, longitude, holeNumber, "local");
	}

	private void updatePinLocationForCourse(Golfshot golfshot, String courseId, String latitude, String longitude, int holeNumber) {
		golfshot.coursesDao.updatePinLocationByCourseId(mHolePosition.latitude, mHolePosition.longitude, flagColor, courseId, latitude, longitude, holeNumber, "local");
	}

	private static void insertPinLocation(Golfshot golfshot, PinLocationEntity pinLocationEntity) {
		golfshot.coursesDao.insertPinLocation(pinLocationEntity);
	}

	private static Cursor getPinLocationByCourse(Golfshot golfshot, String courseId, int holeNumber) throws Exception {
			return golfshot.coursesDao.getPinLocationByCourseIdAndHoleNumber(courseId, holeNumber);
	}

	private void movePinPoint(float x, float y) {

		// The pin moves only while zoomed to the green.
		if (isZoomedToGreen) {
			PointI pointI = mTranslator.getPointForCoord(mHolePosition, matrix);

			LogUtility.d(TAG, "movePinPoint: curY - " + ((int) y - 100));

			// Uses the same offset fields and first-move flag as the shot drags, so
			// PinLocationMovedEvent is posted once per gesture; ACTION_UP resets the flag.
			if (!firstTimeLastShot) {
				deltaX1 = x - pointI.x;
				deltaY1 = y - pointI.y;
				firstTimeLastShot = true;
				EventBus2.getDefault().post(new PinLocationMovedEvent());
			}

			pointI.x = (int) (x - deltaX1);
			pointI.y = (int) (y - deltaY1);

			mHolePosition = mTranslator.getCoordForPoint(pointI, matrix);

			// Switches the target accent away from the default cyan once the pin has been moved.
			mTargetAccentColor = 0xFFFF7E00;

			invalidate();
		}
	}

}
