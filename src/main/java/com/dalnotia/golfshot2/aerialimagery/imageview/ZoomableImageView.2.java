package com.dalnotia.golfshot2.aerialimagery.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aerialimagery.CoordinateTranslator;
import com.dalnotia.golfshot2.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot2.caddie.CaddieService;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.PointD;
import com.dalnotia.golfshot2.common.gis.PointI;
import com.dalnotia.golfshot2.common.utility.polygon.json.Feature;
import com.dalnotia.golfshot2.common.utility.polygon.json.Point;
import com.dalnotia.golfshot2.common.utility.polygon.utils.PolygonUtils;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import java.util.List;

/**
 * Draws hole imagery overlays (pin flag, shot markers and lines, shot label boards and debug
 * polygons), mapping course coordinates to screen pixels through mTranslator and matrix.
 */
public class ZoomableImageView extends ZoomableImageTouchBase {

	// Course polygon features
	private List<Feature> polygonFeatures;
    
	// Course ID
	private String mCourseId;
	
	// Hole Number
	private int mHoleNumber;
    
	// Hole Request Params
	private HoleRequestParams mHoleRequest;
	
	// Coordinate Translator
	private CoordinateTranslator mTranslator;
	
	// Image matrix
	private Matrix matrix = new Matrix();
	
	// Hole Position
	private CoordD mHolePosition;
	
	// Green Position
	// Back
	private CoordD mGreenBackPosition;
	// Center
	private CoordD mGreenCenterPosition;
	// Front
	private CoordD mGreenFrontPosition;
	
	// Green Center Point
	private PointI greenCenterPoint = null;
	// Green Back Point
	private PointI greenBackPoint = null;
	// Green Front Point
	private PointI greenFrontPoint = null;
	
	// Flag 
	private boolean isZoomedToGreen = false;
	/**
	 * Records the color chosen by the last getPinFlagBitmap call; it is overwritten on every draw.
	 */
	private String flagColor = "White";
	/**
	 * Horizontal offset inside the flag bitmap that is placed on the pin when zoomed to the green.
	 */
	private float SHIFT_FLAG;

	private Bitmap mPinFlagBitmap;
	private Rect mPinBitmapSrcRect;
	private RectF mPinBitmapDstRect;
	private int mTargetAccentColor = 0xFF00FFFF;
	private float mTargetAccentRadiusPx;
	private float mTargetAccentStrokeWidth;
	private float mTargetShadedRadius;
	private float mTargetShadedStrokeWidth;
	private float mTargetSpotRadius;
	private float mTargetSpotOutlineRadius;
	private float mTargetSpotOutlineStrokeWidth;
	private float mTargetOuterOutlineRadius;
	private float mTargetOuterOutlineStrokeWidth;
	private float mTargetOuterRadiusPx;
	private float mTargetOuterStrokeWidth;
	
	private float mShotAccentRadius;
	private float mShotAccentStrokeWidth;
	private float mShotSelectedStrokeWidth;
	private float mShotLineStrokeWidth;

    private Paint mTargetPaint;
	private Paint mShotPaint;
	private Paint mDebugPolygonPointPaint;
	private Paint mDebugPolygonPointPaintTwo;
	private Paint mDebugPolygonPointPaintThree;
	private Paint mShotLabelPaint;

	// Bitmap decode options
	private BitmapFactory.Options opts;
	
	/**
	 * mShotPaint is shared, so color, style and width are all set before each draw. The white
	 * stroke uses the same radius as the fill, so the ring straddles the dot's edge.
	 */
	private void drawShot(Canvas canvas, int x, int y) {
		// Set color and style of the paint
		mShotPaint.setColor(0xFF1E88E5);
		mShotPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle((float)x, (float)y, mShotAccentRadius, mShotPaint);
		mShotPaint.setColor(0xFFFFFFFF);
		mShotPaint.setStrokeWidth(mShotAccentStrokeWidth);
		mShotPaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle((float)x, (float)y, mShotAccentRadius, mShotPaint);
	}
	
	private void drawSelectedShot(Canvas canvas, int x, int y) {
		// Set color and style of the paint
		mShotPaint.setColor(0xFFE53935);
		mShotPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle((float)x, (float)y, mShotAccentRadius, mShotPaint);
		mShotPaint.setColor(0xFFFFFFFF);
		mShotPaint.setStrokeWidth(mShotAccentStrokeWidth);
		mShotPaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle((float)x, (float)y, mShotAccentRadius, mShotPaint);
	}
	
