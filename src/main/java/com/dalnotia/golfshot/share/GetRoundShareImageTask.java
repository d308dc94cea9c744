/*
 * Builds a 620-pixel square bitmap that summarises one round group for sharing, on a loader
 * background thread, and caches it so a restarted loader returns the same image. loadInBackground
 * reads the group's game type and loads the golfers, then picks one cell builder. A single golfer
 * with no game gets personal statistics and a round photo; match, Nassau, skins and the
 * stroke-play default get one cell per golfer from the matching round-end list loader. The
 * builders must run before drawing, because the no-game builder sets mTotalScore for the header
 * and every builder reads mGolfers. Drawing then stacks a header image with score and names, a
 * grid of coloured cells, and a grey logo box that fills the remaining height.
 */
package com.dalnotia.golfshot.share;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.golfshot.games.GameType;
import com.dalnotia.golfshot.games.ScoringType;
import com.dalnotia.golfshot.games.Stableford;
import com.dalnotia.golfshot.games.summary.MatchPlayScoreSummary;
import com.dalnotia.golfshot.games.summary.NassauScoreSummary;
import com.dalnotia.golfshot.games.summary.ScorecardSummary;
import com.dalnotia.golfshot.games.summary.SkinsScoreSummary;
import com.dalnotia.golfshot.games.summary.StrokePlayScoreSummary;
import com.dalnotia.golfshot.games.summary.roundend.MatchPlayRoundEndListLoader;
import com.dalnotia.golfshot.games.summary.roundend.NassauRoundEndListLoader;
import com.dalnotia.golfshot.games.summary.roundend.SkinsRoundEndListLoader;
import com.dalnotia.golfshot.games.summary.roundend.StrokePlayRoundEndListLoader;
import com.dalnotia.golfshot.images.roundphoto.RoundPhotos;
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.provider.RoundHole;
import com.dalnotia.golfshot.provider.Rounds;
import com.dalnotia.golfshot.provider.Shot;
import com.dalnotia.golfshot.round.objects.Golfer;
import com.dalnotia.golfshot2.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The constructor's Bundle must carry the keys declared below.
 */
public class GetRoundShareImageTask extends AsyncTaskLoader<Bitmap> {
		
	/**
	 * Bundle keys read by the constructor. The date is read with get and cast, so it must be
	 * stored as a Date object; a missing hole count reads as 0.
	 */
	public static String ROUND_GROUP_UID = "RoundGroupUID";
	public static String FACILITY_NAME = "FacilityName";
	public static String COURSE_NAME = "CourseName";
	public static String DATE = "Date";
	public static String HOLE_COUNT = "HoleCount";
	
	final private String CELL_VALUE = "Value";
	public final String CELL_TEXT = "Text";
	public final String CELL_COLOR = "Color";
	public final String CELL_SHOWS_PERCENT = "ShowsPrecent";

	/**
	 * Used as the selection argument for the round-group, round and photo queries.
	 */
	String mRoundGroupUID;
	String mFacilityName;
	/**
	 * For a multi-golfer or game round, loadInBackground appends a game-type suffix to this name
	 * before drawing it.
	 */
	String mCourseName;
    Date mDate;
    /**
     * Passed to each round-end list loader that builds per-golfer summaries.
     */
    int mHoleCount;
    /**
     * Filled by loadInBackground before any cell builder runs; its size decides between the
     * single-golfer and per-golfer layouts.
     */
    List<Golfer> mGolfers;	
	
	/**
	 * Holds the finished image so onStartLoading can deliver it again without redrawing.
	 */
	Bitmap mResult = null;
	
	public GetRoundShareImageTask(Context context, Bundle argumentsBundle) {
        super(context);
        mRoundGroupUID = argumentsBundle.getString(ROUND_GROUP_UID);
        mFacilityName = argumentsBundle.getString(FACILITY_NAME);
        mCourseName = argumentsBundle.getString(COURSE_NAME);
        mDate = (Date)argumentsBundle.get(DATE);
        mHoleCount = argumentsBundle.getInt(HOLE_COUNT);
    }
	
    @Override
    protected void onStartLoading() {
    	if (mResult == null) {
        	forceLoad();
        } else {
        	deliverResult(mResult);
        }
    }
    
    /**
     * Only getCellsForNoGameType writes this; the header reads it, so on other paths of a fresh
     * loader it stays 0 and no score is drawn.
     */
    private int mTotalScore;
    
