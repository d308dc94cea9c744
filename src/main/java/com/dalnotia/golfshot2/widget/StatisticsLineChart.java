/*
 * Draws a line chart as an Android View with five horizontal grid rows, each labelled by a string
 * from XML attributes, and plots every LineChartLine by scaling each point's height percentage
 * into the area above the lowest grid line. onLayout derives the row positions, label text size,
 * chart bounds and the horizontal spacing between points from the current lines. onDraw writes
 * each point's x coordinate, and getClosestRoundXCoord later reads those coordinates, so touch
 * lookup depends on at least one earlier draw. A touch snaps a vertical marker to the nearest
 * point index, which is then used for every line, and onDraw shows a course/date caption and one
 * value box per scanned line. Lifting the finger schedules the marker to disappear two seconds
 * later.
 */
package com.dalnotia.golfshot2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.statistics.data.LineChartLine;
import com.dalnotia.golfshot2.statistics.data.LineChartPoint;
import com.dalnotia.golfshot2.utils.FormatterUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class StatisticsLineChart extends View {

	/**
	 * Target label height as a share of one row; with a row of 200 px the text grows toward 54 px,
	 * but never past MAX_TEXT_SIZE.
	 */
	private static final float LINE_TEXT_TO_ROW_HEIGHT_RATIO = 0.27f;

	/**
	 * Starting text size; onLayout only ever enlarges it from whatever the paint currently holds.
	 */
	private static final int MIN_LINE_TEXT_SIZE = 20;

	private static final int MAX_TEXT_SIZE = 50;

	/**
	 * Gap in pixels between the right-aligned label column and the view's right edge.
	 */
	private static final int LINE_TEXT_MARGIN_RIGHT = 10; // in pixels

	/**
	 * Gap between the chart's right end and the label column.
	 */
	private static final int CHART_LEFT_MARGIN_TO_TEXTS = 3;

	private static final int CHART_LINE_STROKE_WIDTH = 5;

	private static final int GRID_LINE_STROKE_WIDTH = 1;

	/**
	 * The dot in a value box has a diameter equal to the text height minus this value.
	 */
	private static final int CIRCLE_RADIUS_DIFF_TO_TEXT_HEIGHT = 12;

	/**
	 * Added to the text height to get a value box's height.
	 */
	private static final int PADDING_FOR_HEIGHT_OF_CLICKED_LEGEND_VIEW = 20;

	/**
	 * Added to the text width plus dot room to get a value box's width.
	 */
	private static final int PADDING_FOR_WIDTH_OF_CLICKED_LEGEND_VIEW = 20;

	private static final int PADDING_BETWEEN_DOT_AND_TEXT = 5;
	
	private static final int DOT_RADIUS = 12;

	/**
	 * Horizontal gap between the vertical marker and the caption text.
	 */
	private static final int ROUND_TEXT_TO_TOUCH_LINE_MARGIN = 10;

	/**
	 * Horizontal distance from a point to the box edge nearest to it; the box tip reaches closer,
	 * at BOX_TIP_DISTANCE_FROM_LINE.
	 */
	private static final int DISTANCE_OF_BOX_TO_LINE = 25;

	private static final int BOX_TIP_DISTANCE_FROM_LINE = 5;

	private final String TAG = getClass().getSimpleName();

	private Context mContext;

	private Paint mGridLinePaint;

	private Paint mChartLinePaint;

	private Paint mCirclePaint;

	private Paint mTextPaint;

	private Paint mTouchLinePaint;

	private Paint mTouchedBoxPaint;

	private Path mPathForBoxContainer;

	private Path mLinePath;

	/**
	 * Pixel step between consecutive points on x, set in onLayout; with a single point it is the x
	 * of that point's dot instead.
	 */
	private int mWidthPerLineSegment;

	private int mChartWidth;

	private int mChartHeight;

	private int mChartLeftX;

	private int mChartRightX;

	private int mChartTopY;

	private int mChartBottomY;

	private int mLineTextX;

	private int mLineTextTopMargin; // in pixels

	/**
	 * Snapped x of the vertical marker, taken from a point's x coordinate.
	 */
	private float mTouchLineX;

	/**
	 * When true, onDraw adds the marker, caption and value boxes; touches set it, while legend
	 * clicks and the delayed runnable clear it.
	 */
	private boolean mDrawingVerticalLineAlso;

	private String mFirstLineString;

	private int mFirstLineY;

	private String mSecondLineString;

	private int mSecondLineY;

	private String mThirdLineString;

	private int mThirdLineY;

	private String mFourthLineString;

	private int mFourthLineY;

	private String mFifthLineString;

	private int mFifthLineY;

	/**
	 * Point index chosen by the last snap; onDraw applies it to the point list of every line, not
	 * only the first.
	 */
	private int mTouchLinePointIndex;

	/**
	 * Posts mRemoveLineRunnable after a touch ends so the marker hides itself.
	 */
	private Handler mRemoveLineHandler;

	private Runnable mRemoveLineRunnable;
	
	private List<LineChartLine> mLines;

	/**
	 * Lines chosen through the legend; when non-empty, every other line is drawn in transparent
	 * grey and only these get value boxes.
	 */
	private List<LineChartLine> mLinesToHighLight;

	private List<LineChartLine> mPointsForBoxesToBeDrawn;

	private int mViewHeight;

	private int mViewWidth;

	private int mChartSectionsHeight;

	/**
	 * Top-to-bottom y ranges of value boxes already drawn in the current frame, keyed by top, used
	 * to skip a box that would collide.
	 */
	private HashMap<Float, Float> mUsedRanges;

	public StatisticsLineChart(Context context) {
		super(context);
		initialize(context, null, 0);
	}

	public StatisticsLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs, 0);
	}

	public StatisticsLineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context, attrs, defStyle);
	}

	/**
	 * Builds the lists, paths and paints, and reads the five label strings, falling back to "" so
	 * measureText and drawText in later passes never receive null.
	 */
	private void initialize( Context context, AttributeSet attrs, int defStyle ) {
		mLines = new ArrayList<>();
		mLinesToHighLight = new ArrayList<>();
		mPointsForBoxesToBeDrawn = new ArrayList<>();
		mContext = context;
		mPathForBoxContainer = new Path();
		mLinePath = new Path();
		mUsedRanges = new HashMap<>();

		if ( attrs != null ) {
			// The TypedArray is recycled below once all five strings have been read.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatisticsLineChart, defStyle, 0);
			if ( a.getString(R.styleable.StatisticsLineChart_first_line_string) != null ) {
				setFirstLineString(a.getString(R.styleable.StatisticsLineChart_first_line_string));
			} else {
				setFirstLineString("");
			}
			if ( a.getString(R.styleable.StatisticsLineChart_second_line_string) != null ) {
				setSecondLineString(a.getString(R.styleable.StatisticsLineChart_second_line_string));
			} else {
				setSecondLineString("");
			}
			if ( a.getString(R.styleable.StatisticsLineChart_third_line_string) != null ) {
				setThirdLineString(a.getString(R.styleable.StatisticsLineChart_third_line_string));
			} else {
				setThirdLineString("");
			}
			if ( a.getString(R.styleable.StatisticsLineChart_fourth_line_string) != null ) {
				setFourthLineString(a.getString(R.styleable.StatisticsLineChart_fourth_line_string));
			} else {
				setFourthLineString("");
			}
			if ( a.getString(R.styleable.StatisticsLineChart_fifth_line_string) != null ) {
				setFifthLineString(a.getString(R.styleable.StatisticsLineChart_fifth_line_string));
			} else {
				setFifthLineString("");
			}
			a.recycle();
		} else {
			setFirstLineString("");
			setSecondLineString("");
			setThirdLineString("");
			setFourthLineString("");
			setFifthLineString("");
		}
		mGridLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mGridLinePaint.setStrokeWidth(GRID_LINE_STROKE_WIDTH);
		mGridLinePaint.setColor(Color.LTGRAY);

		mChartLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mChartLinePaint.setStrokeWidth(CHART_LINE_STROKE_WIDTH);
		mChartLinePaint.setStyle(Paint.Style.STROKE);
		mChartLinePaint.setColor(Color.LTGRAY);

		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Loads the label font from assets; the size set here is only the floor for the growth
		// loop in onLayout.
		mTextPaint.setTypeface(TypefaceUtils.load(context.getResources().getAssets(), "fonts/ibm_plex_sans_condensed-Regular.otf"));
		mTextPaint.setTextSize(MIN_LINE_TEXT_SIZE);
		mTextPaint.setColor(Color.BLACK);

		mTouchLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTouchLinePaint.setStrokeWidth(CHART_LINE_STROKE_WIDTH);
		mTouchLinePaint.setColor(context.getResources().getColor(R.color.stats_blue));

		mTouchedBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTouchedBoxPaint.setStrokeWidth(CHART_LINE_STROKE_WIDTH);
		mTouchedBoxPaint.setStyle(Paint.Style.FILL);
		mTouchedBoxPaint.setColor(context.getResources().getColor(R.color.light_grey));

		mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCirclePaint.setStyle(Paint.Style.FILL);

		// The no-argument Handler binds to the Looper of the thread constructing the view, so the
		// runnable runs there.
		mRemoveLineHandler = new Handler();
		mRemoveLineRunnable = new Runnable() {
			@Override
			public void run() {
				mDrawingVerticalLineAlso = false;
				invalidate();
			}
		};
	}

	@Override
	protected void onLayout( boolean changed, int left, int top, int right, int bottom ) {
		super.onLayout(changed, left, top, right, bottom);
		// Row layout from the top: fifth line at y=1, then one row height per line down to the
		// first line; a height of 500 gives rows of 100 and lines at 1, 100, 200, 300 and 400,
		// leaving the last band for the caption.
		mViewHeight = bottom - top;
		mViewWidth = right - left;

		mChartSectionsHeight = mViewHeight / 5;
		mFifthLineY = 1;
		mFourthLineY = mChartSectionsHeight;
		mThirdLineY = mChartSectionsHeight * 2;
		mSecondLineY = mChartSectionsHeight * 3;
		mFirstLineY = mChartSectionsHeight * 4;

		int heightForText = (int) (LINE_TEXT_TO_ROW_HEIGHT_RATIO * mChartSectionsHeight);
		float heightOfText = Math.abs(mTextPaint.ascent()) + Math.abs(mTextPaint.descent());
		// Enlarges the text one unit at a time until ascent plus descent reaches the target height
		// or the size reaches 50.
		while (heightOfText < heightForText && mTextPaint.getTextSize() < MAX_TEXT_SIZE) {
			mTextPaint.setTextSize(mTextPaint.getTextSize() + 1);
			heightOfText = Math.abs(mTextPaint.ascent()) + Math.abs(mTextPaint.descent());
		}

		// Only the fifth label's width sets where the label column starts.
		int widthOfBiggestString = (int) mTextPaint.measureText(mFifthLineString);
		mLineTextX = mViewWidth - (widthOfBiggestString + LINE_TEXT_MARGIN_RIGHT);
		// The text height is reused as the baseline offset that places each label just below its
		// grid line.
		mLineTextTopMargin = (int) heightOfText;

		mChartTopY = GRID_LINE_STROKE_WIDTH + 1;
		// Point y is computed as mChartBottomY minus mChartHeight times the percentage; with the
		// first line at 400 that is 398 - 396 * p, so 0 maps to 398, 0.5 to 200 and 1 to 2.
		mChartBottomY = mFirstLineY - ( GRID_LINE_STROKE_WIDTH * 2 );
		mChartLeftX = GRID_LINE_STROKE_WIDTH + 1;
		mChartRightX = mLineTextX - CHART_LEFT_MARGIN_TO_TEXTS;
		mChartHeight = mFirstLineY - ( GRID_LINE_STROKE_WIDTH * 4 );
		mChartWidth = mLineTextX - CHART_LINE_STROKE_WIDTH;


		// Only the first line's point count is used; with 4 points and a chart width of 600 the
		// step is 200, and onDraw places x at 2, 202, 402 and 602. Integer division drops any
		// remainder, and with no lines the step keeps its previous value.
		if (mLines.size() > 0) {
			if (mLines.get(0).getPoints().size() == 1) {
				// A single point is later drawn at this x, halfway across the chart width.
				mWidthPerLineSegment = mChartWidth / 2;
			} else {
				mWidthPerLineSegment = mChartWidth / (mLines.get(0).getPoints().size() - 1);
			}
		}
	}

	@Override
	protected void onVisibilityChanged( @NonNull View changedView, int visibility ) {
		// Becoming visible again drops any legend selection, so all lines return to their own
		// colours.
		if (visibility == VISIBLE) {
			mLinesToHighLight = new ArrayList<>();
		}
	}

	/**
	 * Returns the x of the first line's point nearest to the touch, or -1 when none applies, and
	 * stores that point's index in mTouchLinePointIndex as a side effect; callers must ensure
	 * mLines is not empty.
	 */
	private float getClosestRoundXCoord(float xCoordOfTouch, boolean skipCurrentTouch) {
		float roundCoord = -1;
		if (mLines.get(0).getPoints().size() > 1) {
			// Touches past the chart width snap to the last point and return at once, bypassing
			// the skipCurrentTouch check and the 0 mapping.
			if (xCoordOfTouch > mChartWidth) {
				mTouchLinePointIndex = mLines.get(0).getPoints().size() - 1;
				return mLines.get(0).getPoints().get(mTouchLinePointIndex).getxCoord();
			} else {
				for (int i = 0; i < mLines.get(0).getPoints().size() - 1; i++) {
					LineChartPoint upperLeftPoint = mLines.get(0).getPoints().get(i);
					LineChartPoint upperRightPoint = mLines.get(0).getPoints().get(i + 1);

					float upperLeftRoundX = upperLeftPoint.getxCoord();
					float upperRightRoundX = upperRightPoint.getxCoord();

					if (upperLeftRoundX == xCoordOfTouch) {
						roundCoord = upperLeftRoundX;
						mTouchLinePointIndex = i;
					} else if (upperRightRoundX == xCoordOfTouch) {
						roundCoord = upperRightRoundX;
						mTouchLinePointIndex = i + 1;
					} else if (upperLeftRoundX < xCoordOfTouch && upperRightRoundX > xCoordOfTouch) {
						float leftDiff = Math.abs(xCoordOfTouch - upperLeftRoundX);
						float rightDiff = Math.abs(xCoordOfTouch - upperRightRoundX);
						roundCoord = leftDiff > rightDiff ? upperRightRoundX : upperLeftRoundX;
						mTouchLinePointIndex = leftDiff > rightDiff ? i + 1 : i;
					}
				}
			}
		} else if (mLines.get(0).getPoints().size() == 1) {
			// With one point the index is left unchanged and only the x is returned.
			roundCoord = mLines.get(0).getPoints().get(0).getxCoord();
		}
		// During a move, landing on the point already marked returns -1 so no redraw is requested.
		if (skipCurrentTouch && roundCoord == mTouchLineX) {
			roundCoord = -1;
		}
		// A result of 0 is reported as 2, the x at which onDraw places the first point; -1 passes
		// through unchanged.
		return roundCoord == 0 ? 2 : roundCoord;
	}

	/**
	 * Reports a collision when the new box spans a recorded top or straddles a recorded bottom;
	 * with 100–140 recorded, a box 130–170 straddles 140 and is rejected.
	 */
	private boolean doBoxesOverlap( float boxTop, float boxBottom ) {
		for (float currentUsedTop : mUsedRanges.keySet()) {
			float currentUsedBottom = mUsedRanges.get(currentUsedTop);
			if (boxBottom >= currentUsedTop && boxTop <= currentUsedTop) {
				return true;
			} else if (boxTop < currentUsedBottom && boxBottom > currentUsedBottom) {
				return true;
			}
		}
		return false;
	}

	@Nullable
	private LineChartLine getLineForLineColor(int lineColor) {
		for (LineChartLine line : mLines) {
			if (line.getLineColor() == lineColor) {
				return line;
			}
		}
		return null;
	}

	public void onLegendItemClicked(int colorToHighlight, boolean markChecked) {
		LineChartLine correspondingLineToHighLight = getLineForLineColor(colorToHighlight);
		if (markChecked) {
			// The else branch runs both when no line has the colour and when the line is already
			// highlighted; it only logs and does not redraw.
			if (correspondingLineToHighLight != null && !mLinesToHighLight.contains(correspondingLineToHighLight)) {
				mLinesToHighLight.add(correspondingLineToHighLight);
				mDrawingVerticalLineAlso = false;
				invalidate();
			} else {
				LogUtility.e(TAG, "Error: Could not find drawable for line color");
			}
		} else {
			// Removing a null or absent line leaves the list unchanged, but the marker is still
			// hidden and the view redrawn.
			mLinesToHighLight.remove(correspondingLineToHighLight);
			mDrawingVerticalLineAlso = false;
			invalidate();
		}
	}

	@Override
	protected void onDraw( Canvas canvas ) {
		/* always draw the static grid */
		canvas.drawLine(0, mFirstLineY, mViewWidth, mFirstLineY, mGridLinePaint);
		canvas.drawLine(0, mSecondLineY, mViewWidth, mSecondLineY, mGridLinePaint);
		canvas.drawLine(0, mThirdLineY, mViewWidth, mThirdLineY, mGridLinePaint);
		canvas.drawLine(0, mFourthLineY, mViewWidth, mFourthLineY, mGridLinePaint);
		canvas.drawLine(0, mFifthLineY, mViewWidth, mFifthLineY, mGridLinePaint);

		// Each label's baseline sits one text height below its grid line.
		canvas.drawText(mFirstLineString, mLineTextX, mFirstLineY + mLineTextTopMargin, mTextPaint);
		canvas.drawText(mSecondLineString, mLineTextX, mSecondLineY + mLineTextTopMargin, mTextPaint);
		canvas.drawText(mThirdLineString, mLineTextX, mThirdLineY + mLineTextTopMargin, mTextPaint);
		canvas.drawText(mFourthLineString, mLineTextX, mFourthLineY + mLineTextTopMargin, mTextPaint);
		canvas.drawText(mFifthLineString, mLineTextX, mFifthLineY + mLineTextTopMargin, mTextPaint);

		if ( mLines.size() > 0 ) {
			if (mLines.get(0).getPoints().size() == 1) {
				for (LineChartLine line : mLines) {
					line.getPoints().get(0).setxCoord(mWidthPerLineSegment);
					float yCoordOfPoint = (float) (mChartBottomY - mChartHeight * line.getPoints().get(0).getPercentageOfHeightForPoint());
					// The shared chart paint's style and colour are set for every line, since both
					// branches reuse it.
					mChartLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
					// While a legend selection exists, lines outside it are greyed out.
					if (mLinesToHighLight.size() > 0 && !mLinesToHighLight.contains(line)) {
						mChartLinePaint.setColor(mContext.getResources().getColor(R.color.transparent_grey));
					} else {
						mChartLinePaint.setColor(line.getLineColor());
					}
					canvas.drawCircle(mWidthPerLineSegment, yCoordOfPoint, DOT_RADIUS, mChartLinePaint);
				}
			} else {
				for (LineChartLine line : mLines) {
					mLinePath.reset();
					mChartLinePaint.setStyle(Paint.Style.STROKE);
					if (mLinesToHighLight.size() > 0 && !mLinesToHighLight.contains(line)) {
						mChartLinePaint.setColor(mContext.getResources().getColor(R.color.transparent_grey));
					} else {
						mChartLinePaint.setColor(line.getLineColor());
					}
					// These x values, starting at 2 and stepping by the segment width, are the
					// ones touch snapping reads back.
					int startX = 2;
					for (LineChartPoint point : line.getPoints()) {
						point.setxCoord(startX);
						startX += mWidthPerLineSegment;
					}
					float firstPointYCoord = (float) (mChartBottomY - mChartHeight * line.getPoints().get(0).getPercentageOfHeightForPoint());
					mLinePath.moveTo(line.getPoints().get(0).getxCoord(), firstPointYCoord);

					for (int i = 1; i < line.getPoints().size(); i++) {
						LineChartPoint currentPoint = line.getPoints().get(i);
						float yCoordOfPoint = (float) (mChartBottomY - mChartHeight * currentPoint.getPercentageOfHeightForPoint());
						mLinePath.lineTo(currentPoint.getxCoord(), yCoordOfPoint);
					}

					canvas.drawPath(mLinePath, mChartLinePaint);
				}
			}
		}

		if ( mDrawingVerticalLineAlso ) {
			float topY = 0;
			float bottomY = mViewHeight;
			canvas.drawLine(mTouchLineX, topY, mTouchLineX, bottomY, mTouchLinePaint);

			float dateTextX, dateTextY;
			try {
				// Caption data always comes from the first line at the marked index; an
				// out-of-range index is logged and reported to Crashlytics, and the rest of the
				// draw still runs.
				LineChartPoint touchPoint = mLines.get(0).getPoints().get(mTouchLinePointIndex);
				String courseName = touchPoint.getCourseName();
				String facilityName = touchPoint.getFacilityName();
				String roundCourseText = getRoundCourseText(courseName, facilityName);
				String chartDateString = roundCourseText + " - " + FormatterUtils.formatDate(touchPoint.getDate(), DateFormat.SHORT);
				float lengthOfChartDateText = mTextPaint.measureText(chartDateString);
				// The caption sits to the left of the marker and flips to the right when it would
				// start before x=0.
				dateTextX = mTouchLineX - ROUND_TEXT_TO_TOUCH_LINE_MARGIN - lengthOfChartDateText;
				if ( dateTextX < 0 ) { // this means there's not room for the text on the left side of the vertical line, so display it on the right side
					dateTextX = mTouchLineX + ROUND_TEXT_TO_TOUCH_LINE_MARGIN;
				}
				float heightOfChartDateText = Math.abs(mTextPaint.ascent()) + Math.abs(mTextPaint.descent());
				// Centres the caption in the band below the first grid line; with a chart height
				// of 396, rows of 100 and text 30 high, the baseline is 396 + 50 + 15 = 461.
				dateTextY = mChartHeight + ( mChartSectionsHeight / 2 ) + ( heightOfChartDateText / 2 );
				canvas.drawText(chartDateString, dateTextX, dateTextY, mTextPaint);
			} catch (IndexOutOfBoundsException e) {
				LogUtility.e(TAG, "IndexOutOfBoundsException: " + e.getMessage());
				FirebaseCrashlytics.getInstance().recordException(e);
			}

			// Ranges are rebuilt every frame, so only boxes drawn in this pass block later ones.
			mUsedRanges.clear();

			List<LineChartLine> pointsToScan;
			// Boxes are drawn for the highlighted lines when any exist, otherwise for all lines,
			// in list order, so earlier lines win any collision.
			if (mLinesToHighLight.size() == 0) {
				pointsToScan = mLines;
			} else {
				pointsToScan = mLinesToHighLight;
			}

			mPointsForBoxesToBeDrawn = pointsToScan;

			for (LineChartLine correspondingLine : pointsToScan) {
				mCirclePaint.setColor(correspondingLine.getLineColor());
				LineChartPoint currentPoint = correspondingLine.getPoints().get(mTouchLinePointIndex);

				String roundValueText = currentPoint.getValue();
				float widthOfRoundValueText = mTextPaint.measureText(roundValueText);
				float heightOfRoundValue = Math.abs(mTextPaint.ascent()) + Math.abs(mTextPaint.descent());
				// Width leaves room for the text, a dot about one text height wide and padding;
				// height is text plus padding, centred on the point's y.
				float desiredBoxWidth = widthOfRoundValueText + heightOfRoundValue + PADDING_FOR_WIDTH_OF_CLICKED_LEGEND_VIEW;
				float desiredBoxHeight = heightOfRoundValue + PADDING_FOR_HEIGHT_OF_CLICKED_LEGEND_VIEW;
				float boxLineY = (float) (mChartBottomY - mChartHeight * currentPoint.getPercentageOfHeightForPoint());
				float boxTop = boxLineY - ( desiredBoxHeight / 2 );
				float boxBottom = boxTop + desiredBoxHeight;

				/* don't permit boxes to go outside the top of the chart */
				if ( boxTop < 0 ) {
					boxTop = 0;
					boxBottom = desiredBoxHeight;
					boxLineY = boxBottom / 2;
				} else if ( boxBottom > mFirstLineY ) { /* don't allow boxes to go outside the bottom of the chart */
					boxBottom = mFirstLineY;
					boxTop = boxBottom - desiredBoxHeight;
					boxLineY = boxTop + ( desiredBoxHeight / 2 );
				}

				float boxTipX;
				float boxRight;
				float boxLeft;
				float circleCenterX;
				float textX;

				// The dot is 12 px narrower than the text height; the text baseline is offset from
				// the tip's y by half the text height minus half the vertical padding.
				float radiusOfCircle = (heightOfRoundValue - CIRCLE_RADIUS_DIFF_TO_TEXT_HEIGHT) / 2;
				float textY = boxLineY + (heightOfRoundValue / 2 ) - PADDING_FOR_HEIGHT_OF_CLICKED_LEGEND_VIEW / 2;

				// The box goes left of the point when it fits past x=0; for a point at 402 and a
				// width of 100 it spans 277 to 377, with its tip at 397. Here boxLeft is the edge
				// nearest the point and boxRight the far edge.
				if ( currentPoint.getxCoord() - desiredBoxWidth - DISTANCE_OF_BOX_TO_LINE > 0 ) {
					boxTipX = currentPoint.getxCoord() - BOX_TIP_DISTANCE_FROM_LINE;
					boxLeft = currentPoint.getxCoord() - DISTANCE_OF_BOX_TO_LINE;
					boxRight = currentPoint.getxCoord() - desiredBoxWidth - DISTANCE_OF_BOX_TO_LINE;
					circleCenterX = boxRight + PADDING_FOR_WIDTH_OF_CLICKED_LEGEND_VIEW / 2 + heightOfRoundValue / 2;
					textX = circleCenterX + radiusOfCircle + PADDING_BETWEEN_DOT_AND_TEXT;
				} else {
					boxTipX = currentPoint.getxCoord() + BOX_TIP_DISTANCE_FROM_LINE;
					boxLeft = currentPoint.getxCoord() + DISTANCE_OF_BOX_TO_LINE;
					boxRight = currentPoint.getxCoord() + desiredBoxWidth + DISTANCE_OF_BOX_TO_LINE;
					circleCenterX = boxRight - PADDING_FOR_WIDTH_OF_CLICKED_LEGEND_VIEW / 2 - heightOfRoundValue / 2;
					textX = circleCenterX - radiusOfCircle - PADDING_BETWEEN_DOT_AND_TEXT - widthOfRoundValueText;
				}

				// A colliding box is skipped entirely, dot and text included, and its range is not
				// recorded.
				if ( doBoxesOverlap( boxTop, boxBottom ) == false ) {
					// Outlines a box with a pointed tip facing the marker, then fills it with the
					// light grey paint.
					mPathForBoxContainer.reset();
					mPathForBoxContainer.moveTo(boxRight, boxTop);
					mPathForBoxContainer.lineTo(boxRight, boxBottom);
					mPathForBoxContainer.lineTo(boxLeft, boxBottom);
					mPathForBoxContainer.lineTo(boxTipX, boxLineY);
					mPathForBoxContainer.lineTo(boxLeft, boxTop);
					mPathForBoxContainer.lineTo(boxRight, boxTop);
					canvas.drawPath(mPathForBoxContainer, mTouchedBoxPaint);

					canvas.drawCircle(circleCenterX, boxLineY, radiusOfCircle, mCirclePaint);
					canvas.drawText(roundValueText, textX, textY, mTextPaint);
					mUsedRanges.put(boxTop, boxBottom);
				}
			}
		}
	}

	/**
	 * Uses the facility text alone when it starts with the course name or with "The " plus it,
	 * otherwise joins facility and course with " - "; a null course becomes "", which every string
	 * starts with, so the facility text is used alone.
	 */
	private String getRoundCourseText(String courseName, String walksFromTo) {
		if ( courseName == null ) {
			courseName = "";
		}
		String chartRoundCourseString;
		if (walksFromTo.startsWith(courseName) || walksFromTo.startsWith(String.format("The %s", courseName))) {
			chartRoundCourseString = walksFromTo;
		} else {
			chartRoundCourseString = String.format("%s - %s", walksFromTo, courseName);
		}
		return chartRoundCourseString;
	}

	@Override
	public boolean onTouchEvent( @NonNull MotionEvent event ) {
		// With no lines the event is consumed and ignored, which also keeps getClosestRoundXCoord
		// from reading an empty list.
		if (mLines.size() == 0) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				float xCoordOfTouch = getClosestRoundXCoord(event.getX(), false);
				if (xCoordOfTouch >= 0) { // -1 indicates an invalid touch
					// A new press cancels any pending hide so the marker does not vanish
					// mid-gesture.
					mRemoveLineHandler.removeCallbacks(mRemoveLineRunnable);
					mTouchLineX = xCoordOfTouch;
					mDrawingVerticalLineAlso = true;
					invalidate();
				}
				break;

			case MotionEvent.ACTION_MOVE:
				xCoordOfTouch = getClosestRoundXCoord(event.getX(), true);
				if (xCoordOfTouch >= 0) { // -1 indicates an invalid touch
					mTouchLineX = xCoordOfTouch;
					mDrawingVerticalLineAlso = true;
					invalidate();
				}
				break;

			case MotionEvent.ACTION_UP:
				// The marker stays visible for 2000 ms after the finger lifts, then the runnable
				// clears it and redraws.
				mRemoveLineHandler.postDelayed(mRemoveLineRunnable, 2000);
				break;

		}

		// Always consuming the event keeps the following move and up events coming to this view.
		return true;
	}

	/**
	 * Stores the caller's list itself and neither relayouts nor redraws, so the segment width
	 * changes only at the next layout; onDraw also writes x coordinates into these points.
	 */
	public void setLines( ArrayList<LineChartLine> lines ) {
		mLines = lines;
	}

	private void setFirstLineString( String firstLineString ) {
		mFirstLineString = firstLineString;
	}

	private void setSecondLineString( String secondLineString ) {
		mSecondLineString = secondLineString;
	}

	private void setThirdLineString( String thirdLineString ) {
		mThirdLineString = thirdLineString;
	}

	private void setFourthLineString( String fourthLineString ) {
		mFourthLineString = fourthLineString;
	}

	private void setFifthLineString( String fifthLineString ) {
		mFifthLineString = fifthLineString;
	}

}