	// Debug Polygons
	private void drawDebugPolygons(Canvas canvas) {
		
		// Only features whose class is "Polygon" (any case) are drawn. Each outline is left open:
		// the last point is joined to the first only if the list repeats it.
		if (polygonFeatures != null) {
			
			for (int i = 0; i < polygonFeatures.size(); i++) {
    			
    			Feature feature = polygonFeatures.get(i);
    			PointI polyPoint;
    			
    			if (feature.getFeatureClass().equalsIgnoreCase("Polygon")) {
    				
    				// Get Min/Max Poly values
    				double minLat = feature.getMinLat();
    				double minLon = feature.getMinLon();
    				double maxLat = feature.getMaxLat();
    				double maxLon = feature.getMaxLon();

    				// Get 4 Corners of the Polygon
    		    	CoordD minMin = new CoordD(minLat, minLon);
    		    	// Corners are built so that minMin, maxMin, maxMax, minMax go once around the
    		    	// bounding box. The four lines below rely on that order.
    		    	CoordD maxMax = new CoordD(maxLat, maxLon);
    		    	CoordD maxMin = new CoordD(maxLat, minLon);
    		    	CoordD minMax = new CoordD(minLat, maxLon);

    		    	PointI minMinPoint = mTranslator.getPointForCoord(minMin, matrix);
    		    	PointI maxMaxPoint = mTranslator.getPointForCoord(maxMax, matrix);
    		    	PointI minMaxPoint = mTranslator.getPointForCoord(minMax, matrix);
    		    	PointI maxMinPoint = mTranslator.getPointForCoord(maxMin, matrix);
    		    	
    		    	// Draw Lines around the edge to represent the Poly area
    		    	canvas.drawLine(minMinPoint.x, minMinPoint.y, maxMinPoint.x, maxMinPoint.y, mDebugPolygonPointPaintTwo);
    		    	canvas.drawLine(maxMinPoint.x, maxMinPoint.y, maxMaxPoint.x, maxMaxPoint.y, mDebugPolygonPointPaintTwo);
    		    	canvas.drawLine(maxMaxPoint.x, maxMaxPoint.y, minMaxPoint.x, minMaxPoint.y, mDebugPolygonPointPaintTwo);
    		    	canvas.drawLine(minMaxPoint.x, minMaxPoint.y, minMinPoint.x, minMinPoint.y, mDebugPolygonPointPaintTwo);
    		    	
    		    	// Draw all the Polygon points for Debugging
					List<Point> points = feature.getPoints();
					PointI previousTranslatedPoint = null;
					
					for (int k = 0; k < points.size(); k++) {
						Point p = points.get(k);
						CoordD polygonCoord = new CoordD(p.getLatitude(), p.getLongitude());
						
						// Translate polygon point to pixel position (on User Device Screen)
						polyPoint = mTranslator.getPointForCoord(polygonCoord, matrix);
						
						canvas.drawCircle(polyPoint.x, polyPoint.y, 5, mDebugPolygonPointPaint);
						
						// Skips the first point, where previousTranslatedPoint is still null.
						if (k > 0) {
							canvas.drawLine(previousTranslatedPoint.x, previousTranslatedPoint.y, polyPoint.x, polyPoint.y, mDebugPolygonPointPaint);
						}
						
						// Assign current translated point to the previous one in order to draw a
						//	line between them on the next pass
						previousTranslatedPoint = polyPoint;
					}
					
	    			// Green and Teebox features also get their expanded outline, drawn over the
	    			// raw one with the third debug paint.
	    			if (feature.getFeatureType().equalsIgnoreCase("Green")) {
		    			List<Point> greenPoly = feature.getExpandedGreenPolygonPoints();
		    			PointI previousGreenTranslatedPoint = null;
		    			
		    			for (int j = 0; j < greenPoly.size(); j++) {
		    				Point p = greenPoly.get(j);
		    				CoordD polygonCoord = new CoordD(p.getLatitude(), p.getLongitude());
		    				
		    				// Translate polygon point to pixel position (on User Device Screen)
		    				polyPoint = mTranslator.getPointForCoord(polygonCoord, matrix);
		    				
		    				canvas.drawCircle(polyPoint.x, polyPoint.y, 5, mDebugPolygonPointPaintThree);
		    				
		    				if (j > 0) {
		    					canvas.drawLine(previousGreenTranslatedPoint.x, previousGreenTranslatedPoint.y, polyPoint.x, polyPoint.y, mDebugPolygonPointPaintThree);
		    				}
		    				
		    				// Assign current translated point to the previous one in order to draw a
		    				//	line between them on the next pass
		    				previousGreenTranslatedPoint = polyPoint;
		    			}
	    			}
	    			
	    			if (feature.getFeatureType().equalsIgnoreCase("Teebox")) {
		    			List<Point> teeboxPoly = feature.getExpandedTeeboxPolygonPoints();
		    			PointI previousTeeBoxTranslatedPoint = null;
		    			
		    			for (int j = 0; j < teeboxPoly.size(); j++) {
		    				Point p = teeboxPoly.get(j);
		    				CoordD polygonCoord = new CoordD(p.getLatitude(), p.getLongitude());
		    				
		    				// Translate polygon point to pixel position (on User Device Screen)
		    				polyPoint = mTranslator.getPointForCoord(polygonCoord, matrix);
		    				
		    				canvas.drawCircle(polyPoint.x, polyPoint.y, 5, mDebugPolygonPointPaintThree);
		    				
		    				if (j > 0) {
		    					canvas.drawLine(previousTeeBoxTranslatedPoint.x, previousTeeBoxTranslatedPoint.y, polyPoint.x, polyPoint.y, mDebugPolygonPointPaintThree);
		    				}
		    				
		    				// Assign current translated point to the previous one in order to draw a
		    				//	line between them on the next pass
		    				previousTeeBoxTranslatedPoint = polyPoint;
		    			}
	    			}
    				
    			}
			}
		}
	    
	}

