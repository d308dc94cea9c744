/*
 * Draws one golfer's row of a scorecard: a name label on the left and, inside a horizontally
 * scrolling container, a custom-drawn strip of hole cells followed by Out, In and Total columns.
 * Callers set the cell size first, then the golfer's hole data, the game settings and the per-hole
 * score summaries, because each later step reads values an earlier one stored, and drawing reads
 * them all. Each hole cell shows the gross score on a colored square above a game-specific line:
 * match status, a Nassau or skins figure, or stroke-play score to par. The loop that draws the
 * cells also sums the nine-hole and overall figures that the total columns then show. Taps on the
 * name label are passed to the listener given to setOnClickListener, with the row itself as the
 * clicked view.
 */
package com.dalnotia.golfshot.scorecard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnotia.golfshot.games.GameType;
import com.dalnotia.golfshot.games.ScoringType;
import com.dalnotia.golfshot.games.Stableford;
import com.dalnotia.golfshot.games.summary.MatchPlayScoreSummary;
import com.dalnotia.golfshot.games.summary.NassauScoreSummary;
import com.dalnotia.golfshot.games.summary.ScoreSummary;
import com.dalnotia.golfshot.games.summary.ScorecardSummary;
import com.dalnotia.golfshot.games.summary.SkinsScoreSummary;
import com.dalnotia.golfshot.games.summary.StrokePlayScoreSummary;
import com.dalnotia.golfshot2.R;

import java.util.HashMap;
import java.util.List;

/**
 * A class for the golfer row and scores of the scorecard
 */
public class ScorecardGolferRow extends LinearLayout {
	/**
	 * Public handle to the scroll view that wraps the drawn strip; initialize looks it up in the
	 * inflated layout.
	 */
	public ScorecardScrollView horizontalScrollView;
	/**
	 * Golfer map given to setData; the keys read here are Name, GolferUID and Scores, the last
	 * being a list of per-hole maps. While it is null the content view draws only its bottom line.
	 */
	private HashMap<String, Object> mData;
	private RelativeLayout mContentContainer;
	/**
	 * Paints every hole and total cell; it has no useful size until setData sets its layout params
	 * from mCellSize and mNumberOfHoles.
	 */
	private _ScorecardGolferRowContentView mContentView;
	
	/**
	 * Side length in pixels of one hole cell; every x offset, the two-cell row height and the
	 * 2.5-cell total columns are derived from it.
	 */
	private int mCellSize;

    /**
     * Hole count from setData; it sizes the strip and bounds the Nassau win counts in the In and
     * Total columns.
     */
    private int mNumberOfHoles;
	
	private boolean mUsingNetScoring;
	
	private TextView mNameTextView;
	
	/**
	 * Receives taps forwarded from the name label by onClickListener; may be null, in which case
	 * taps are ignored.
	 */
	private View.OnClickListener mClickListener;
	
	/**
	 * One entry per hole, indexed by hole number minus one, each a list of ScorecardSummary with
	 * one element per golfer, or null for a hole that has no summaries yet.
	 */
	private List<Object> mScoreSummaries;
	/**
	 * Position of this golfer within each per-hole summary list; stays at 0 unless
	 * setScoreSummaries finds a match.
	 */
	private int mGolferIndex;
	
	/**
	 * Only STABLEFORD is tested for: it switches the stroke-play cell and total text from signed
	 * to-par figures to plain point counts.
	 */
	private ScoringType mScoringType;
    /**
     * Picks the branch in every draw method; MATCH, NASSAU and SKINS have their own branches, and
     * any other value takes the stroke-play default.
     */
    private GameType mGameType;
    private Stableford mStableford;
	
	public ScorecardGolferRow(Context context) {
		super(context);
		initialize(context);
	}

