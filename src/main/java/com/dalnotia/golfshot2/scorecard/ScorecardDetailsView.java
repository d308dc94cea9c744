/*
 * Draws the statistics rows of a scorecard for one golfer: par, putts, an optional fairway result,
 * greens in regulation, sand shots and penalties. Each hole gets one column, followed by out, in
 * and total columns. setData supplies a map holding "CourseInfo" and "Golfers", and
 * setSelectedGolfer chooses whose "Scores" list is shown; both trigger a redraw. onMeasure sets
 * the square cell size to one eighth of the height, and onSizeChanged and onDraw both place
 * everything from that size. Whether putts and statistics appear is read from AppSettings on every
 * draw, with one pair of settings for golfer 0 and another for every other golfer.
 */
package com.dalnotia.golfshot2.scorecard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.round.scorecard.entry.FairwayResultUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class ScorecardDetailsView extends View {

	static final String TAG = "ScorecardDetailsView";
	
	/**
	 * Number of equal-height rows the height is split into; a 400 px height gives 50 px cells.
	 * Only rows 2 to 7 are drawn into by this view.
	 */
	private static final int CELL_COUNT = 8;
	
	private float mDensity;
	
	private Path mLinePath;
	private Paint mLinePaint;
	
	private Paint mTextPaint;
	private float mTextSize;
	
	/**
	 * Side of one square cell in pixels, set in onMeasure as height / CELL_COUNT; it is 0 until
	 * the first measure pass.
	 */
	int mCellSize;
	/**
	 * Hole count read from the course info in setData; it sets the view width and how many summary
	 * columns fit.
	 */
	int mNumberOfHoles;
	
	private Paint mBackPaint;
	/**
	 * Index into the "Golfers" list; -1, set in initialize, means no golfer is selected, and
	 * onDraw then draws only the grid lines.
	 */
	int selectedGolferIndex;
	/**
	 * When false, the fairway row is skipped and the GIR, sand and penalty rows each move up one
	 * cell.
	 */
	boolean mShowFairwayResult;
	
	/**
	 * Round data from setData; onDraw expects "Golfers" to be a list of maps, each holding a
	 * "Scores" list of per-hole maps.
	 */
	HashMap<String, Object> mData;
	
	public ScorecardDetailsView(Context context) {
		super(context);
		initialize(context);
	}
	
	public ScorecardDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public ScorecardDetailsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	/**
	 * Shared by all three constructors, so every way of creating the view builds the same paints
	 * and path before the first draw.
	 */
	private void initialize(Context context) {
		Resources r = getResources();
		
		mDensity = getResources().getDisplayMetrics().density;
		// Text is 18 dp; at density 2 that is 36 px.
		mTextSize = 18 * mDensity;
		
		mLinePaint = new Paint(); 
		mLinePaint.setColor(r.getColor(R.color.caddie_light_grey));
		mLinePaint.setStrokeWidth(1 * r.getDisplayMetrics().density);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePath = new Path();
		
		mTextPaint = new Paint();
		mTextPaint.setColor( getResources().getColor(R.color.caddie_grey) );
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTypeface(TypefaceUtils.load(context.getAssets(), "fonts/ibm_plex_sans_condensed-Regular.otf"));
		mTextPaint.setAntiAlias(true);
		
		mBackPaint = new Paint();
		mBackPaint.setStyle(Paint.Style.FILL);
		
		selectedGolferIndex = -1;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		
		// Always clear
		canvas.drawColor(Color.TRANSPARENT);
		
		// Draw the static lines
		canvas.drawPath(mLinePath, mLinePaint);
		
		// Draw the values if a golfer is selected and data is set
		if (selectedGolferIndex >= 0 && mData != null) {
			
			// Golfer 0 reads the primary putt and statistics settings; every other index reads the
			// secondary ones.
			boolean isPuttingLogged = false;
			boolean isStatLoggingEnabled = false;
			if (selectedGolferIndex == 0) {
				isPuttingLogged = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getContext(), "logPutts"));
				isStatLoggingEnabled = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getContext(), "logStatistics"));
			} else {
				isPuttingLogged = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getContext(), "secondaryLogPutts"));
				isStatLoggingEnabled = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getContext(), "secondaryLogStatistics"));
			}
			
			// mData must hold a "Golfers" list, otherwise size() throws.
			List<HashMap<String, Object>> golfers = (List<HashMap<String, Object>>) mData.get("Golfers");
			int golferCount = golfers.size();
			
			// If the selected index is past the end of the list, an empty list is used: no hole
			// cells are drawn and the par totals show 0.
			List<HashMap<String, Object>> scores = (golferCount > selectedGolferIndex) ? (List<HashMap<String, Object>>) golfers.get(selectedGolferIndex).get("Scores") : new ArrayList<HashMap<String, Object>>();
			
			int parTotalFront = 0;
			int puttsTotalFront = 0;
			
			int fairwaysHitTotalFront = 0;
			int fairwaysTotalFront = 0;			
						
			int girTotalFront = 0;
			int girTotalStatsFront = 0;
			
			int sandTotalFront = 0;
			int penTotalFront = 0;
			
			int parTotalBack = 0;
			int puttsTotalBack = 0;
			
			int fairwaysTotalBack = 0;
			int fairwaysHitTotalBack = 0;
			
			int girTotalBack = 0;
			int girTotalStatsBack = 0;
			
			int sandTotalBack = 0;
			int penTotalBack = 0;
			
			int par, score, holeNumber, putts, sandShots, penalties;
			boolean isPickedUp, gir;
			String teeShotResult;
			
			// Loop over scores for this golfer and draw				
			for (HashMap<String, Object> hole : scores) {
				
				// Each value is cast and unboxed, so every hole map needs a non-null value of the
				// expected type under each key, or drawing throws.
				holeNumber = (Integer) hole.get("HoleNumber");
				score = (Integer) hole.get("Score");
				par = (Integer) hole.get("Par");
				putts = (Integer) hole.get("Putts");
				// Any non-zero PickedUpBall value counts as picked up.
				isPickedUp = ((Integer) hole.get("PickedUpBall") == 0) ? false : true;
				teeShotResult = FairwayResultUtils.fromString((String) hole.get("TeeShotResult"));
				gir = (Boolean) hole.get("GIR");
				sandShots = (Integer) hole.get("SandShots");
				penalties = (Integer) hole.get("Penalties");
				
				// Per-hole contributions to the fairway and GIR statistics
				int fairwayHit = 0;
				int fairwayCounted = 0;
				int girHit = 0;
				int girCounted = 0;
				int puttsCounted = 0;
				
				// Calculate the bounds
				int left = (holeNumber - 1) * mCellSize;
				// Holes 10 and later shift right past the 2.5-cell out column; for hole 10 with 50
				// px cells, left becomes 450 + 125 = 575. The compound assignment truncates the
				// float sum back to int.
				if (holeNumber > 9) {
					left += (mCellSize * 2.5f);
				}
				
				// Par sits in the third row; the first two cell heights are not drawn into here.
				int top = mCellSize * 2;	
				
				// The baseline is the cell middle plus half the text size, raised by 3 dp; with 50
				// px cells, 36 px text and density 2 it is top + 25 + 18 - 6.
				canvas.drawText(String.valueOf(par), left+(mCellSize/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);
				
				top += mCellSize;
				
				// Handle putts
				if (score > 0 && isPickedUp && isPuttingLogged) {
					// A picked-up ball shows a dash instead of a putt count, and its putts
					// stay out of the totals below.
					canvas.drawText("-", left+(mCellSize/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);					
				} else if (score > 0 && !isPickedUp && isPuttingLogged) {
					// Only played holes that were not picked up add to the putt totals; a score of
					// 0 leaves the cell blank and counts nothing.
					puttsCounted = putts;
					canvas.drawText(String.valueOf(putts), left+(mCellSize/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);

				}
				
				// Fairway, GIR, sand and penalty cells are drawn only for played holes when
				// statistics are logged. Sand shots and penalties are still added to the totals
				// below for every hole.
				if (isStatLoggingEnabled && score > 0) {

					// Draw fw
					if (mShowFairwayResult) {
						top += mCellSize;
											
						// An "Unknown" tee shot leaves the cell blank and out of the fairway
						// counts. A value outside the five cases acts the same, because no
						// drawable is chosen.
						if (!StringUtils.equals(teeShotResult, "Unknown")) {
							Drawable iconDrawable = null;
							switch (teeShotResult) {
								case "Hit":
									iconDrawable = getResources().getDrawable(R.drawable.fairways_hit_icon);
									// Only "Hit" adds to fairways hit. Each directional miss still
									// counts as an attempt, so the percentage is hits over all
									// judged tee shots.
									fairwayHit = 1;
									fairwayCounted = 1;
									break;
								case "Left":
									iconDrawable = getResources().getDrawable(R.drawable.fairways_left_icon);
									fairwayCounted = 1;
									break;
								case "Long":
									iconDrawable = getResources().getDrawable(R.drawable.fairway_long_icon);
									fairwayCounted = 1;
									break;
								case "Right":
									iconDrawable = getResources().getDrawable(R.drawable.fairways_right_icon);
									fairwayCounted = 1;
									break;
								case "Short":
									iconDrawable = getResources().getDrawable(R.drawable.fairway_short_icon);
									fairwayCounted = 1;
									break;
							} 
							
							if (iconDrawable != null) {
								// Icons are inset 8 dp from every side of the cell.
								float padding = 8 * mDensity;
								
								iconDrawable.setBounds((int) (left + padding), (int) (top + padding), (int) (left + mCellSize - padding), (int) (top + mCellSize - padding));
								iconDrawable.draw(canvas);
							}
							
						}
						
					}
					
					// Show GIR
					top += mCellSize;
					// GIR needs putts logged and a ball that was not picked up; otherwise the cell
					// stays blank and the hole is left out of the percentage.
					if (score > 0 && !isPickedUp && isPuttingLogged) {
						float padding = 8 * mDensity;
						girCounted = 1;
						// girCounted already put this hole in the denominator; girHit adds it to
						// the numerator only when the GIR flag is true.
						if (gir) {
							girHit = 1;
							Drawable iconDrawable = getResources().getDrawable(R.drawable.greens_hit_icon);
							iconDrawable.setBounds((int) (left + padding), (int) (top + padding), (int) (left + mCellSize - padding), (int) (top + mCellSize - padding));
							iconDrawable.draw(canvas);
														
						} else {
							Drawable iconDrawable = getResources().getDrawable(R.drawable.greens_missed_icon);
							iconDrawable.setBounds((int) (left + padding), (int) (top + padding), (int) (left + mCellSize - padding), (int) (top + mCellSize - padding));
							iconDrawable.draw(canvas);
							
						}
					}
					
					// Show sand shots
					top += mCellSize;
					// A positive count gets a tinted cell, inset by the line stroke width so the
					// grid lines stay visible.
					if (sandShots > 0) {
						mBackPaint.setColor(0xFFEBECDD);
						canvas.drawRect(left, top + mLinePaint.getStrokeWidth(), left + mCellSize, top + mCellSize - mLinePaint.getStrokeWidth(), mBackPaint);
						
						canvas.drawText(String.valueOf(sandShots), left+(mCellSize/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);
					}
					
					// Show penalties
					top += mCellSize;
					if (penalties > 0) {
						mBackPaint.setColor(0xFFE7E7E8);
						canvas.drawRect(left, top + mLinePaint.getStrokeWidth(), left + mCellSize, top + mCellSize - mLinePaint.getStrokeWidth(), mBackPaint);
						
						canvas.drawText(String.valueOf(penalties), left+(mCellSize/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);
					}
					
				}
				
				// Holes 1 to 9 feed the out column; every later hole feeds the in column.
				if (holeNumber <= 9) {										
					parTotalFront += par;
					puttsTotalFront += puttsCounted;					
					fairwaysHitTotalFront += fairwayHit;					
					girTotalFront += girHit;
					girTotalStatsFront += girCounted;
					sandTotalFront += sandShots;
					penTotalFront += penalties;
					fairwaysTotalFront += fairwayCounted;
					
				} else {
					parTotalBack += par;
					puttsTotalBack += puttsCounted;					
					fairwaysHitTotalBack += fairwayHit;
					fairwaysTotalBack += fairwayCounted;					
					girTotalBack += girHit;
					girTotalStatsBack += girCounted;
					sandTotalBack += sandShots;
					penTotalBack += penalties;
					
				}
				
			}
			
			// The out column starts at 9 cells and is 2.5 cells wide. With 50 px cells its text
			// centre is 450 + 125 / 2 = 512, since the integer division drops the half pixel.
			int top = mCellSize * 2;
			canvas.drawText(String.valueOf(parTotalFront), (9 * mCellSize) + ((int) (mCellSize * 2.5f)/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);
			top += mCellSize;
			// A zero putt total is left blank, whereas the par total is always drawn, even as 0.
			if (puttsTotalFront > 0) {
				canvas.drawText(String.valueOf(puttsTotalFront), (9 * mCellSize) + ((int) (mCellSize * 2.5f)/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);				
			}
			
			// These row advances mirror the per-hole rows, so totals line up only while the same
			// flags are checked in the same order.
			if (isStatLoggingEnabled) {
				if (mShowFairwayResult) {
					top += mCellSize;
					if (fairwaysTotalFront > 0) {
						// Rounded share of hits among judged tee shots: 5 of 7 gives 71.43, shown
						// as 71%. The > 0 guard avoids dividing by zero when no tee shot was
						// judged.
						canvas.drawText(String.valueOf((int) Math.round(((double) fairwaysHitTotalFront / (double) fairwaysTotalFront) * 100)) + "%", (9 * mCellSize) + ((int) (mCellSize * 2.5f)/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);
					}
				}
				
				
				top += mCellSize;
				if (girTotalStatsFront > 0) {
					canvas.drawText(String.valueOf((int) Math.round(((double) girTotalFront / (double) girTotalStatsFront) * 100)) + "%", (9 * mCellSize) + ((int) (mCellSize * 2.5f)/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);				
				}
				
				top += mCellSize;
				if (sandTotalFront > 0) {
					canvas.drawText(String.valueOf(sandTotalFront), (9 * mCellSize) + ((int) (mCellSize * 2.5f)/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);				
				}							
				
				top += mCellSize;
				if (penTotalFront > 0) {
					canvas.drawText(String.valueOf(penTotalFront), (9 * mCellSize) + ((int) (mCellSize * 2.5f)/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);				
				}
			}
			
			// The in column starts after 18 hole cells and the out column; with 50 px cells its
			// text centre is (int)(900 + 125) + 62 = 1087.
			top = mCellSize * 2;
			canvas.drawText(String.valueOf(parTotalBack), ((int) ((18 * mCellSize) + (mCellSize * 2.5f))) + ((int) (mCellSize * 2.5f)/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);
			top += mCellSize;
			if (puttsTotalBack > 0) {
				canvas.drawText(String.valueOf(puttsTotalBack), ((int) ((18 * mCellSize) + (mCellSize * 2.5f))) + ((int) (mCellSize * 2.5f)/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);				
			}
			
			if (isStatLoggingEnabled) {
				if (mShowFairwayResult) {
					top += mCellSize;
					if (fairwaysTotalBack > 0) {
						canvas.drawText(String.valueOf((int) Math.round((((double) fairwaysHitTotalBack / (double) fairwaysTotalBack) * 100))) + "%", ((int) ((18 * mCellSize) + (mCellSize * 2.5f))) + ((int) (mCellSize * 2.5f)/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);
					}
				}
				
				top += mCellSize;
				if (girTotalStatsBack > 0) {
					canvas.drawText(String.valueOf((int) Math.round(((double) girTotalBack / (double) girTotalStatsBack) * 100)) + "%", ((int) ((18 * mCellSize) + (mCellSize * 2.5f))) + ((int) (mCellSize * 2.5f)/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);				
				}
				
				top += mCellSize;
				if (sandTotalBack > 0) {
					canvas.drawText(String.valueOf(sandTotalBack), ((int) ((18 * mCellSize) + (mCellSize * 2.5f))) + ((int) (mCellSize * 2.5f)/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);				
				}							
				
				top += mCellSize;
				if (penTotalBack > 0) {
					canvas.drawText(String.valueOf(penTotalBack), ((int) ((18 * mCellSize) + (mCellSize * 2.5f))) + ((int) (mCellSize * 2.5f)/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);				
				}
			}
			
			// Compute the out/in/total
			int total_par = parTotalFront + parTotalBack;
			// Whole-round percentages come from the summed counts, not from averaging the halves;
			// 4 of 5 and 1 of 5 give 5 of 10, or 50%.
			int total_putts = puttsTotalFront + puttsTotalBack;
			int total_fairwaysHit = fairwaysHitTotalFront + fairwaysHitTotalBack;
			int total_fairways = fairwaysTotalFront + fairwaysTotalBack;
			int total_GIRStatsTotal = girTotalStatsFront + girTotalStatsBack;
			int total_GIRTotal = girTotalFront + girTotalBack;
			int total_sand = sandTotalFront + sandTotalBack;
			int total_pen = penTotalFront + penTotalBack;
			
			// The total column starts at 18 cells plus two 2.5-cell columns; with 50 px cells its
			// text centre is 900 + 250 + 62 = 1212.
			top = mCellSize * 2;
			canvas.drawText(String.valueOf(total_par), ((18 * mCellSize) + ((int) (2*(mCellSize * 2.5f)))) + ((int) (mCellSize * 2.5f)/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);			
			
			top += mCellSize;
			if (total_putts > 0) {
				canvas.drawText(String.valueOf(total_putts), ((18 * mCellSize) + ((int) (2*(mCellSize * 2.5f)))) + ((int) (mCellSize * 2.5f)/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);				
			}
			
			if (isStatLoggingEnabled) {
				if (mShowFairwayResult) {
					top += mCellSize;
					if (total_fairways > 0) {
						canvas.drawText(String.valueOf((int) Math.round(((double) total_fairwaysHit / (double) total_fairways) * 100)) + "%", ((18 * mCellSize) + ((int) (2*(mCellSize * 2.5f)))) + ((int) (mCellSize * 2.5f)/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);
					}
				}
				
				top += mCellSize;
				if (total_GIRStatsTotal > 0) {
					canvas.drawText(String.valueOf((int) Math.round(((double) total_GIRTotal / (double) total_GIRStatsTotal) * 100)) + "%", ((18 * mCellSize) + ((int) (2*(mCellSize * 2.5f)))) + ((int) (mCellSize * 2.5f)/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);				
				}
				
				top += mCellSize;
				if (total_sand > 0) {
					canvas.drawText(String.valueOf(total_sand), ((18 * mCellSize) + ((int) (2*(mCellSize * 2.5f)))) + ((int) (mCellSize * 2.5f)/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);				
				}							
				
				top += mCellSize;
				if (total_pen > 0) {
					canvas.drawText(String.valueOf(total_pen), ((18 * mCellSize) + ((int) (2*(mCellSize * 2.5f)))) + ((int) (mCellSize * 2.5f)/2), top + ((mCellSize/2)+(mTextSize/2))-(3 * mDensity), mTextPaint);				
				}
			}
		}		
		
		super.onDraw(canvas);	
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure entire width, fixed height
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		// Cells are square and sized so CELL_COUNT rows fill the given height; the width spec
		// plays no part in the cell size.
		mCellSize = height / CELL_COUNT;
		
		// getLayoutParams is dereferenced below, so the view must already have layout params from
		// its parent when it is measured.
		ViewGroup.LayoutParams params = getLayoutParams();
		
		// More than nine holes need out, in and total columns, 2.5 cells each: 18 holes with 50 px
		// cells give 900 + 375 = 1275 px. Nine or fewer holes get one such column.
		if (mNumberOfHoles > 9) {
			params.width = (int) ( (mNumberOfHoles * mCellSize) + ((mCellSize * 2.5f) * 3) );
		} else {
			params.width = (int) ( (mNumberOfHoles * mCellSize) + (mCellSize * 2.5f) );
		}
		
		setLayoutParams(params);
		
		// The computed width goes only into the layout params; the measured width reported here is
		// the size from the width spec.
		setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		// Reset path and redraw
		mLinePath.reset();
				
		// Horizontal lines
		int y = mCellSize * 3;
		// Draws five full-width lines at 3, 4, 5, 6 and 7 cells down, one under each row from par
		// to sand; it uses mCellSize from the measure pass before it.
		for (int i = 0; i < CELL_COUNT-3; i++) {
			mLinePath.moveTo(0, y);
			mLinePath.lineTo(w, y);
			y += mCellSize;
		}
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * Sets the scorecard data to display.
	 */
	public void setData(boolean showFairwayResult, HashMap<String, Object> data) {
		// Store data for drawing
		mShowFairwayResult = showFairwayResult;
		mData = data;
		// CourseInfo must exist and hold NumberOfHoles, otherwise the cast or unboxing throws.
		mNumberOfHoles = (Integer) ((HashMap<String, Object>) data.get("CourseInfo")).get("NumberOfHoles");
		
		// Same width formula as onMeasure, but it uses whatever mCellSize the last measure
		// produced, which is 0 before the first one.
		ViewGroup.LayoutParams params = getLayoutParams();
		
		if (mNumberOfHoles > 9) {
			params.width = (int) ( (mNumberOfHoles * mCellSize) + ((mCellSize * 2.5f) * 3) );
		} else {
			params.width = (int) ( (mNumberOfHoles * mCellSize) + (mCellSize * 2.5f) );
		}
		
		setLayoutParams(params);
		
		// Redraw
		invalidate();
	}
	
	/**
	 * Any index is accepted: a negative one hides the values, and one past the golfer list shows
	 * blank hole cells and zero par totals.
	 */
	public void setSelectedGolfer(int golferIndex) {
		selectedGolferIndex = golferIndex;
		invalidate();
	}
	
}