	private void drawLine(Canvas canvas, int fromX, int fromY, int toX, int toY) {
		mShotPaint.setColor(0xFFFFFFFF);
		mShotPaint.setStrokeWidth(mShotLineStrokeWidth);
		mShotPaint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(fromX, fromY, toX, toY, mShotPaint);
	}
	
	/**
	 * The wide blue line is drawn first and the narrower white one on top. Blue shows only where
	 * mShotLineStrokeWidth is wider than mShotSelectedStrokeWidth, so swapping the two calls hides
	 * the border.
	 */
	private void drawSelectedLine(Canvas canvas, int fromX, int fromY, int toX, int toY) {
		mShotPaint.setColor(0xFF1E88E5);
		mShotPaint.setStrokeWidth(mShotLineStrokeWidth);
		mShotPaint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(fromX, fromY, toX, toY, mShotPaint);
		mShotPaint.setColor(0xFFFFFFFF);
		mShotPaint.setStrokeWidth(mShotSelectedStrokeWidth);
		canvas.drawLine(fromX, fromY, toX, toY, mShotPaint);
	}
	
	// Draw Flag
	private void drawPinFlag(Canvas canvas) {
		// The green points are refreshed here because getPinFlagBitmap reads them. Without this,
		// it would use stale or null points.
		PointI pinPosition = null;

		// Translate Hole Coordinate to screen position
		if (mHolePosition != null) {
			pinPosition = mTranslator.getPointForCoord(mHolePosition, matrix);
		}
		
		// Translate Green Center Coordinate to screen position
		if (mGreenCenterPosition != null) {
			greenCenterPoint = mTranslator.getPointForCoord(mGreenCenterPosition, matrix);
		}
		// Translate Green Back Coordinate to screen positions
		if (mGreenBackPosition != null) {
			greenBackPoint = mTranslator.getPointForCoord(mGreenBackPosition, matrix);
		}
		// Translate Green Front Coordinate to screen positions
		if (mGreenFrontPosition != null) {
			greenFrontPoint = mTranslator.getPointForCoord(mGreenFrontPosition, matrix);
		}
		
		// Get the correct flag color based on hole position versus green
		mPinFlagBitmap = getPinFlagBitmap(pinPosition);

		// The zoomed branch draws nothing without a bitmap. The other branch needs both a hole
		// position and a bitmap.
		if (isZoomedToGreen)
		{
			if (mPinFlagBitmap != null)
			{
				// Draw flag position indicator target accent.
				mTargetPaint.setColor(mTargetAccentColor);
				mTargetPaint.setStrokeWidth(mTargetAccentStrokeWidth);
				canvas.drawCircle((float) pinPosition.x, (float) pinPosition.y, mTargetAccentRadiusPx, mTargetPaint);

				// Draw shaded area on top of background color.
				mTargetPaint.setColor(0x77FFFFFF);
				mTargetPaint.setStrokeWidth(mTargetShadedStrokeWidth);
				canvas.drawCircle((float) pinPosition.x, (float) pinPosition.y, mTargetShadedRadius, mTargetPaint);

				// Draw bullseye.
				// Draw white spot.
				mTargetPaint.setColor(0xFFFFFFFF);
				mTargetPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle((float) pinPosition.x, (float) pinPosition.y, mTargetSpotRadius, mTargetPaint);

				// Draw black spot outline.
				mTargetPaint.setColor(0xFF000000);
				mTargetPaint.setStyle(Paint.Style.STROKE);
				mTargetPaint.setStrokeWidth(mTargetSpotOutlineStrokeWidth);
				canvas.drawCircle((float) pinPosition.x, (float) pinPosition.y, mTargetSpotOutlineRadius, mTargetPaint);

				// Draw white outer outline.
				mTargetPaint.setColor(0xFFFFFFFF);
				mTargetPaint.setStrokeWidth(mTargetOuterOutlineStrokeWidth);
				canvas.drawCircle((float) pinPosition.x, (float) pinPosition.y, mTargetOuterOutlineRadius, mTargetPaint);

				// Draw black outer circle.
				mTargetPaint.setColor(0xFF000000);
				mTargetPaint.setStrokeWidth(mTargetOuterStrokeWidth);
				canvas.drawCircle((float) pinPosition.x, (float) pinPosition.y, mTargetOuterRadiusPx, mTargetPaint);

				mPinFlagBitmap = getPinFlagBitmap(pinPosition);
				// The destination matches the bitmap's own size, so it is not scaled. The flag's
				// foot sits on the pin. Example: a 40x60 bitmap, SHIFT_FLAG 5 and pin (200,300)
				// give the rect (195,240)-(235,300).
				mPinBitmapDstRect.set(pinPosition.x - SHIFT_FLAG, pinPosition.y - mPinFlagBitmap.getHeight(), pinPosition.x + (mPinFlagBitmap.getWidth() - SHIFT_FLAG), pinPosition.y);
				canvas.drawBitmap(mPinFlagBitmap,
						mPinBitmapSrcRect,
						mPinBitmapDstRect,
						mShotLabelPaint);
			}
		} else {
			// Unzoomed, the flag's left edge, not the SHIFT_FLAG column, sits on the pin x.
			mPinBitmapDstRect.set(pinPosition.x, pinPosition.y - mPinFlagBitmap.getHeight(), pinPosition.x + mPinFlagBitmap.getWidth(), pinPosition.y);
			canvas.drawBitmap(mPinFlagBitmap, mPinBitmapSrcRect, mPinBitmapDstRect, mShotLabelPaint);
		}
	}
	