	public ScorecardGolferRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public ScorecardGolferRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}
	
	/**
	 * Shared by all three constructors: inflates the row layout into this view, wires the name
	 * label's taps to onClickListener and adds the drawing view to the content container.
	 */
	private void initialize(Context context) {
		View.inflate(context, R.layout.scorecard_golfer_row, this);
		mNameTextView = (TextView)findViewById(R.id.nameTextView);
		mNameTextView.setOnClickListener(onClickListener);
		horizontalScrollView = (ScorecardScrollView)findViewById(R.id.horizontalScrollView);
		mContentContainer = (RelativeLayout)findViewById(R.id.contentContainer);
		mContentView = new _ScorecardGolferRowContentView(context);
		mContentContainer.addView(mContentView);	
	}
	
	/**
	 * Sizes the name label to fill the screen width left after nine hole cells and one 2.5-cell
	 * total column; e.g. a 1080-pixel screen with 80-pixel cells gives 1080 - (720 + 200) = 160
	 * pixels. Its height is two cells less one density-scaled pixel, the width of the strip's
	 * bottom line. Call it before setData, which reads mCellSize.
	 */
	public void setCellSize(int size) {
		mCellSize = size;
		
		double totalHolesSize = 9 * mCellSize + (mCellSize * 2.5f);
		int width = getResources().getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mNameTextView.getLayoutParams();
		params.width = (int)(width - (totalHolesSize));
		params.height = (int)((mCellSize * 2) - (1.0f * getResources().getDisplayMetrics().density));
		
		mNameTextView.setLayoutParams(params);

        // New label params only take effect after a layout pass.
        requestLayout();
	}
	
	/**
	 * Stores the golfer map and hole count, shows the golfer's name when a map is given, and sizes
	 * the drawing view to fit every hole cell plus the total columns.
	 */
	public void setData(HashMap<String, Object> data, int numberOfHoles) {
		mData = data;
        mNumberOfHoles = numberOfHoles;
		mUsingNetScoring = false;
		
		if (mData != null) {
			String name = (String)data.get("Name");

			mNameTextView.setText(name);
		}
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mContentView.getLayoutParams();

        // Past nine holes the strip needs Out, In and Total columns, each 2.5 cells wide: 18 holes
        // at 40 pixels give 720 + 300 = 1020. Nine or fewer holes get only the Out column: 9 holes
        // at 40 pixels give 360 + 100 = 460.
        if (mNumberOfHoles > 9) {
            params.width = (int)((mCellSize * mNumberOfHoles) + (3 * (mCellSize * 2.5)));
        } else {
            params.width = (int)((mCellSize * mNumberOfHoles) + (mCellSize * 2.5));
        }

		// Two cell rows: the gross score on top and the game text below.
		params.height = mCellSize * 2;
		mContentView.setLayoutParams(params);
	}
	
	/**
	 * Reads GameType, Stableford and ScoringType from the map by key; call it before the row is
	 * drawn, since each draw method switches on mGameType.
	 */
	public void setScoringData(HashMap<String, Object> data) {
        mGameType = (GameType)data.get("GameType");
        mStableford = (Stableford)data.get("Stableford");
		mScoringType = (ScoringType)data.get("ScoringType");
	}
	
	/**
	 * Stores the per-hole summaries and finds this golfer's position in them; mData must already
	 * be set, because the golfer id is read from it.
	 */
	public void setScoreSummaries(List<Object> data) {
		mScoreSummaries = data;
		
		// Calculate index of our golfer for convenience
		String golferUID = (String)mData.get("GolferUID");
		// The first hole's list defines the golfer order used for every hole; if it is null the
		// method returns and the earlier mGolferIndex is kept.
		List<ScorecardSummary> firstHoleScores = (List<ScorecardSummary>)mScoreSummaries.get(0);
		if (firstHoleScores == null) return;
		int i = 0;
		for (ScorecardSummary summary : firstHoleScores) {
			// Null entries and entries without a golfer summary are skipped but still advance i,
			// so i stays equal to the list position.
			if (summary != null && summary.getGolferSummary() != null && summary.getGolferSummary().getGolferId().equals(golferUID)) {
				mGolferIndex = i;
				break;
			}
			++i;
		}
	}
	
	/**
	 * Overrides the View method without calling it: the listener is only stored, so only taps on
	 * the name label, routed through onClickListener, reach it; taps elsewhere on the row do not.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		mClickListener = listener;
	}

	/**
	 * Paints the whole scoring strip; it reads the outer row's fields directly, so each onDraw
	 * shows whatever data the row holds at that moment.
	 */
	private class _ScorecardGolferRowContentView extends View {
		private Paint mPaint;
		/**
		 * Large text for the gross score; hole cells draw it white on a colored square, while the
		 * total columns switch it to black.
		 */
		private Paint mTextPaint;
		/**
		 * Paint for the lower line; its color and fake bold are changed by every cell and total,
		 * so each drawing step either sets them or inherits whatever the previous step left.
		 */
		private Paint mScoreTextPaint;
		private float mTextSizeLarge;
		private float mTextSizeSmall;
		private Paint mLinePaint;
		private float mDensity;
		private Paint mHandicapDotsPaint;
		
		/**
		 * Builds the paints once. Text sizes are 22 and 18 density-independent pixels scaled by
		 * the display density, e.g. 44 and 36 pixels at density 2.
		 */
		public _ScorecardGolferRowContentView(Context context) {
			super(context);
			setBackgroundColor(0xffffffff);
			
			mPaint = new Paint();
			mPaint.setStyle(Style.FILL);
			
			Resources res = getResources();
			
			mDensity = res.getDisplayMetrics().density;
			mTextSizeLarge = 22 * mDensity;
			mTextSizeSmall = 18 * mDensity;
			mTextPaint = new Paint();
			mTextPaint.setColor(Color.WHITE);
			mTextPaint.setTextSize(mTextSizeLarge);
			mTextPaint.setTextAlign(Align.CENTER);
			mTextPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/TabletGothicNarrow-Regular.otf"));
			mTextPaint.setAntiAlias(true);

			mScoreTextPaint = new Paint();
			mScoreTextPaint.setColor(Color.BLACK);
			mScoreTextPaint.setTextSize(mTextSizeSmall);
			mScoreTextPaint.setTextAlign(Align.CENTER);
			mScoreTextPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/TabletGothicNarrow-Regular.otf"));
			mScoreTextPaint.setAntiAlias(true);
			
			mLinePaint = new Paint();
			mLinePaint.setColor(res.getColor(R.color.caddie_light_grey));
			// One density pixel wide; onDraw draws the bottom rule half a stroke above the strip's
			// bottom edge so the whole line stays inside the view, e.g. y = 160 - 1 = 159 for
			// 80-pixel cells at density 2.
			mLinePaint.setStrokeWidth(1.0f * mDensity);
			mLinePaint.setStyle(Style.STROKE);
			
			mHandicapDotsPaint = new Paint();
			mHandicapDotsPaint.setColor(0xff000000);
			mHandicapDotsPaint.setStyle(Style.FILL);
		}
		
		/**
		 * Draws the bottom rule, then for each entry in Scores the hole's game text, handicap dots
		 * and score cell, summing gross scores and game points per nine as it goes; the three
		 * total columns are drawn last from those sums.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			// Bottom line
			canvas.drawLine(0.0f, (mCellSize * 2) - mLinePaint.getStrokeWidth() / 2.0f, getWidth(), (mCellSize * 2) - mLinePaint.getStrokeWidth() / 2.0f, mLinePaint);

			if (mData != null) {
				int score;
				int par;
				int handicapStrokes;
				
				// Each entry is a map with Integer values under HoleNumber, Score, Par and
				// HandicapStrokes; the unboxing below throws if any of them is absent.
				List<HashMap<String, Object>> scores = (List)mData.get("Scores");
				// Gross scores, pars and game points are summed separately for holes 10 onward
				// (in) and holes 1 to 9 (out).
				int inNetScore = 0;
				int inPar = 0;
				int inScore = 0;
				
				int outNetScore = 0;
				int outPar = 0;
				int outScore = 0;

				for (HashMap<String, Object> scoreData : scores) {
					int holeNumber = ((Integer)scoreData.get("HoleNumber")).intValue();
					score = ((Integer)scoreData.get("Score")).intValue();
					par = ((Integer)scoreData.get("Par")).intValue();
					handicapStrokes = ((Integer)scoreData.get("HandicapStrokes")).intValue();
					String scoreText = "";
					// Game points this hole adds to the net sums: 1 for a won Nassau hole, the
					// skins won, or the stroke-play or Stableford figure; it stays 0 when no
					// summary applies.
					int pointsForRow = 0;
					// Summaries are looked up by hole number, so HoleNumber 1 reads index 0. A
					// null list or summary leaves scoreText empty and the lower text color as the
					// previous cell set it.
					List<ScorecardSummary> summaries = (List<ScorecardSummary>)mScoreSummaries.get(holeNumber - 1);
					ScorecardSummary golferSummary = summaries != null ? summaries.get(mGolferIndex) : null;

                    if (golferSummary != null) switch (mGameType) {
                        case MATCH:
                            MatchPlayScoreSummary matchScoreSummary = (MatchPlayScoreSummary)golferSummary.getScoreSummary();
                            if (matchScoreSummary != null) {
                                int scoreNum = matchScoreSummary.getMatchScore();
                                if (scoreNum > 0) {
                                    // match_up and match_down are formatted with the margin and
                                    // stripped of spaces to fit the cell; a margin of zero shows
                                    // all_square.
                                    scoreText = getResources().getString(R.string.match_up, scoreNum).replace(" ", "");
                                } else if (scoreNum == 0) {
                                    scoreText = getResources().getString(R.string.all_square);
                                } else {
                                    scoreText = getResources().getString(R.string.match_down, Math.abs(scoreNum)).replace(" ", "");
                                }

                                // Highlighted only when the golfer won something on this hole and
                                // the match is not level.
                                if (matchScoreSummary.wonSomething() && scoreNum != 0) {
                                    mScoreTextPaint.setColor(getResources().getColor(R.color.caddie_blue));
                                } else {
                                    mScoreTextPaint.setColor(Color.BLACK);
                                }
                            }
                            break;

                        case NASSAU:
                            NassauScoreSummary nassauScoreSummary = (NassauScoreSummary)golferSummary.getScoreSummary();
                            if (nassauScoreSummary != null) {
                                int nassauScore = nassauScoreSummary.getMatchScore();
                                if (nassauScore > 0) {
                                    // Any positive Nassau margin shows +1 whatever its size; level
                                    // shows the e string, and negative margins show their own
                                    // value.
                                    scoreText = "+1";
                                } else if (nassauScore == 0) {
                                    scoreText = getResources().getString(R.string.e);
                                } else {
                                    scoreText = String.valueOf(nassauScore);
                                }

                                if (nassauScoreSummary.wonSomething()) {
                                    pointsForRow = 1;
                                    mScoreTextPaint.setColor(getResources().getColor(R.color.caddie_blue));
                                } else {
                                    mScoreTextPaint.setColor(Color.BLACK);
                                }
                            }
                            break;

                        case SKINS:
                            SkinsScoreSummary skinsScoreSummary = (SkinsScoreSummary)golferSummary.getScoreSummary();
                            if (skinsScoreSummary != null) {
                                // The cell shows the match score, while the points added to the
                                // totals are the skins won on this hole.
                                scoreText = String.valueOf(skinsScoreSummary.getMatchScore());

                                if (skinsScoreSummary.wonSomething()) {
                                    pointsForRow = skinsScoreSummary.getPointsWon();
                                }

                                if (skinsScoreSummary.wonSomething()) {
                                    mScoreTextPaint.setColor(getResources().getColor(R.color.caddie_blue));
                                } else {
                                    mScoreTextPaint.setColor(Color.BLACK);
                                }
                            }
                            break;

                        default:
                            StrokePlayScoreSummary scoreSummary = (StrokePlayScoreSummary) golferSummary.getScoreSummary();
                            if (scoreSummary != null) {
                                // scoreNum is the running round score from the summary; it decides
                                // both the text and its red or black color.
                                int scoreNum = scoreSummary.getRoundScore();

                                // Calculate number of points from scoring system
                                pointsForRow = score - par - handicapStrokes;
                                // pointsForRow first holds net strokes to par for this hole, e.g.
                                // score 5, par 4 and one handicap stroke give 0. Under Stableford
                                // it is replaced by the adjusted score, and the running score is
                                // shown without a sign.
                                if (mScoringType == ScoringType.STABLEFORD) {
                                    scoreText = String.valueOf(scoreNum);
                                    pointsForRow = scoreSummary.getAdjustedScore();
                                } else {
                                    // Non-Stableford text is signed: positive values get a leading
                                    // plus, zero shows the e string, and negative values keep
                                    // their minus.
                                    if (scoreNum > 0) {
                                        scoreText = String.format("+%d", scoreNum);
                                    } else if (scoreNum == 0) {
                                        scoreText = getResources().getString(R.string.e);
                                    } else {
                                        scoreText = String.valueOf(scoreNum);
                                    }
                                }

                                // Under par is red; level or over is black.
                                if (scoreNum < 0) {
                                    mScoreTextPaint.setColor(getResources().getColor(R.color.caddie_red));
                                } else {
                                    mScoreTextPaint.setColor(Color.BLACK);
                                }
                            }
                            break;
                    }
					
					// Holes after the ninth are shifted right past the 2.5-cell Out column; with
					// 40-pixel cells hole 10 starts at 360 + 100 = 460.
					int x = (holeNumber - 1) * mCellSize;
					if (holeNumber > 9) {
						x += mCellSize * 2.5;
					}
					
					// If this golfer has handicap strokes, draw dots for them
					if (handicapStrokes > 0) {
						// Dots are an eighth of a cell wide and spaced two dot widths apart,
						// centred on the cell: startX moves left by n/2 dots plus (n/2 - 1) dots.
						// With 80-pixel cells (dot 10) and two strokes the dots land at 30 and 50
						// around the centre at 40; with one stroke the shift is 5 - 5 = 0.
						float dotSize = mCellSize / 8.0f;
						int startX = x + (mCellSize / 2);
						// The compound assignment truncates the double shift back to an int.
						startX -= ((handicapStrokes / 2.0 * dotSize) + ((handicapStrokes / 2.0 - 1.0) * dotSize));

						for (int i = 0; i < handicapStrokes; i++) {
							// Dots sit a sixth of a cell above the strip's bottom, inside the
							// lower cell.
							canvas.drawCircle(startX, (mCellSize * 2) - (mCellSize / 6), dotSize / 2.0f, mHandicapDotsPaint);
							startX += (2.0f * dotSize);
						}
					}
					
					// A score of 0 marks an unplayed hole: no cell is drawn and its par is left
					// out of the sums, though its pointsForRow is still added.
					if (score > 0) {
						// The fill depends on gross strokes to par, without handicap strokes.
						int color = getColorForOverUnder(score - par);
						
						mPaint.setColor(color);
						
						// Draw rect
						int y = 0;
						canvas.drawRect(x, y, x + mCellSize, y + mCellSize, mPaint);
					
						// Draw text
						mTextPaint.setColor(Color.WHITE);
						// Reset for every cell because the total methods leave the paints bold and
						// recolored from the previous frame.
						mTextPaint.setFakeBoldText(false);
						// Baseline at half a cell plus half the text size, lifted 3 density
						// pixels; with 80-pixel cells, density 2 and 44-pixel text that is 40 + 22
						// - 6 = 56.
						canvas.drawText("" + score, x + (mCellSize / 2), y + ((mCellSize / 2 + mTextSizeLarge / 2.0f) - (mDensity * 3.0f)), mTextPaint);
						
						y += mCellSize;
						mScoreTextPaint.setFakeBoldText(false);
						canvas.drawText(scoreText, x + (mCellSize / 2), y + ((mCellSize / 2 + mTextSizeSmall / 2.0f) - (mDensity * 3.0f)), mScoreTextPaint);
					}
					
					// Holes 1 to 9 feed the out sums, and every later hole the in sums.
					if (holeNumber <= 9) {
						// Out for the first 9
						outScore += score;
						outNetScore += pointsForRow;
						
						if (score > 0) {
							outPar += par;
						}
					} else {
						// In for the last 9
						inScore += score;
						inNetScore += pointsForRow;
						
						if (score > 0) {
							inPar += par;
						}
					}
				}
				
				int overallScore = inScore + outScore;
				int overallPar = inPar + outPar;
				int overallNetScore = inNetScore + outNetScore;
				
				// Totals are drawn after all cells so they use the complete sums; each method
				// skips its column when both its gross and net sums are zero or negative.
				drawOutTotals(canvas, outScore, outNetScore);
				drawInTotals(canvas, inScore, inNetScore, overallNetScore);
				
				// Overall
				drawOverallTotal(canvas, overallScore, overallNetScore);
			}
		}
		
		/**
		 * Maps gross strokes to par to a fill color: -4 to -2 share one color, -1, 0, 1 and 2 each
		 * have their own, and anything else, including -5 or less and 3 or more, falls to black.
		 */
		private int getColorForOverUnder(int overUnder) {
			int color;
			switch (overUnder) {
			case -4:
			case -3:
			case -2:
				// Eagle or better
				color = 0xfff4aa42;
				break;
			
			case -1:
				// Birdie
				color = 0xffd73136;
				break;

			case 0:
				// Par
				color = 0xff2b88a0;
				break;
				
			case 1:
				// Bogie
				color = 0xff4e8b43;
				break;
				
			case 2:
				// Double Bogie
				color = 0xff676767;
				break;
			
			default:
				color = 0xff000000;
				break;
			}
			
			return color;
		}
		
		/**
		 * Fills the Out column, 2.5 cells wide and starting right after hole 9 at x = 9 cells,
		 * with the gross sum on top and the game result below.
		 */
		private void drawOutTotals(Canvas canvas, int outScore, int outNetScore) {
			if (outScore > 0 || outNetScore > 0) {
				// Total for first 9
				// 2.5x for width
				int x = mCellSize * 9;
				int y = 0;
				
				int width = (int)(mCellSize * 2.5);
				
				mPaint.setColor(0xffeeeeee);

				// Draw rect
				canvas.drawRect(x, y, x + width, y + mCellSize, mPaint);
				
				// Draw text
				mTextPaint.setColor(Color.BLACK);
				mTextPaint.setFakeBoldText(true);
				// The front-nine total is drawn bold; the In and Total columns do not change this
				// flag, so within a frame they draw with it as this method left it.
				canvas.drawText("" + outScore, x + (width / 2), (mCellSize / 2 + (mTextSizeLarge / 2.0f)) - (mDensity * 3.0f), mTextPaint);
					
				y += mCellSize;
								
				int topScore = 0;
				String scoreText;
				boolean isWinning = false;

                // Set scoring bar and color
                switch (mGameType) {
                    case MATCH:
                        // Get our score and the high scorer
                        List<ScorecardSummary> summaries = getMostRecentScoreSummary(8);
                        MatchPlayScoreSummary ourSummary = (MatchPlayScoreSummary)summaries.get(mGolferIndex).getScoreSummary();
                        int ourScore = ourSummary.getMatchScore();
                        // topScore starts at 0, so it never drops below level: with margins 2 and
                        // -2 only the first golfer is winning, and with both at 0 both count as
                        // winning.
                        topScore = 0;
                        for (ScorecardSummary summary : summaries) {
                            MatchPlayScoreSummary currentSummary = (MatchPlayScoreSummary)summary.getScoreSummary();
                            if (currentSummary != null && currentSummary.getMatchScore() > topScore) {
                                topScore = currentSummary.getMatchScore();
                            }
                        }

                        // Set isWinning
                        isWinning = (ourScore >= topScore);

                        // Set color
                        if (isWinning) {
                            mScoreTextPaint.setColor(getResources().getColor(R.color.caddie_blue));
                        } else {
                            mScoreTextPaint.setColor(Color.BLACK);
                        }

                        if (ourScore > 0) {
                            scoreText = getResources().getString(R.string.match_up, ourScore).replace(" ", "");
                        } else if (ourScore == 0) {
                            scoreText = getResources().getString(R.string.all_square);
                        } else {
                            scoreText = getResources().getString(R.string.match_down, Math.abs(ourScore)).replace(" ", "");
                        }

                        canvas.drawText(scoreText, x + (width / 2), y + ((mCellSize / 2 + mTextSizeSmall / 2.0f)) - (mDensity * 3.0f), mScoreTextPaint);
                        break;

                    case NASSAU:
                        // The golfer count comes from the first hole's list; each golfer's
                        // front-nine Nassau wins are counted hole by hole, and the highest count
                        // by anyone becomes topScore. outNetScore already holds this golfer's own
                        // count, one point per won hole, so a lead or a tie is highlighted.
                        List<ScorecardSummary> allScores = (List<ScorecardSummary>)mScoreSummaries.get(0);
                        int golfers = allScores.size();
                        for (int i = 0; i < golfers; i++) {
                            int golferWins = 0;

                            // 1st 9
                            for (int j = 0; j < 9; j++) {
                                // Indexes 0 to 8 are read for every golfer, so the summary list
                                // needs at least nine entries.
                                List<ScorecardSummary> scorecardSummaries = (List<ScorecardSummary>)mScoreSummaries.get(j);
                                if (scorecardSummaries != null) {
                                    NassauScoreSummary nassauSummary = (NassauScoreSummary)scorecardSummaries.get(i).getScoreSummary();
                                    if (nassauSummary != null && nassauSummary.wonSomething()) {
                                        ++golferWins;
                                    }
                                }
                            }

                            if (golferWins > topScore) {
                                topScore = golferWins;
                            }
                        }

                        // Set isWinning
                        isWinning = (outNetScore >= topScore);

                        // Set color
                        if (isWinning) {
                            mScoreTextPaint.setColor(getResources().getColor(R.color.caddie_blue));
                        } else {
                            mScoreTextPaint.setColor(Color.BLACK);
                        }
                        mScoreTextPaint.setFakeBoldText(true);

                        scoreText = String.valueOf(outNetScore);
                        canvas.drawText(scoreText, x + (width / 2), y + ((mCellSize / 2 + (mTextSizeSmall / 2.0f)) - (mDensity * 3.0f)), mScoreTextPaint);
                        break;

                    case SKINS:
                        // Get our score and the high scorer
                        List<ScorecardSummary> skinsSummaries = getMostRecentScoreSummary(8);
                        topScore = 0;
                        for (ScorecardSummary summary : skinsSummaries) {
                            SkinsScoreSummary currentSummary = (SkinsScoreSummary)summary.getScoreSummary();
                            if (currentSummary != null && currentSummary.getMatchScore() > topScore) {
                                topScore = currentSummary.getMatchScore();
                            }
                        }

                        // Set isWinning
                        isWinning = (outNetScore >= topScore);

                        // Set color
                        if (isWinning) {
                            mScoreTextPaint.setColor(getResources().getColor(R.color.caddie_blue));
                        } else {
                            mScoreTextPaint.setColor(Color.BLACK);
                        }
                        mScoreTextPaint.setFakeBoldText(true);

                        String skins = getResources().getString(R.string.skins);
                        // The singular label is used only when exactly one skin was won.
                        if (outNetScore == 1) {
                            skins = getResources().getString(R.string.skin);
                        }

                        scoreText = String.valueOf(outNetScore) + " " + skins;
                        canvas.drawText(scoreText, x + (width / 2), y + ((mCellSize / 2 + (mTextSizeSmall / 2.0f)) - (mDensity * 3.0f)), mScoreTextPaint);
                        break;

                    default:
                        // Set scoring text color to black (no win/lose for now)
                        mScoreTextPaint.setFakeBoldText(true);
                        mScoreTextPaint.setColor(Color.BLACK);

                        // Stableford shows the point sum as is; otherwise a signed to-par total,
                        // with the e string for zero.
                        if (mScoringType == ScoringType.STABLEFORD) {
                            scoreText = String.valueOf(outNetScore);
                        } else {
                            if (outNetScore > 0) {
                                scoreText = String.format("+%d", outNetScore);
                            } else if (outNetScore == 0) {
                                scoreText = getResources().getString(R.string.e);
                            } else {
                                scoreText = String.valueOf(outNetScore);
                            }
                        }

                        canvas.drawText(scoreText, x + (width / 2), y + ((mCellSize / 2 + (mTextSizeSmall / 2.0f)) - (mDensity * 3.0f)), mScoreTextPaint);
                        break;
                }
			}
		}
		
		/**
		 * Fills the In column at x = 18 cells + 2.5 cells, just past hole 18, in the same way as
		 * drawOutTotals but over holes 10 onward; the Nassau count runs from index 9 to
		 * mNumberOfHoles - 1, and the match and skins lookups start from hole 18.
		 */
		private void drawInTotals(Canvas canvas, int inScore, int inNetScore, int overallNetScore) {
			if (inScore > 0 || inNetScore > 0) {
				// Total for last 9
				// 2.5x for width
				int x = (int)(mCellSize * 18 + (mCellSize * 2.5));
				int y = 0;
				
				int width = (int)(mCellSize * 2.5);
				
				mPaint.setColor(0xffeeeeee);

				// Draw rect
				canvas.drawRect(x, y, x + width, y + mCellSize, mPaint);
				
				// Draw text
				mTextPaint.setColor(Color.BLACK);
				// Fake bold is not set here, so it stays as drawOutTotals left it earlier in the
				// same frame.
				canvas.drawText("" + inScore, x + (width / 2), (mCellSize / 2 + (mTextSizeLarge / 2.0f)) - (mDensity * 3.0f), mTextPaint);
					
				y += mCellSize;
								
				int topScore = 0;
				boolean isWinning = false;
				String scoreText;

                // Set scoring bar and color
                switch (mGameType) {
                    case MATCH:
                        // Get our score and the high scorer
                        List<ScorecardSummary> summaries = getMostRecentScoreSummary(17);
                        MatchPlayScoreSummary ourSummary = (MatchPlayScoreSummary)summaries.get(mGolferIndex).getScoreSummary();
                        int ourScore = ourSummary.getMatchScore();
                        topScore = 0;
                        for (ScorecardSummary summary : summaries) {
                            MatchPlayScoreSummary currentSummary = (MatchPlayScoreSummary)summary.getScoreSummary();
                            if (currentSummary != null && currentSummary.getMatchScore() > topScore) {
                                topScore = currentSummary.getMatchScore();
                            }
                        }

                        // Set isWinning
                        isWinning = (ourScore >= topScore);

                        // Set color
                        if (isWinning) {
                            mScoreTextPaint.setColor(getResources().getColor(R.color.caddie_blue));
                        } else {
                            mScoreTextPaint.setColor(Color.BLACK);
                        }

                        if (ourScore > 0) {
                            scoreText = getResources().getString(R.string.match_up, ourScore).replace(" ", "");
                        } else if (ourScore == 0) {
                            scoreText = getResources().getString(R.string.all_square);
                        } else {
                            scoreText = getResources().getString(R.string.match_down, Math.abs(ourScore)).replace(" ", "");
                        }

                        canvas.drawText(scoreText, x + (width / 2), y + ((mCellSize / 2 + mTextSizeSmall / 2.0f)) - (mDensity * 3.0f), mScoreTextPaint);
                        break;

                    case NASSAU:
                        List<ScorecardSummary> allScores = (List<ScorecardSummary>)mScoreSummaries.get(0);
                        int golfers = allScores.size();
                        for (int i = 0; i < golfers; i++) {
                            int golferWins = 0;

                            // 2nd 9
                            for (int j = 9; j < mNumberOfHoles; j++) {
                                List<ScorecardSummary> scorecardSummaries = (List<ScorecardSummary>)mScoreSummaries.get(j);
                                if (scorecardSummaries != null) {
                                    NassauScoreSummary nassauSummary = (NassauScoreSummary)scorecardSummaries.get(i).getScoreSummary();
                                    if (nassauSummary != null && nassauSummary.wonSomething()) {
                                        ++golferWins;
                                    }
                                }
                            }

                            if (golferWins > topScore) {
                                topScore = golferWins;
                            }
                        }

                        // Set isWinning
                        isWinning = (inNetScore >= topScore);

                        // Set color
                        if (isWinning) {
                            mScoreTextPaint.setColor(getResources().getColor(R.color.caddie_blue));
                        } else {
                            mScoreTextPaint.setColor(Color.BLACK);
                        }
                        mScoreTextPaint.setFakeBoldText(true);

                        scoreText = String.valueOf(inNetScore);
                        canvas.drawText(scoreText, x + (width / 2), y + ((mCellSize / 2 + (mTextSizeSmall / 2.0f)) - (mDensity * 3.0f)), mScoreTextPaint);
                        break;

                    case SKINS:
                        // Get our score and the high scorer
                        List<ScorecardSummary> skinsSummaries = getMostRecentScoreSummary(17);
                        topScore = 0;
                        for (ScorecardSummary summary : skinsSummaries) {
                            SkinsScoreSummary currentSummary = (SkinsScoreSummary)summary.getScoreSummary();
                            if (currentSummary != null && currentSummary.getMatchScore() > topScore) {
                                topScore = currentSummary.getMatchScore();
                            }
                        }

                        // Set isWinning
                        isWinning = (overallNetScore >= topScore);

                        // Set color
                        if (isWinning) {
                            mScoreTextPaint.setColor(getResources().getColor(R.color.caddie_blue));
                        } else {
                            mScoreTextPaint.setColor(Color.BLACK);
                        }
                        mScoreTextPaint.setFakeBoldText(true);

                        String skins = getResources().getString(R.string.skins);
                        if (overallNetScore == 1) {
                            skins = getResources().getString(R.string.skin);
                        }

                        scoreText = String.valueOf(overallNetScore) + " " + skins;
                        canvas.drawText(scoreText, x + (width / 2), y + ((mCellSize / 2 + (mTextSizeSmall / 2.0f)) - (mDensity * 3.0f)), mScoreTextPaint);
                        break;

                    default:
                        // Set scoring text color to black (no win/lose for now)
                        mScoreTextPaint.setFakeBoldText(true);
                        mScoreTextPaint.setColor(Color.BLACK);
                        if (mScoringType == ScoringType.STABLEFORD) {
                            scoreText = String.valueOf(inNetScore);
                        } else {
                            if (inNetScore > 0) {
                                scoreText = String.format("+%d", inNetScore);
                            } else if (inNetScore == 0) {
                                scoreText = getResources().getString(R.string.e);
                            } else {
                                scoreText = String.valueOf(inNetScore);
                            }
                        }

                        canvas.drawText(scoreText, x + (width / 2), y + ((mCellSize / 2 + (mTextSizeSmall / 2.0f)) - (mDensity * 3.0f)), mScoreTextPaint);
                        break;
                }
			}
		}
		
		/**
		 * Fills the Total column at x = 18 cells + 5 cells, after the In column; for 18 holes at
		 * 40 pixels it spans 920 to 1020, the end of the strip width set in setData.
		 */
		private void drawOverallTotal(Canvas canvas, int overallScore, int overallNetScore) {
			if (overallScore > 0 || overallNetScore > 0) {
				// Total for all holes
				// 2.5x for width
				int x = (int)(mCellSize * 18 + (mCellSize * 2 * 2.5));
				int y = 0;
				
				int width = (int)(mCellSize * 2.5);
				
				mPaint.setColor(0xffeeeeee);

				// Draw rect
				canvas.drawRect(x, y, x + width, y + mCellSize, mPaint);
				
				// Draw text
				mTextPaint.setColor(Color.BLACK);
				canvas.drawText("" + overallScore, x + (width / 2), (mCellSize / 2 + (mTextSizeLarge / 2.0f) - (mDensity * 3.0f)), mTextPaint);
									
				y += mCellSize;
				
				int topScore = 0;
				boolean isWinning = false;
				String scoreText;
				
				// Set scoring bar and color
				switch (mGameType) {
                    case MATCH:
                        // Get our score and the high scorer
                        List<ScorecardSummary> summaries = getMostRecentScoreSummary(17);
                        MatchPlayScoreSummary ourSummary = (MatchPlayScoreSummary)summaries.get(mGolferIndex).getScoreSummary();
                        int ourScore = ourSummary.getMatchScore();
                        topScore = 0;
                        for (ScorecardSummary summary : summaries) {
                            MatchPlayScoreSummary currentSummary = (MatchPlayScoreSummary)summary.getScoreSummary();
                            if (currentSummary != null && currentSummary.getMatchScore() > topScore) {
                                topScore = currentSummary.getMatchScore();
                            }
                        }

                        // Set isWinning
                        isWinning = (ourScore >= topScore);

                        // Set color
                        if (isWinning) {
                            mScoreTextPaint.setColor(getResources().getColor(R.color.caddie_blue));
                        } else {
                            mScoreTextPaint.setColor(Color.BLACK);
                        }

                        if (isWinning) {
                            mScoreTextPaint.setColor(getResources().getColor(R.color.caddie_blue));
                            mScoreTextPaint.setFakeBoldText(true);
                            canvas.drawText(getResources().getString(R.string.winner), x + (width / 2), y + ((mCellSize / 2 + mTextSizeSmall / 2.0f)) - (mDensity * 3.0f), mScoreTextPaint);
                        }
                        break;

                    case NASSAU:
                        // Counts Nassau wins over every hole for every golfer; this golfer is
                        // highlighted when its total reaches the highest count.
                        List<ScorecardSummary> allScores = (List<ScorecardSummary>)mScoreSummaries.get(0);
                        int golfers = allScores.size();
                        for (int i = 0; i < golfers; i++) {
                            int golferWins = 0;

                            for (int j = 0; j < mNumberOfHoles; j++) {
                                List<ScorecardSummary> scorecardSummaries = (List<ScorecardSummary>)mScoreSummaries.get(j);
                                if (scorecardSummaries != null) {
                                    NassauScoreSummary nassauSummary = (NassauScoreSummary)scorecardSummaries.get(i).getScoreSummary();
                                    if (nassauSummary != null && nassauSummary.wonSomething()) {
                                        ++golferWins;
                                    }
                                }
                            }

                            if (golferWins > topScore) {
                                topScore = golferWins;
                            }
                        }

                        // Set isWinning
                        isWinning = (overallNetScore >= topScore);

                        // Set color
                        if (isWinning) {
                            mScoreTextPaint.setColor(getResources().getColor(R.color.caddie_blue));
                        } else {
                            mScoreTextPaint.setColor(Color.BLACK);
                        }
                        mScoreTextPaint.setFakeBoldText(true);

                        // The singular label is used only when the total is exactly one win.
                        String ending = getResources().getString(R.string.wins);
                        if (overallNetScore == 1) {
                            ending = getResources().getString(R.string.win);
                        }

                        scoreText = String.valueOf(overallNetScore) + " " + ending;
                        canvas.drawText(scoreText, x + (width / 2), y + ((mCellSize / 2 + (mTextSizeSmall / 2.0f)) - (mDensity * 3.0f)), mScoreTextPaint);


                        break;

                    case SKINS:
                        // Get our score and the high scorer
                        List<ScorecardSummary> skinsSummaries = getMostRecentScoreSummary(17);
                        topScore = 0;
                        for (ScorecardSummary summary : skinsSummaries) {
                            SkinsScoreSummary currentSummary = (SkinsScoreSummary)summary.getScoreSummary();
                            if (currentSummary != null && currentSummary.getMatchScore() > topScore) {
                                topScore = currentSummary.getMatchScore();
                            }
                        }

                        // Set isWinning
                        isWinning = (overallNetScore >= topScore);

                        if (isWinning) {
                            mScoreTextPaint.setColor(getResources().getColor(R.color.caddie_blue));
                            mScoreTextPaint.setFakeBoldText(true);
                            canvas.drawText(getResources().getString(R.string.winner), x + (width / 2), y + ((mCellSize / 2 + mTextSizeSmall / 2.0f)) - (mDensity * 3.0f), mScoreTextPaint);
                        }
                        break;

                    default:
                        // Set scoring text color to black (no win/lose for now)
                        mScoreTextPaint.setFakeBoldText(true);
                        mScoreTextPaint.setColor(Color.BLACK);
                        // Same format as the other totals: plain sum for Stableford, otherwise
                        // signed to par with the e string for zero.
                        if (mScoringType == ScoringType.STABLEFORD) {
                            scoreText = String.valueOf(overallNetScore);
                        } else {
                            if (overallNetScore > 0) {
                                scoreText = String.format("+%d", overallNetScore);
                            } else if (overallNetScore == 0) {
                                scoreText = getResources().getString(R.string.e);
                            } else {
                                scoreText = String.valueOf(overallNetScore);
                            }
                        }

                        canvas.drawText(scoreText, x + (width / 2), y + ((mCellSize / 2 + (mTextSizeSmall / 2.0f)) - (mDensity * 3.0f)), mScoreTextPaint);
                        break;
                }
			}
		}
	}
	
	/**
	 * Walks back from index startingHole (8 for hole 9, 17 for hole 18) to index 0 and returns the
	 * first per-hole list in which this golfer's score summary is non-null, so totals reflect the
	 * latest hole played. Indexes past the list's end are skipped: a 9-entry list searched from 17
	 * starts at index 8. Returns null when no hole has a summary for this golfer.
	 */
	private List<ScorecardSummary> getMostRecentScoreSummary(int startingHole) {
		for (int i = startingHole; i >= 0; i--) {
			if (mScoreSummaries.size() > i) {
				List<ScorecardSummary> summaries = (List<ScorecardSummary>)mScoreSummaries.get(i);
				if (summaries != null) {
					ScoreSummary summary = summaries.get(mGolferIndex).getScoreSummary();
					if (summary != null) {
						return summaries;
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Attached to the name label in initialize; passes the row, not the label, to mClickListener
	 * as the clicked view.
	 */
	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mClickListener != null) {
				mClickListener.onClick(ScorecardGolferRow.this);
			}
		}
	};
}
