package com.dalnotia.golfshot2.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.round.objects.Golfer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Draws the round share image: a header with the score, facility and course names over the course
 * picture, a grid of coloured cells (two to a row, or one column beside the round's photo for a
 * golfer playing alone with no game), and a band with the logo at the bottom.
 */
public class RoundShareImage {

	private static final int HEADER_HEIGHT = 228;
	private static final int PADDING = 24;
	private static final int DIVIDER_SIZE = 4;
	private static final int BOX_HEIGHT = 108;
	private static final int LINE_HEIGHT = 34;

	private final Context mContext;
	private final Bitmap mBitmap;
	private final int mHeight;
	private final String mFacilityName;
	private final String mCourseName;
	private final String mGameType;
	private final List<Golfer> mGolfers;
	private final int mTotalScore;
	private final List<GetRoundShareImageTask.ShareImageCell> mCells;
	private final String mPhotoPath;

	public RoundShareImage(Context context, Bitmap bitmap, int height, String facilityName, String courseName,
			String gameType, List<Golfer> golfers, int totalScore, List<GetRoundShareImageTask.ShareImageCell> cells,
			String photoPath) {
		mContext = context;
		mBitmap = bitmap;
		mHeight = height;
		mFacilityName = facilityName;
		mCourseName = courseName;
		mGameType = gameType;
		mGolfers = golfers;
		mTotalScore = totalScore;
		mCells = cells;
		mPhotoPath = photoPath;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public void draw(Canvas canvas) {
		final int imageSize = mBitmap.getWidth();
		Paint paint = new Paint();
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/ibm_plex_sans_condensed-Regular.otf"));
		Paint boldTextPaint = new Paint();
		boldTextPaint.setAntiAlias(true);
		boldTextPaint.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/ibm_plex_sans_condensed-Bold.otf"));

		// The photo layout is used only for a round with no game and exactly one golfer.
		boolean soloRound = (mGameType == null || StringUtils.equals(mGameType, "None")) && mGolfers.size() == 1;
		Bitmap attachedPhoto = null;
		if (soloRound && mPhotoPath != null) {
			attachedPhoto = BitmapFactory.decodeFile(mPhotoPath);
		}
		boolean usePhoto = attachedPhoto != null;

		// Header picture, scaled to the full width and centred on the header.
		Drawable placeholder = ContextCompat.getDrawable(mContext, R.drawable.infographic_default_course_image);
		float imageToCanvasRatio = (float) imageSize / placeholder.getIntrinsicWidth();
		int height = (int) (placeholder.getIntrinsicHeight() * imageToCanvasRatio);
		placeholder.setBounds(0, HEADER_HEIGHT / 2 - height / 2, imageSize, height / 2 + HEADER_HEIGHT / 2);
		placeholder.draw(canvas);

		// Score, facility and course name. A solo round with no game shows its score even when it
		// is 0; game rounds show it only when it is positive.
		float maxEndX = PADDING;
		boldTextPaint.setTextSize(100);
		boldTextPaint.setColor(Color.WHITE);
		if (mTotalScore > 0 || soloRound) {
			canvas.drawText(mTotalScore + "", PADDING, HEADER_HEIGHT - PADDING, boldTextPaint);
			maxEndX = boldTextPaint.measureText(mTotalScore + "") + 2 * PADDING;
		}
		boldTextPaint.setTextSize(32);
		canvas.drawText(StringUtils.defaultString(mFacilityName), maxEndX, HEADER_HEIGHT - PADDING - LINE_HEIGHT, boldTextPaint);
		textPaint.setTextSize(32);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(StringUtils.defaultString(mCourseName), maxEndX, HEADER_HEIGHT - PADDING, textPaint);

		paint.setColor(Color.WHITE);
		canvas.drawRect(0, HEADER_HEIGHT, imageSize, mHeight, paint);

		if (usePhoto) {
			// The photo takes the left column of two rows, with the divider between them.
			Rect attachedPhotoRect = new Rect(0, HEADER_HEIGHT + DIVIDER_SIZE, imageSize / 2,
					HEADER_HEIGHT + DIVIDER_SIZE + 2 * BOX_HEIGHT + DIVIDER_SIZE);
			Paint paintFilter = new Paint();
			paintFilter.setFilterBitmap(true);
			paintFilter.setDither(true);
			paintFilter.setAntiAlias(true);
			canvas.drawBitmap(attachedPhoto, null, attachedPhotoRect, paintFilter);
		}

		// Beside a photo only two cells fit; three cells cannot fill the 2x2 grid, so two are drawn.
		int loopSize = mCells.size();
		if ((usePhoto && loopSize > 2) || loopSize == 3) {
			loopSize = 2;
		}

		int column = 0;
		int row = 0;
		int previousBoxBottom = HEADER_HEIGHT + DIVIDER_SIZE;
		for (int i = 0; i < loopSize; i++) {
			GetRoundShareImageTask.ShareImageCell cell = mCells.get(i);
			// With a photo every cell goes in the right-hand column, one per row.
			if (usePhoto) {
				column = 1;
			}
			Rect boxRect = new Rect();
			boxRect.left = (column * imageSize / 2) + (column * DIVIDER_SIZE);
			boxRect.right = boxRect.left + (imageSize / 2);
			boxRect.top = HEADER_HEIGHT + (row * BOX_HEIGHT) + DIVIDER_SIZE + (row * DIVIDER_SIZE);
			boxRect.bottom = HEADER_HEIGHT + (row + 1) * BOX_HEIGHT + DIVIDER_SIZE + (row * DIVIDER_SIZE);
			if (mCells.size() == 1) {
				if (!usePhoto) {
					boxRect.left = 0;
					boxRect.right = imageSize;
				} else {
					// match the height of the photo beside it
					boxRect.bottom = boxRect.top + (2 * BOX_HEIGHT) + DIVIDER_SIZE;
				}
			}
			previousBoxBottom = boxRect.bottom;

			paint.setColor(ContextCompat.getColor(mContext, cell.color));
			canvas.drawRect(boxRect, paint);

			final float textPadding = PADDING;
			String largeText = StringUtils.defaultString(cell.largeValue);
			boldTextPaint.setTextSize(70);
			canvas.drawText(largeText, boxRect.left + textPadding, boxRect.centerY() + (boldTextPaint.getTextSize() / 2) - 10, boldTextPaint);
			float textEndX = (textPadding * 1.5f) + boldTextPaint.measureText(largeText);
			if (cell.showsPercentage) {
				textPaint.setTextSize(50);
				canvas.drawText("%", boxRect.left + textEndX + 4, boxRect.centerY() + (boldTextPaint.getTextSize() / 2) - 10, textPaint);
				textEndX += textPadding + textPaint.measureText("%");
			}

			String text = StringUtils.defaultString(cell.mainText);
			String subText = cell.subText;
			textPaint.setTextSize(26);
			int stringSpaceLeft = (int) (boxRect.width() - textEndX);
			if (StringUtils.isNotEmpty(subText)) {
				textPaint.setFakeBoldText(cell.boldSubtext);
				List<String> wrappedSubText = splitStringForSpaceLeft(subText, stringSpaceLeft, textPaint);
				if (wrappedSubText.size() >= 2) {
					boxRect.bottom = boxRect.bottom + 7;
				}
				// Wrapped lines are laid out from the bottom edge upward.
				for (int r = wrappedSubText.size() - 1; r >= 0; r--) {
					int numberLinesUp = (wrappedSubText.size() - r);
					int heightOffset = (int) ((numberLinesUp * textPaint.getTextSize()) + (2 * numberLinesUp));
					canvas.drawText(wrappedSubText.get(r), boxRect.left + textEndX, boxRect.bottom - heightOffset, textPaint);
				}
				textPaint.setFakeBoldText(false);
				int numberLinesUp = wrappedSubText.size() + 1;
				int heightOffset = (int) ((numberLinesUp * textPaint.getTextSize()) + (2 * numberLinesUp));
				canvas.drawText(text, boxRect.left + textEndX, boxRect.bottom - heightOffset, textPaint);
			} else if (textPaint.measureText(text) > stringSpaceLeft && text.contains(" ")) {
				// Text too wide for the space is split at its first space only.
				canvas.drawText(text.substring(0, text.indexOf(" ")), boxRect.left + textEndX, boxRect.centerY() - 4, textPaint);
				canvas.drawText(text.substring(text.indexOf(" ") + 1), boxRect.left + textEndX,
						boxRect.centerY() + (boldTextPaint.getTextSize() / 2) - 10, textPaint);
			} else {
				canvas.drawText(text, boxRect.left + textEndX + 8, boxRect.centerY() + (boldTextPaint.getTextSize() / 2) - 10, textPaint);
			}
			column += 1;
			if (column > 1) {
				row += 1;
				column = 0;
			}
		}

		// Logo band from below the last cell to the bottom of the image.
		Paint poweredPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		poweredPaint.setColor(0xFFE4E4E4);
		Rect boxRect = new Rect(0, previousBoxBottom + DIVIDER_SIZE, imageSize, mHeight);
		canvas.drawRect(boxRect, poweredPaint);

		Drawable icon = ContextCompat.getDrawable(mContext, R.drawable.ic_logo);
		float drawableWidth = icon.getIntrinsicWidth();
		float drawableHeight = icon.getIntrinsicHeight();
		float iconCornerPadding = 36;
		// Scaled to the band width less the corner padding, or to the band height when that is
		// too tall.
		float renderRatio = (boxRect.width() - (iconCornerPadding * 2)) / drawableWidth;
		if (drawableHeight * renderRatio > boxRect.height()) {
			renderRatio = (boxRect.height() - (iconCornerPadding * 2)) / drawableHeight;
		}
		int iconLeft = (int) (boxRect.centerX() - (drawableWidth * renderRatio / 2));
		int iconRight = (int) (boxRect.centerX() + (drawableWidth * renderRatio / 2));
		int iconTop = (int) (boxRect.centerY() - (drawableHeight * renderRatio / 2));
		int iconBottom = (int) (boxRect.centerY() + (drawableHeight * renderRatio / 2));
		icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
		icon.draw(canvas);
	}

	/**
	 * Greedy word wrap on single spaces. A word joins the previous line only if the joined text
	 * measures under stringSpaceLeft.
	 */
	private static List<String> splitStringForSpaceLeft(String str, int stringSpaceLeft, Paint paint) {
		List<String> returnValue = new ArrayList<String>();
		for (String currentText : str.split(" ")) {
			String previousText = returnValue.isEmpty() ? "" : returnValue.get(returnValue.size() - 1);
			if (StringUtils.isNotEmpty(previousText) && paint.measureText(previousText + " " + currentText) < stringSpaceLeft) {
				returnValue.set(returnValue.size() - 1, previousText + " " + currentText);
			} else {
				returnValue.add(currentText);
			}
		}
		return returnValue;
	}
}