	@Override
	public Bitmap loadInBackground() {
		
		// Layout in pixels: a 228-high header, then 108-high boxes separated by 4-pixel gaps, so
		// two rows end at 228 + 4 + 108 + 4 + 108 = 452.
		int imageSize = 620;
		int headerHeight = 228;
		int padding = 24;
		int dividerSize = 4;
		int boxHeight = 108;
		

		Bitmap resultBitmap = null;
		Bitmap attachedPhoto = null;
		boolean usePhoto = false;

		List<_ShareImageCell> cells = new ArrayList<_ShareImageCell>();

		//***************************************************************************************************		
		// Initialization
		//***************************************************************************************************
		resultBitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
		// The canvas draws straight into resultBitmap, so everything below ends up in the returned
		// image.
		Canvas canvas = new Canvas(resultBitmap);
		Paint paint = new Paint();
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		Typeface condensedFont = 
		        Typeface.createFromAsset(
		            getContext().getAssets(), "fonts/TabletGothicNarrow-Regular.otf"
		        );
		textPaint.setTypeface(condensedFont);
		Paint boldTextPaint = new Paint();
		boldTextPaint.setAntiAlias(true);
		Typeface boldCondensedFont = 
		        Typeface.createFromAsset(
		            getContext().getAssets(), "fonts/TabletGothicNarrow-Bold.otf"
		        );
		boldTextPaint.setTypeface(boldCondensedFont);

		
		Resources res = getContext().getResources();
				
		//***************************************************************************************************		
		// find game type for round group, based on this we'll pull cell data from different places
		//***************************************************************************************************
		GameType gametype = null;
		ScoringType scoringType = null;
		Stableford stableford = null;
		ContentResolver resolver = getContext().getContentResolver();
		Cursor roundGroup = resolver.query(
		        RoundGroups.CONTENT_URI,
		        new String[] { 
		        		"game_type",
		        		"scoring_type",
		        		"scoring_info" },  
		        		"unique_id=?", 
		        		new String[] { this.mRoundGroupUID }, 
		        		null
		        );
		
		// A missing or empty row leaves all three values null, and a null game type is treated as
		// NONE below.
		if (roundGroup != null && roundGroup.moveToFirst() && roundGroup.getCount() > 0) {
			gametype = GameType.fromName(roundGroup.getString(roundGroup.getColumnIndex("game_type")));
			scoringType = ScoringType.fromName(roundGroup.getString(roundGroup.getColumnIndex("scoring_type")));
			stableford = Stableford.fromString(roundGroup.getString(roundGroup.getColumnIndex("scoring_info")));
		}
		
		roundGroup.close();
		
		
		mGolfers = Golfer.initialize(getContext(), this.mRoundGroupUID);
		
		// One golfer and no game selects the personal-statistics layout; every other case gets one
		// cell per golfer.
		if (((gametype == null || gametype == GameType.NONE) && mGolfers.size() == 1)) {
			
			Uri uri = RoundPhotos.getUri(mRoundGroupUID);

			Cursor photos = resolver.query(uri, null, null, null, null);

			if (photos != null && photos.getCount() > 0) {
				usePhoto = true;

				// Uses the last row the photo query returns.
				photos.moveToLast();
				try {
					// If decoding fails, attachedPhoto stays null while usePhoto stays true, so
					// cells are still confined to the right column and capped at two.
					attachedPhoto = BitmapFactory.decodeFile(photos.getString(photos.getColumnIndex("path")));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			photos.close();

			cells = getCellsForNoGameType();
			
		} else {
			usePhoto = false;
			// A null type maps to NONE and falls to the default, so a NONE group with several
			// golfers is labelled stroke play.
			switch (gametype == null ? GameType.NONE : gametype) {
			case MATCH:
				cells = getCellsForMatchGameType();
				this.mCourseName += " (" + res.getString(R.string.game_type) + ":" + res.getString(R.string.match) + ")";
				break;
			case NASSAU:
				cells = getCellsForNassauGameType();
				this.mCourseName += " (" + res.getString(R.string.game_type) + ": " + res.getString(R.string.nassau) + ")";
				break;
			case SKINS: 
				cells = getCellsForSkinsGameType();
				this.mCourseName += " (" + res.getString(R.string.game_type) + ": " + res.getString(R.string.skins) + ")";
				break;
			default:
				cells = getCellsForNoGameTypeWithMultipleGolfers(scoringType, stableford);
				this.mCourseName += " (" + res.getString(R.string.game_type) + ": " + res.getString(R.string.stroke_play) + ")";
				break;
			}
		}

		//***************************************************************************************************
		// draw header image
		//***************************************************************************************************
				
		Drawable placeholder = getContext().getResources().getDrawable(R.drawable.infographic_default_course_image);				
		// Scales the placeholder to the full width, keeping its aspect ratio, and centres it on y
		// = 114, half the header height. Anything below 228 is later covered by the white fill.
		float imageToCanvasRatio = (float)imageSize / placeholder.getIntrinsicWidth();  
		int	height = (int) (placeholder.getIntrinsicHeight() * imageToCanvasRatio);
			
		placeholder.setBounds(0, 114 - height/2, imageSize, height/2 + 114);
		
		placeholder.draw(canvas);

		//***************************************************************************************************
		// draw score, facility and course name
		//***************************************************************************************************
		
		int lineHeight = 34;
		float maxEndX = padding;
				
		boldTextPaint.setTextSize(100);
		boldTextPaint.setColor(Color.WHITE);
		
		// The score is drawn whenever it is positive, and for the single no-game golfer even when
		// it is 0.
		if (mTotalScore > 0 || ((gametype == null || gametype == GameType.NONE) && mGolfers.size() == 1)){
			canvas.drawText(mTotalScore + "", padding, headerHeight - padding, boldTextPaint);
			// Names then start after the score plus padding on both sides; e.g. a 100-pixel-wide
			// "72" moves them to x = 148.
			maxEndX = boldTextPaint.measureText(mTotalScore + "") + 2*padding;
		}
		
		boldTextPaint.setTextSize(32);
		// Facility baseline is 204 - 34 = 170; the course name sits on the score's baseline at
		// 204.
		canvas.drawText(mFacilityName, maxEndX, headerHeight - padding - lineHeight, boldTextPaint);
		
		textPaint.setTextSize(32);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Align.LEFT);
		canvas.drawText(mCourseName, maxEndX, headerHeight - padding, textPaint);
		
		
		//***************************************************************************************************
		// compute corner starting positions of each box to draw
		//***************************************************************************************************		
		
		paint.setColor(Color.WHITE);
		// White fill under the header; the 4-pixel gaps left between boxes show through as
		// dividers.
		canvas.drawRect(0, headerHeight, imageSize, imageSize, paint);
		
		if (usePhoto && attachedPhoto != null) {
			Rect attachedPhotoRect = new Rect();
			
			// The photo takes the left half and spans two box rows plus one gap, from 232 to 452.
			attachedPhotoRect.left = 0; 
			attachedPhotoRect.right = imageSize / 2;

			attachedPhotoRect.top = headerHeight + dividerSize;
			attachedPhotoRect.bottom = attachedPhotoRect.top + (2 * boxHeight) + dividerSize;
			
			Paint paintFilter = new Paint();
			paintFilter.setFilterBitmap(true);
			paintFilter.setDither(true);
			paintFilter.setAntiAlias(true);
			canvas.drawBitmap(attachedPhoto, null, attachedPhotoRect, paintFilter);
		}
		
		// With a photo only two cells fit beside it. Exactly three cells are also cut to two: the
		// per-golfer builders pad three up to four, but three statistics cells without a photo
		// show only the first two.
		int loopSize = cells.size();
		if (usePhoto && loopSize > 2) {
			loopSize = 2;
		}
		if (loopSize == 3){
			loopSize = 2;
		}
		
		
		int column = 0;
		int row = 0;
		// If no cells are drawn, this stays 232 and the logo box starts at 236.
		int previous_box_bottom = headerHeight + dividerSize;
		
		for (int i = 0; i < loopSize; i++) {
				
// ***************************************************************************************************
// ****************** begin helper code to draw boxes and text *******************************************
// ***************************************************************************************************
			_ShareImageCell tempCell = cells.get(i);
			
			// With a photo, every cell goes in the right column; the column advance below still
			// bumps the row, so cells stack vertically.
			if (usePhoto) {
				column = 1;
			}
			
			Rect boxRect = new Rect();
			
			// For row 1, column 1: left = 310 + 4 = 314, top = 228 + 108 + 4 + 4 = 344, bottom =
			// 228 + 216 + 4 + 4 = 452.
			boxRect.left = (column * imageSize / 2) + (column * dividerSize);
			boxRect.right = boxRect.left + (imageSize / 2);
	
			boxRect.top = headerHeight + (row * boxHeight) + dividerSize + (row * dividerSize);
			boxRect.bottom = headerHeight + (row + 1) * boxHeight + dividerSize + (row * dividerSize);
			
			// A lone cell spans the full width, or beside a photo it is stretched to the photo's
			// 220-pixel height.
			if (cells.size() == 1){
				if (!usePhoto) {
					boxRect.left = 0;
					boxRect.right = imageSize;
				}else{
					// match the height of the photo beside it
					boxRect.bottom = boxRect.top + (2 * boxHeight) + dividerSize;
				}
			}
			// Recorded before the subtext adjustment below, so that +7 never moves the logo box.
			previous_box_bottom = boxRect.bottom;
			
			paint.setColor(tempCell.color);
			canvas.drawRect(boxRect, paint);
			
			final float textPadding = padding;
			
			String largeText = tempCell.largeValue;
			
			float textEndX = 0.0f;
			
			// Large value at size 70 with baseline centerY + 35 - 10; for the first row centerY is
			// 286, giving baseline 311.
			boldTextPaint.setTextSize(70);
			canvas.drawText(largeText, boxRect.left + textPadding, boxRect.centerY() + (boldTextPaint.getTextSize()/2) - 10, boldTextPaint);
			// Text to the right starts 1.5 paddings (36 px) plus the large value's width from the
			// box's left edge.
			textEndX = (textPadding * 1.5f) + boldTextPaint.measureText(largeText);
			
			if (tempCell.showsPercentage) {
				textPaint.setTextSize(50);
				textPaint.setColor(Color.WHITE);
				// The baseline uses boldTextPaint's size, still 70, so the percent sign sits on
				// the large value's baseline.
				canvas.drawText("%", boxRect.left + textEndX + 4, boxRect.centerY() + (boldTextPaint.getTextSize()/2) - 10, textPaint);
				textEndX += textPadding + textPaint.measureText("%");
			}
			
			
			String text = tempCell.mainText;
			String subText = tempCell.subText;
	
			textPaint.setTextSize(26);
			textPaint.setColor(Color.WHITE);
			
			// Width left for the label and subtext after the large value and any percent sign.
			int stringSpaceLeft = (int) (boxRect.width() - textEndX); 
			
			if (StringUtils.isNotEmpty(subText)) {
				
				if (tempCell.boldSubtext) {
					textPaint.setFakeBoldText(true);
				} else {
					textPaint.setFakeBoldText(false);
				}
				
				// Wraps the subtext greedily into lines that fit stringSpaceLeft at size 26.
				List<String> wrappedSubText = splitStringForSpaceLeft(subText, stringSpaceLeft, textPaint);
				
				int modifier = 0;
				// With two or more lines, the text is anchored 7 px lower; the box was already
				// filled, so only text positions change.
				if (wrappedSubText.size() >= 2 ) {
					modifier = 7;
					boxRect.bottom = boxRect.bottom + modifier;
				}
				
				// Lines are placed bottom-up, 28 px apart at size 26: the last line's baseline is
				// bottom - 28, the one before it bottom - 56.
				for (int r = wrappedSubText.size() - 1; r >= 0; r--) {
	
					int numberLinesUp = (wrappedSubText.size() - r); 
					int heightOffset = (int)((numberLinesUp*textPaint.getTextSize())+(2*numberLinesUp));
	
					canvas.drawText(wrappedSubText.get(r), boxRect.left + textEndX, boxRect.bottom - heightOffset, textPaint);
				}
				
				textPaint.setFakeBoldText(false);
				// The label sits one line above the wrapped subtext; with one subtext line its
				// baseline is bottom - 56.
				int numberLinesUp = wrappedSubText.size() + 1; 
				int heightOffset = (int)((numberLinesUp*textPaint.getTextSize())+(2*numberLinesUp));
	
				canvas.drawText(text, boxRect.left + textEndX, boxRect.bottom - heightOffset, textPaint);
	
			} else {
				
				// Without a subtext, a label that is too wide is broken at its first space only;
				// the remainder may still be too wide.
				if (textPaint.measureText(text) > stringSpaceLeft) {
	
					if (text.contains(" ")) {

						String topLine = text.substring(0, text.indexOf(" "));
						
						canvas.drawText(topLine, boxRect.left + textEndX, boxRect.centerY() - 4, textPaint);

						String bottomLine = text.substring(text.indexOf(" ") + 1, text.length());
						
						canvas.drawText(bottomLine, boxRect.left + textEndX, boxRect.centerY() + (boldTextPaint.getTextSize()/2) - 10, textPaint);

					} else {
						// A single-line label gets an extra 8-pixel indent that the two-line split
						// does not.
						canvas.drawText(text, boxRect.left + textEndX + 8, boxRect.centerY() + (boldTextPaint.getTextSize()/2) - 10, textPaint);
					}
				} else {
					canvas.drawText(text, boxRect.left + textEndX + 8, boxRect.centerY() + (boldTextPaint.getTextSize()/2) - 10, textPaint);
				}
			}
			column += 1;
			
			// Two columns per row; after the second column, move down a row.
			if (column > 1) {
				row += 1;
				column = 0;
			}
		}
		


		//***************************************************************************************************
		// Draw logo box
		//***************************************************************************************************	
		
		Paint poweredPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		// Grey logo box from just below the last box to the bottom edge; e.g. after two rows it
		// runs from 456 to 620.
		poweredPaint.setColor(0xFFE4E4E4);
		
		Rect boxRect = new Rect();
		
		boxRect.left = 0; 
		boxRect.top = previous_box_bottom + dividerSize; 
		boxRect.right = imageSize; 
		boxRect.bottom = imageSize; 
		
		
		canvas.drawRect(boxRect, poweredPaint);

		
		Drawable icon = getContext().getResources().getDrawable(R.drawable.ic_logo);
		
		float drawableWidth = icon.getIntrinsicWidth();
		float drawableHeight = icon.getIntrinsicHeight();
		
		float iconCornerPadding = 36;
		// Fits the logo to the box width less 36 px on each side, and switches to fitting the
		// height if the scaled logo would be too tall.
		float renderRatio = (boxRect.right - boxRect.left - (iconCornerPadding * 2)) / drawableWidth;
		
		if (drawableHeight * renderRatio > boxRect.height()) {
			renderRatio = (boxRect.bottom - boxRect.top - (iconCornerPadding * 2)) / drawableHeight;
		}
		
		// Despite their names, iconTop and iconBottom hold horizontal edges and iconLeft and
		// iconRight hold vertical ones. setBounds takes left, top, right, bottom, so the icon ends
		// up centred in the box.
		int iconTop = (int) (boxRect.centerX() - (drawableWidth * renderRatio / 2));
		int iconBottom = (int) (boxRect.centerX() + (drawableWidth * renderRatio / 2));
		int iconLeft = (int) (boxRect.centerY() - (drawableHeight * renderRatio / 2));
		int iconRight = (int) (boxRect.centerY() + (drawableHeight * renderRatio / 2));

		icon.setBounds(iconTop, iconLeft, iconBottom, iconRight);
		icon.draw(canvas);

		// Caches the image for onStartLoading.
		mResult = resultBitmap;
		
		return resultBitmap;
	}
	

	/**
	 * One coloured box in the grid: a large value, a label, and an optional subtext.
	 */
	private class _ShareImageCell {
		
		public _ShareImageCell() {
			largeValue = null;
			mainText = null;
			subText = null;
			showsPercentage = false; 
			boldSubtext = false; 
			color = 0;
		}
		
		/**
		 * Large number drawn at size 70; an empty string on padding cells.
		 */
		public String largeValue;
		/**
		 * Label drawn beside the large value: a statistic name or a golfer name.
		 */
		public String mainText;
		/**
		 * Optional line of text under the label, wrapped to fit; a null or empty value switches to
		 * the label-only layout.
		 */
		public String subText;
		/**
		 * Draws a percent sign after the large value.
		 */
		public boolean showsPercentage = false; 
		/**
		 * Draws the subtext with fake bold, which marks golfers who won something.
		 */
		public boolean boldSubtext = false; 
		/**
		 * ARGB fill colour of the box.
		 */
		public int color;
	}

	// used for non-game round group
	private List<_ShareImageCell> getCellsForNoGameType() {
		
		// Finds the current account's round in this group and returns up to four statistics cells
		// in a fixed order: fairway accuracy, longest yardage, GIR and putts per hole. As a side
		// effect it sets mTotalScore.
		List<_ShareImageCell> returnArray = new ArrayList<_ShareImageCell>();
		
		Resources res = getContext().getResources();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		// The stored account id selects this user's own round within the group.
		String selectedAccountID = prefs.getString("account_id", "");
		String roundID = null;
		
		Cursor rounds = getContext().getContentResolver().query(
		        Rounds.CONTENT_URI,
		        new String[] { "unique_id" },  
		        "round_group_id=? AND golfer_id=?", 
		        new String[] { mRoundGroupUID, selectedAccountID }, 
		        null
		);
		
		if (rounds != null && rounds.moveToFirst()) {
			roundID = rounds.getString(rounds.getColumnIndex("unique_id"));
		}
		
		rounds.close();
		
		// No round for this account gives an empty list, and mTotalScore is not reset because the
		// reset comes after this return.
		if (roundID == null) {
			return returnArray;
		}
			
			
		//Fairway Acc, 
		int fairway_hits_possible = 0;
		int fairway_hits = 0;
		
		int putts = 0;
		int putts_holes = 0;
		
		int gir = 0;
		int gir_holes = 0;

		mTotalScore = 0;
		
		Cursor round_holes = getContext().getContentResolver().query(
		        RoundHole.CONTENT_URI,
		        new String[] { "tee_shot_result", "strokes", "putts", "gir" },  
		        		"round_id=?", 
		        		new String[] { roundID }, 
		        null
		);
		
		if (round_holes != null && round_holes.moveToFirst() && round_holes.getCount() > 0) {
			// Walks every hole row, summing strokes into the total score.
			for (int i = 0; i < round_holes.getCount(); i++){
				int tempStroke = round_holes.getInt(round_holes.getColumnIndex("strokes"));
				mTotalScore += tempStroke;
				
				int tempPutts = round_holes.getInt(round_holes.getColumnIndex("putts"));
				// Putts and the GIR denominator count only holes with strokes recorded, while the
				// GIR numerator counts any hole flagged 1.
				if (tempStroke > 0) {
					putts += tempPutts;
					putts_holes++;
					
					gir_holes++;
				}
				boolean tempGIR = round_holes.getInt(round_holes.getColumnIndex("gir")) == 1;
				if (tempGIR){
					gir++;
				}
				
				String tempFairway = round_holes.getString(round_holes.getColumnIndex("tee_shot_result"));

				// Any non-empty result other than "Unknown" counts as a fairway attempt; only
				// "Hit" or "H", in any case, counts as a hit.
				if (tempFairway != null && tempFairway.length() > 0 && !tempFairway.equalsIgnoreCase("Unknown")) {
					fairway_hits_possible += 1;
					if (tempFairway.equalsIgnoreCase("Hit") || tempFairway.equalsIgnoreCase("H")) {
						fairway_hits += 1;
					}
				}

				round_holes.moveToNext();
			}
		}
		
		round_holes.close();

		// With no attempts this is 0/0, which is NaN; NaN > 0 is false, so no cell is added. The
		// GIR and putts ratios behave the same way.
		float pct_fairways_hit = (float)fairway_hits /(float) fairway_hits_possible;

		if (pct_fairways_hit > 0.0f){
			_ShareImageCell temp = new _ShareImageCell();
			// E.g. 9 hits of 14 gives 0.643, shown as 64 with a percent sign.
			temp.largeValue = ""+Math.round(100*pct_fairways_hit);
			temp.mainText = res.getString(R.string.fairway_accuracy);
			temp.color = 0xFFDA5659;
			temp.showsPercentage = true;
			returnArray.add(temp);
		}

		int longestDrive = 0;
		
		Cursor shots = getContext().getContentResolver().query(
		        Shot.CONTENT_URI,
		        null,  
		        "round_id=?", 
		        new String[] { roundID }, 
		        null
		);
		
		// Keeps the largest yardage among all shots in the round, shown under the longest-drive
		// label.
		if (shots != null) {
			while (shots.moveToNext()) {
				int temp = shots.getInt(shots.getColumnIndex("yardage"));
				if (temp > longestDrive) {
					longestDrive = temp;
				}
			}
		}
		
		shots.close();

		if (longestDrive > 0){
			_ShareImageCell temp = new _ShareImageCell();
			temp.largeValue = ""+longestDrive;
			temp.mainText = res.getString(R.string.longest_drive);
			temp.color = 0xFF2B88A0;
			temp.showsPercentage = false;
			returnArray.add(temp);
		}

		float pct_gir_hit = (float)gir /(float) gir_holes;

		if (pct_gir_hit > 0.0f){
			_ShareImageCell temp = new _ShareImageCell();
			temp.largeValue = ""+Math.round(100*pct_gir_hit);
			temp.mainText = res.getString(R.string.gir);
			temp.color = 0xFF6D9E64;
			temp.showsPercentage = true;
			returnArray.add(temp);
		}

		float putts_per_hole = (float)putts / (float)putts_holes; 

		if (putts_per_hole > 0.0f){
			_ShareImageCell temp = new _ShareImageCell();
			// E.g. 31 putts over 18 holes is 1.72, formatted as "1.7" using the default locale's
			// decimal mark.
			temp.largeValue = String.format("%.1f", putts_per_hole);
			temp.mainText = res.getString(R.string.putts_per_hole);
			temp.color = 0xFFF4A436;
			temp.showsPercentage = false;
			returnArray.add(temp);
		}

		return returnArray;
	}

	//skins
	private List<_ShareImageCell> getCellsForSkinsGameType() {
		
		// Builds one skins cell per golfer that has a summary: strokes as the large value, the
		// name as the label, and the number of skins as the subtext.
		List<_ShareImageCell> returnArray = new ArrayList<_ShareImageCell>();

		SkinsRoundEndListLoader listLoader = new SkinsRoundEndListLoader(getContext(), mHoleCount, mGolfers);
		List<ScorecardSummary> scores = listLoader.loadInBackground();

		for (ScorecardSummary summary : scores) {

			SkinsScoreSummary scoreSummary = (SkinsScoreSummary) summary.getScoreSummary();

			if (scoreSummary != null) {

				int score = scoreSummary.getStrokes();
				_ShareImageCell temp = new _ShareImageCell();
				temp.largeValue = "" + score;
				temp.mainText = summary.getGolferSummary().getName();

				// The match score is reused here as the golfer's skin count.
				score = scoreSummary.getMatchScore();

				String skin = getContext().getResources().getString(R.string.skins);

				// Exactly one skin uses the singular label; 0 or 2 use the plural.
				if (score == 1) {
					skin = getContext().getResources().getString(R.string.skin);
				}

				
				temp.subText = score + " " + skin;

				// Golfers who won something get a bold subtext and a different fill colour.
				if (scoreSummary.wonSomething()) {
					temp.boldSubtext = true;
					temp.color = 0xFF529CAE;
				} else {
					temp.boldSubtext = false;
					temp.color = 0xFF6D9E64;
				}

				temp.showsPercentage = false;
				returnArray.add(temp);
			}
		}

		// Three cells are padded to four with a blank grey cell so the grid draws as two full rows
		// instead of being cut to two cells.
		if (returnArray.size() == 3){

			// add a padding cell		
			_ShareImageCell temp = new _ShareImageCell();
			temp.largeValue = "";
			temp.mainText = "";
			temp.subText = "";
			temp.color = getContext().getResources().getColor(R.color.caddie_lighter_grey);
			temp.showsPercentage = false;
			returnArray.add(temp);
		}

		return returnArray;
	}
	
	
	//stroke play with multiple golfers
	private List<_ShareImageCell> getCellsForNoGameTypeWithMultipleGolfers(ScoringType ScoringType, Stableford Stableford) {

		// Builds one stroke-play cell per golfer that has a summary: strokes and name, with no
		// subtext.
		List<_ShareImageCell> returnArray = new ArrayList<_ShareImageCell>();

		// The scoring type and Stableford settings read from the round group are handed to the
		// loader that computes the summaries.
		StrokePlayRoundEndListLoader listLoader = new StrokePlayRoundEndListLoader(getContext(), mHoleCount, mGolfers, ScoringType, Stableford);
		List<ScorecardSummary> scores = listLoader.loadInBackground();

		for (ScorecardSummary summary : scores) {

			StrokePlayScoreSummary scoreSummary = (StrokePlayScoreSummary) summary.getScoreSummary();

			if (scoreSummary != null){

				int score = scoreSummary.getStrokes();

				_ShareImageCell temp = new _ShareImageCell();
				temp.largeValue = "" + score;

				temp.mainText = summary.getGolferSummary().getName();
				temp.color = 0xFF6D9E64;
				temp.showsPercentage = false;
				returnArray.add(temp);
			}
		}

		if (returnArray.size() == 3){
			// add a padding cell		
			_ShareImageCell temp = new _ShareImageCell();
			temp.largeValue = "";
			temp.mainText = "";
			temp.color = getContext().getResources().getColor(R.color.caddie_lighter_grey);
			temp.showsPercentage = false;
			returnArray.add(temp);
		}

		return returnArray;		
	}
	
	//Nassau
	private List<_ShareImageCell> getCellsForNassauGameType() {

		// Builds one Nassau cell per golfer: strokes, name, and the summary's qualifier text as
		// the subtext.
		List<_ShareImageCell> returnArray = new ArrayList<_ShareImageCell>();
		Resources res = getContext().getResources();

		NassauRoundEndListLoader listLoader = new NassauRoundEndListLoader(getContext(), mHoleCount, mGolfers);
		List<ScorecardSummary> scores = listLoader.loadInBackground();

		for (ScorecardSummary summary : scores) {

			NassauScoreSummary scoreSummary = (NassauScoreSummary) summary.getScoreSummary();

			if (scoreSummary != null){

				int score = scoreSummary.getStrokes();
				_ShareImageCell temp = new _ShareImageCell();
				temp.largeValue = "" + score;
				temp.mainText = summary.getGolferSummary().getName();
				
				// The subtext comes from the summary itself, resolved against the app's resources.
				temp.subText = scoreSummary.getStringQualifer(res);
				temp.color = 0xFF6D9E64;

				if (scoreSummary.wonSomething()) {
					temp.boldSubtext = true;
					temp.color = 0xFF529CAE;
				}

				temp.showsPercentage = false;
				returnArray.add(temp);
			}
		}

		// This padding cell leaves subText null, so it takes the label-only drawing path.
		if (returnArray.size() == 3){

			// add a padding cell		
			_ShareImageCell temp = new _ShareImageCell();
			temp.largeValue = "";
			temp.mainText = "";
			temp.color = getContext().getResources().getColor(R.color.caddie_lighter_grey);
			temp.showsPercentage = false;
			returnArray.add(temp);
		}

		return returnArray;
	}

	//Match
	private List<_ShareImageCell> getCellsForMatchGameType() {

		// Builds one match-play cell per golfer: strokes, name, and the match standing as the
		// subtext.
		List<_ShareImageCell> returnArray = new ArrayList<_ShareImageCell>();
		Resources res = getContext().getResources();

		MatchPlayRoundEndListLoader listLoader = new MatchPlayRoundEndListLoader(getContext(), mHoleCount, mGolfers);
		List<ScorecardSummary> scores = listLoader.loadInBackground();

		for (ScorecardSummary summary : scores) {

			MatchPlayScoreSummary scoreSummary = (MatchPlayScoreSummary) summary.getScoreSummary();

			if (scoreSummary != null){

				int score = scoreSummary.getStrokes();

				_ShareImageCell temp = new _ShareImageCell();

				temp.largeValue = "" + score;
				temp.mainText = summary.getGolferSummary().getName();

				score = scoreSummary.getMatchScore();

				String subtext = "";
				// A positive score formats the "up" string with the margin, 0 gives all square,
				// and a negative score formats "down" with its absolute value, e.g. -2 becomes
				// down 2.
				if (score > 0) {
					subtext = res.getString(R.string.match_up, score);
				} else if (score == 0) {
					subtext = res.getString(R.string.all_square);
				} else {
					subtext = res.getString(R.string.match_down, Math.abs(score));
				}

				temp.subText = subtext;

				if (scoreSummary.wonSomething()) {
					temp.boldSubtext = true;
					temp.color = 0xFF529CAE;
				} else {
					temp.boldSubtext = false;
					temp.color = 0xFF6D9E64;
				}

				returnArray.add(temp);
			}
		}

		if (returnArray.size() == 3){

			// add a padding cell		
			_ShareImageCell temp = new _ShareImageCell();
			temp.largeValue = "";
			temp.mainText = "";
			temp.subText = "";
			temp.color = getContext().getResources().getColor(R.color.caddie_lighter_grey);
			temp.showsPercentage = false;
			returnArray.add(temp);
		}

		return returnArray;
	}

	/**
	 * Greedy word wrap. Splits on single spaces and appends each word to the current line while
	 * the joined width stays under stringSpaceLeft; otherwise the word starts a new line. A word
	 * wider than the space gets a line of its own.
	 */
	private List<String> splitStringForSpaceLeft(String str, int stringSpaceLeft, Paint paint) {
		
		List<String> returnValue = new ArrayList<String>();
		String mainString = str;
		String previousText = "";
		
		String[] split = mainString.split(" ");
		
		for (int i=0; i < split.length; i++) {
			
			previousText = "";
			if (returnValue.size() > 0) {
				previousText = returnValue.get(returnValue.size() - 1);
			}
			
			String currentText = split[i];
			
			boolean isMorethanOne = StringUtils.isNotEmpty(previousText);
			// E.g. with 100 px available, "ab" (40) plus " cd" gives 90 and joins the line; adding
			// " ef" makes 140, so "ef" starts a new line.
			boolean canAddMoreText = paint.measureText(previousText + " " + currentText) < stringSpaceLeft;
			
			// An empty last line, such as one from consecutive spaces, never takes the next word,
			// so that word starts a new line.
			if (isMorethanOne && canAddMoreText) {
				previousText += " " + currentText;
				returnValue.set(returnValue.size() - 1, previousText);
			} else {
				returnValue.add(currentText);
			}
		}

		return returnValue;
	}


}