	// Get Correct Pin Flag Color
	//
	private Bitmap getPinFlagBitmap(PointI pinLocation) {
		Bitmap pinFlag;

		// Pin below the center by more than half the center-to-front spread is red,
		// above the center by more than half the back-to-center spread is blue,
		// anything in between is white.
		float gft4gct = (float)(greenFrontPoint.y - greenCenterPoint.y);
		// greenFrontPoint, greenCenterPoint and greenBackPoint must already be set by drawPinFlag;
		// a null one throws here. Screen y grows downward.
		float gbt4gcb = (float)(greenCenterPoint.y - greenBackPoint.y);
		
		float gcty = (float)(pinLocation.y - greenCenterPoint.y);
		
		// The quarter is truncated before doubling. Example: center y 100 and back y 58 give 42/4
		// = 10.5, truncated to 10, so the offset is -20, not -21. A pin y below 80 turns blue.
		int gct4bOffset = -(int)(gbt4gcb / 4) * 2;
		int gcf4gctOffset = (int)(gft4gct / 4) * 2;
		
		// If in Red Area
		if ((gcty > 0) && (gcty > gcf4gctOffset)) {
			
			// A new bitmap is decoded on every call and nothing here caches it.
			pinFlag = BitmapFactory.decodeResource(getResources(), R.drawable.pin_flag_red, opts);
			flagColor = "Red";
			
		} else if ((gcty < 0) && (gcty < gct4bOffset)) {
			
			pinFlag = BitmapFactory.decodeResource(getResources(), R.drawable.pin_flag_blue, opts);
			flagColor = "Blue";
			
		} else {
			
			pinFlag = BitmapFactory.decodeResource(getResources(), R.drawable.pin_flag_white, opts);
			flagColor = "White";
			
		}

		return pinFlag;
	}
	
	// Draw Shot Board
	//
	private void drawShotLabel(Canvas canvas, ShotInfo shotInfo, boolean isSelected) {
		// Translate Shot Coordinate to Screen Position
		PointI shotPoint = mTranslator.getPointForCoord(ShotInfo.getShotCoordOf(shotInfo), matrix);
		// The board's top-left corner sits 10 px right of and 70 px below the shot point.
		PointI labelPoint = new PointI(shotPoint.x + 10, shotPoint.y + 70);  // Standard Board Left Top Point (X, Y)
		
		// If shot is not putt, draw board
		if (ShotInfo.getClubIdOf(shotInfo) != null) {
			if (!ShotInfo.getClubIdOf(shotInfo).equalsIgnoreCase("P")) {
				if (shotInfo.getLabelOrientation().intValue() == 0) { // Left 
					
					Bitmap image = isSelected ? getSelectedBoardBitmap(0) : getBoardBitmap(0);
					showLabelOnLeft(canvas, image, shotInfo, labelPoint);
					
				}
				
				if (shotInfo.getLabelOrientation().intValue() == 1) { // Right 
					
					Bitmap image = isSelected ? getSelectedBoardBitmap(1) : getBoardBitmap(1);
					showLabelOnRight(canvas, image, shotInfo, labelPoint);
					
				}
			}
		}
		
	}
	
	private Bitmap getBoardBitmap(int orientation) {
		Bitmap boardBitmap;
		// Unknown orientations fall back to the left board.
		if (orientation == 0) {
			boardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.billy_left, opts);
		}
		else if (orientation == 1) {
			boardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.billy_right, opts);
		}
		else {
			boardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.billy_left, opts);
		}
		return boardBitmap;
	}
	
	private Bitmap getSelectedBoardBitmap(int orientation) {
		Bitmap selectedBoardBitmap;
		if (orientation == 0) {
			selectedBoardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.billy_left_selected, opts);
		}
		else if (orientation == 1) {
			selectedBoardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.billy_right_selected, opts);
		}
		else {
			selectedBoardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.billy_left_selected, opts);
		}
		return selectedBoardBitmap;
	}

	// Obtain Lie type for the passed polygon
	private String getLieType(Context context, List<Feature> polygonFeatures, PointD shotCoord) {
		
		ActiveRound.getInstance(context);
		// This is returned unchanged, and unlocalized, when neither check matches.
		String lieType = "Unknown";
		
		if (polygonFeatures != null) {
			// Polygon lookup is used only with two or more features. With zero or one feature, or
			// a null list, the result is only the tee string or "Unknown", and mHoleRequest must
			// be set.
			if (polygonFeatures.size() > 1) {
				
				// Several polygons exist, calculate Lie type from them
				PolygonUtils utils = PolygonUtils.getInstance();
				lieType = utils.getLieTypeFromShotPosition(context, polygonFeatures, shotCoord);

			} else  if (CaddieService.isLocationInTeeboxZoneForHole(context, mCourseId, mHoleNumber, mHoleRequest.teeboxId, new CoordD(shotCoord.x, shotCoord.y))) {
			
				lieType = context.getString(R.string.lie_tee);
			}
		} else {

			if (CaddieService.isLocationInTeeboxZoneForHole(context, mCourseId, mHoleNumber, mHoleRequest.teeboxId, new CoordD(shotCoord.x, shotCoord.y))) {
			
				lieType = context.getString(R.string.lie_tee);
			}
		}

		return lieType;
	}

}
