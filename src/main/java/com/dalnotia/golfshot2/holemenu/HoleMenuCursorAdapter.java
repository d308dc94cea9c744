/*
 * Binds hole-menu cursor rows to list items. A row with a null course_id becomes a tee-box row.
 * Any other row becomes a hole row showing par, distance, handicap, this round's score or else
 * past averages, and the state of an aerial thumbnail. newView inflates one layout per row and
 * caches its child views in a ViewHolder stored as the view's tag, which bindView reads back.
 * Callers set the course split, unit system, remaining image count and fallback thumbnail names
 * through the setters; all of them except setThumbnailFile rebind the list at once.
 */
package com.dalnotia.golfshot2.holemenu;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot2.binarydecoder.Node;
import com.dalnotia.golfshot2.common.utility.ColorsUtil;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.courses.CourseBinaryCache;
import com.dalnotia.golfshot2.round.scorecard.entry.FairwayResultUtils;
import com.dalnotia.golfshot2.utils.FileUtils;
import com.dalnotia.golfshot2.widget.CircleView;
import com.dalnotia.golfshot2.widget.HoleLabel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class HoleMenuCursorAdapter extends CursorAdapter {

	/**
	 * The single view type: tee-box and hole rows share one layout, so bindView must set the
	 * visibility of both containers on every bind.
	 */
	private static final int VIEW_TYPE_NORMAL = 0;

	/**
	 * Drops a zero tenth: 75.0 formats as "75" and 66.67 as "66.7".
	 */
	private static final DecimalFormat OPTIONAL_ONE_DECIMAL_FORMAT = new DecimalFormat("0.#");
	/**
	 * Always keeps one decimal: 4.0 formats as "4.0" and 4.15 as one tenth.
	 */
	private static final DecimalFormat FORCEDONE_DECIMAL_FORMAT = new DecimalFormat("0.0");

	/**
	 * Count of aerial images still to arrive, -1 until setRemainingAerialImages is called. Only 0
	 * turns a missing thumbnail file into an error message, so -1 and positive values show the
	 * spinner.
	 */
	private int mRemainingAerialImages = -1;
	/**
	 * Hole count of the front course; when mMultipleCourses is set, round hole numbers above it
	 * belong to the back course.
	 */
	private int mFrontHoleCount;

	private boolean mMultipleCourses;
	/**
	 * Hole label number for the row being bound; it is written and read only inside bindView.
	 */
	private int mHolePosition;

	private boolean mUseMetricSystem;

	private Context mContext;

	/**
	 * Fallback thumbnail file names keyed by one-based round hole number, used when a row's
	 * file_name column is null.
	 */
	private HashMap<Integer, String> holeFileMap = new HashMap<Integer, String>();

	/**
	 * The view holder.
	 */
	private static class ViewHolder {

		RelativeLayout holeItemContainer;
		HoleLabel holeLabel;
		TextView parTextView;
		TextView distanceTextView;
		TextView distanceLabelTextView;
		TextView handicapTextView;
		TextView handicapLabelTextView;

		RelativeLayout currentStatsViewGroup;
		TextView strokesTextView;
		ImageView fairwayImageView;
		ImageView greenImageView;
		TextView puttsTextView;

		RelativeLayout historyStatsViewGroup;
		TextView strokeAverageTextView;
		TextView firAverageTextView;
		TextView firPercentageTextView;
		TextView girAverageTextView;
		TextView puttAverageTextView;

		ImageView thumbnail;
		ProgressBar loadingProgressBar;
		TextView errorTextView;

		FrameLayout teeBoxContainer;
		TextView teeBoxName;
		CircleView teeBoxColor;
		TextView teeBoxYardage;

	}

	/**
	 * Constructor.
	 * 
	 * @param context The context.
	 * @param cursor The database cursor.
	 * @param autoRequery Whether the cursor requeries when its data changes.
	 */
	public HoleMenuCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
		super(context, cursor, autoRequery);
		mContext = context;
	}

	/**
	 * Inflates the row layout and looks up each child once, searching the tee-box children inside
	 * their own container. The holder travels with the view as its tag, so a recycled view needs
	 * no new lookups.
	 */
	private View createViewHolder(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.list_item_hole_menu, parent, false);

		ViewHolder holder = new ViewHolder();
		holder.teeBoxContainer = (FrameLayout) view.findViewById(R.id.tee_box_item);
		holder.teeBoxName = (TextView) holder.teeBoxContainer.findViewById(R.id.item_name);
		holder.teeBoxColor = (CircleView) holder.teeBoxContainer.findViewById(R.id.tee_color);
		holder.teeBoxYardage = (TextView) holder.teeBoxContainer.findViewById(R.id.item_slop_yardage);

		holder.holeItemContainer = (RelativeLayout) view.findViewById(R.id.hole_item);
		holder.holeLabel = (HoleLabel) view.findViewById(R.id.label);
		holder.parTextView = (TextView) view.findViewById(R.id.par);
		holder.distanceTextView = (TextView) view.findViewById(R.id.distance);
		holder.distanceLabelTextView = (TextView) view.findViewById(R.id.distanceLabel);
		holder.handicapTextView = (TextView) view.findViewById(R.id.handicap);
		holder.handicapLabelTextView = (TextView) view.findViewById(R.id.handicapLabel);

		holder.currentStatsViewGroup = (RelativeLayout) view.findViewById(R.id.stats_current);
		holder.strokesTextView = (TextView) view.findViewById(R.id.strokes);
		holder.fairwayImageView = (ImageView) view.findViewById(R.id.fairway_result);
		holder.greenImageView = (ImageView) view.findViewById(R.id.green_result);
		holder.puttsTextView = (TextView) view.findViewById(R.id.putts);

		holder.historyStatsViewGroup = (RelativeLayout) view.findViewById(R.id.stats_history);
		holder.strokeAverageTextView = (TextView) view.findViewById(R.id.stroke_average);
		holder.firAverageTextView = (TextView) view.findViewById(R.id.fir);
		holder.firPercentageTextView = (TextView) view.findViewById(R.id.percentage_one);
		holder.girAverageTextView = (TextView) view.findViewById(R.id.gir);
		holder.puttAverageTextView = (TextView) view.findViewById(R.id.putt_average);

		holder.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
		holder.loadingProgressBar = (ProgressBar) view.findViewById(R.id.loading_bar);
		holder.errorTextView = (TextView) view.findViewById(R.id.error_text);
		view.setTag(holder);
		return view;
	}

	/**
	 * Loads the course's cached Node and builds imagery request parameters for the zero-based hole
	 * index pos; bindView reads only provider and isValid from the result.
	 */
	private HoleRequestParams getHoleRequestParams(String courseId, int pos) {
		Node node = CourseBinaryCache.getInstance().getNode(mContext, courseId);
		return new HoleRequestParams(node, courseId, pos, false, true);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Labels that the result of FairwayResultUtils.fromString is matched against in the
		// fairway icon switch below.
		final String FAIRWAYS_HIT_ICON = "Hit";
		final String FAIRWAYS_LEFT_ICON = "Left";
		final String FAIRWAYS_LONG_ICON = "Long";
		final String FAIRWAYS_RIGHT_ICON = "Right";
		final String FAIRWAYS_SHORT_ICON = "Short";

		// Stays false for tee-box rows and for provider 4, which sends the thumbnail area to the
		// imagery-not-available state.
		boolean holeHasAnImage = false;

		ViewHolder holder = (ViewHolder) view.getTag();

		String courseId = cursor.getString(cursor.getColumnIndexOrThrow("course_id"));

		String fileName = cursor.getString(cursor.getColumnIndexOrThrow("file_name"));
		int holeScore = cursor.getInt(cursor.getColumnIndexOrThrow(HoleMenuScoreLoader.ROUND_HOLE_STROKES));
		int par = cursor.getInt(cursor.getColumnIndexOrThrow("par"));
		int handicap = cursor.getInt(cursor.getColumnIndexOrThrow("handicap"));
		final int roundHoleNumber = cursor.getInt(cursor.getColumnIndexOrThrow(HoleMenuScoreLoader.ROUND_HOLE_NUMBER));

		// A null file_name falls back to a name stored through setThumbnailFile for this round
		// hole number, if one exists.
		if (fileName == null) {
			if (holeFileMap.containsKey(roundHoleNumber)) {
				fileName = holeFileMap.get(roundHoleNumber);
			}
		}

		// A null course_id marks a tee-box row: only the tee-box container is shown and no imagery
		// lookup is made. The par, distance and handicap fields below are still filled in on the
		// hidden hole container.
		if (courseId == null) {
			String teeboxName = cursor.getString(cursor.getColumnIndexOrThrow(HoleMenuScoreLoader.TEEBOX_NAME));
			String teeboxColor = cursor.getString(cursor.getColumnIndexOrThrow(HoleMenuScoreLoader.TEEBOX_COLOR));
			String teeboxYardage = cursor.getString(cursor.getColumnIndexOrThrow(HoleMenuScoreLoader.TEEBOX_YARDAGE));

			holder.holeItemContainer.setVisibility(View.GONE);
			holder.teeBoxContainer.setVisibility(View.VISIBLE);

			holder.teeBoxName.setText(teeboxName);
			holder.teeBoxColor.setColor(ColorsUtil.getColor(context, teeboxColor));
			holder.teeBoxYardage.setText(teeboxYardage);
		} else {
			// With 20 rows, each position above 10 is shifted down by one for the label, e.g.
			// position 11 shows 10 and position 19 shows 18; at any other count the label is the
			// position itself.
			if (getCount() == 20 && cursor.getPosition() > 10) {
				mHolePosition = cursor.getPosition() - 1;
			} else {
				mHolePosition = cursor.getPosition();
			}

			holder.holeLabel.setHoleNumber(mHolePosition);
			holder.holeItemContainer.setVisibility(View.VISIBLE);
			holder.teeBoxContainer.setVisibility(View.GONE);

			// Finds the zero-based hole index within the hole's own course. With two courses and
			// mFrontHoleCount 9, round hole 12 maps to index 2 of the back course and round hole 4
			// maps to index 3 of the front course.
			if (mMultipleCourses) {
				if (roundHoleNumber > mFrontHoleCount) {
					HoleRequestParams holeRequestParams = getHoleRequestParams(courseId, roundHoleNumber - 1 - mFrontHoleCount);

					if (holeRequestParams.provider != 4) {
						holeHasAnImage = holeRequestParams.isValid;
					}

				} else {
					HoleRequestParams holeRequestParams = getHoleRequestParams(courseId, roundHoleNumber - 1);
					if (holeRequestParams.provider != 4) {
						holeHasAnImage = holeRequestParams.isValid;
					}
				}
			} else {
				HoleRequestParams holeRequestParams = getHoleRequestParams(courseId, roundHoleNumber - 1);
				if (holeRequestParams.provider != 4) {
					holeHasAnImage = holeRequestParams.isValid;
				}
			}
		}

		holder.parTextView.setText(String.valueOf(par));

		// Yardage is stored in yards; metric mode converts it, rounds to whole meters and switches
		// the unit label.
		int distance;
		if (mUseMetricSystem) {
			distance = (int) Math.round(ConversionUtils.yardsToMeters(cursor.getInt(cursor.getColumnIndexOrThrow("yardage"))));
			holder.distanceLabelTextView.setText(R.string.meters_abbr);
		} else {
			distance = cursor.getInt(cursor.getColumnIndexOrThrow("yardage"));
			holder.distanceLabelTextView.setText(R.string.yards_abbr);
		}

		holder.distanceTextView.setText(String.valueOf(distance));

		holder.handicapTextView.setText(String.valueOf(handicap));

		boolean hasStats = false;
		String teeShotResult = "";
		int greenResult = 0;
		int putts = 0;
		// A positive stroke count means the hole was played this round, so this round's stats
		// replace the history averages.
		if (holeScore > 0) {
			hasStats = true;
			putts = cursor.getInt(cursor.getColumnIndexOrThrow(HoleMenuScoreLoader.ROUND_HOLE_PUTTS));
			teeShotResult = cursor.getString(cursor.getColumnIndexOrThrow("tee_shot_result"));
			// A green counts as hit when the strokes before putting are at least two fewer than
			// par. E.g. par 4, score 4, 2 putts gives 4 - (4 - 2) = 2 > 1, so hit; score 5 with 2
			// putts gives 1, so missed.
			greenResult = ((par - (holeScore - putts)) > 1) ? 1 : 0;

		}
		if (hasStats) {
			holder.currentStatsViewGroup.setVisibility(View.VISIBLE);
			holder.strokesTextView.setText(String.valueOf(holeScore));

			// Maps the stored tee-shot result to one of the labels above; any other label clears
			// the fairway icon.
			String fairwayResult = FairwayResultUtils.fromString(teeShotResult);

			switch (fairwayResult) {
				case FAIRWAYS_LEFT_ICON:
					holder.fairwayImageView.setImageResource(R.drawable.fairways_left_icon);
					break;
				case FAIRWAYS_RIGHT_ICON:
					holder.fairwayImageView.setImageResource(R.drawable.fairways_right_icon);
					break;
				case FAIRWAYS_HIT_ICON:
					holder.fairwayImageView.setImageResource(R.drawable.fairways_hit_icon);
					break;
				case FAIRWAYS_LONG_ICON:
					holder.fairwayImageView.setImageResource(R.drawable.fairway_long_icon);
					break;
				case FAIRWAYS_SHORT_ICON:
					holder.fairwayImageView.setImageResource(R.drawable.fairway_short_icon);
					break;
				default:
					holder.fairwayImageView.setImageBitmap(null);
					break;
			}
			if (greenResult != 0) {
				holder.greenImageView.setImageResource(R.drawable.greens_hit_icon);
			} else {
				holder.greenImageView.setImageResource(R.drawable.greens_missed_icon);
			}
			holder.puttsTextView.setText(String.valueOf(putts));

		} else {
			holder.currentStatsViewGroup.setVisibility(View.GONE);
		}
		// History is shown only when there is no score this round and the stored stroke total is
		// non-zero.
		if (hasStats == false) {
			float strokeTotal = cursor.getInt(cursor.getColumnIndexOrThrow("strokes"));
			float strokeAttempts = cursor.getInt(cursor.getColumnIndexOrThrow("stroke_attempts"));

			float puttsTotal = cursor.getInt(cursor.getColumnIndexOrThrow("putts"));
			float puttAttempts = cursor.getInt(cursor.getColumnIndexOrThrow("putt_attempts"));

			float fairwayTotal = cursor.getInt(cursor.getColumnIndexOrThrow("fairway_hits"));
			float fairwayAttempts = cursor.getInt(cursor.getColumnIndexOrThrow("fairway_attempts"));

			float greenTotal = cursor.getInt(cursor.getColumnIndexOrThrow("greens_hit"));
			float greenAttempts = cursor.getInt(cursor.getColumnIndexOrThrow("greens_attempts"));

			// Float division means zero attempts yield NaN or Infinity rather than an exception.
			// E.g. 6 fairways in 8 attempts gives 0.75, shown as "75"; 2 greens in 3 gives 66.67,
			// shown as "66.7".
			if (strokeTotal != 0.0f) {
				float puttAverage = puttsTotal / puttAttempts;
				float firPar45Percentage = fairwayTotal / fairwayAttempts;
				float girPercentage = greenTotal / greenAttempts;

				float girAverage = girPercentage * 100;

				holder.historyStatsViewGroup.setVisibility(View.VISIBLE);
				holder.strokeAverageTextView.setText(FORCEDONE_DECIMAL_FORMAT.format(strokeTotal / strokeAttempts));

				// Fairway stats are hidden on par 3s, and on longer holes when the percentage is
				// NaN, e.g. 0 hits in 0 attempts.
				if (par != 3) {
					// Par 4 and 5
					holder.firAverageTextView.setVisibility(View.VISIBLE);
					holder.firPercentageTextView.setVisibility(View.VISIBLE);

					float firPercentage = firPar45Percentage * 100;
					if (!Float.isNaN(firPercentage)) {
						holder.firAverageTextView.setText(OPTIONAL_ONE_DECIMAL_FORMAT.format(firPercentage));
					} else {
						holder.firAverageTextView.setVisibility(View.GONE);
						holder.firPercentageTextView.setVisibility(View.GONE);
					}
				} else {
					// Par 3
					holder.firAverageTextView.setVisibility(View.GONE);
					holder.firPercentageTextView.setVisibility(View.GONE);

				}
				holder.girAverageTextView.setText(OPTIONAL_ONE_DECIMAL_FORMAT.format(girAverage));
				holder.puttAverageTextView.setText(FORCEDONE_DECIMAL_FORMAT.format(puttAverage));
			} else {
				holder.historyStatsViewGroup.setVisibility(View.GONE);
			}
		} else {
			holder.historyStatsViewGroup.setVisibility(View.GONE);
		}

		// A recycled view may still have a Picasso load pending for an earlier row; cancelling it
		// keeps that image from landing in this row.
		Picasso.get().cancelRequest(holder.thumbnail);
		// If a cached file exists, the image is shown. If the file is missing and no images
		// remain, an error is shown. If the file is missing otherwise, or there is no file name,
		// the spinner is shown. If the hole has no imagery, the not-available message is shown.
		if (holeHasAnImage) {
			File aerialFile = FileUtils.getCachedFile(context, fileName);
			if (StringUtils.isNotEmpty(fileName)) {
				if (aerialFile != null && aerialFile.exists()) {
					Picasso.get().load(aerialFile).into(holder.thumbnail);
					holder.thumbnail.setVisibility(View.VISIBLE);
					holder.loadingProgressBar.setVisibility(View.GONE);
					holder.errorTextView.setVisibility(View.GONE);
				} else {
					if (mRemainingAerialImages == 0) {
						holder.thumbnail.setImageResource(android.R.color.transparent);
						holder.loadingProgressBar.setVisibility(View.GONE);
						holder.errorTextView.setText(R.string.error_downloading_image);
						holder.errorTextView.setVisibility(View.VISIBLE);
					} else {
						holder.thumbnail.setImageResource(android.R.color.transparent);
						holder.loadingProgressBar.setVisibility(View.VISIBLE);
						holder.errorTextView.setVisibility(View.GONE);
					}
				}
			} else {
				holder.thumbnail.setImageResource(android.R.color.transparent);
				holder.loadingProgressBar.setVisibility(View.VISIBLE);
				holder.errorTextView.setVisibility(View.GONE);
			}
		} else {
			holder.thumbnail.setImageResource(android.R.color.transparent);
			holder.loadingProgressBar.setVisibility(View.GONE);
			holder.errorTextView.setText(R.string.imagery_not_available);
			holder.errorTextView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public long getItemId(int position) {
		// Position 0 and out-of-range positions get id -1. Otherwise the id is one less than the
		// position, or two less above position 10 when there are 20 rows: with 20 rows, position 5
		// gives 4 and position 12 gives 10.
		if (position == 0 || position >= getCount()) {
			return -1;
		}

		if (getCount() == 20 && position > 10) {
			position -= 2;
		} else {
			position -= 1;
		}
		return position;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return createViewHolder(parent);
	}

	/**
	 * Sets how round hole numbers split between the front and back course for imagery lookup, then
	 * rebinds the visible rows.
	 */
	public void setCourseParameters(boolean multipleCourses, int frontHoleCount) {
		mMultipleCourses = multipleCourses;
		mFrontHoleCount = frontHoleCount;

		// Update our views
		notifyDataSetChanged();
	}

	public void setRemainingAerialImages(int remainingAerialImages) {
		mRemainingAerialImages = remainingAerialImages;

		// Update our views
		notifyDataSetChanged();
	}

	/**
	 * Stores the name under position + 1 so a zero-based position matches the one-based round hole
	 * number that bindView looks up; e.g. position 0 fills hole 1. It does not rebind, so the name
	 * is used on the next bind.
	 */
	public void setThumbnailFile(String fileName, int position) {
		holeFileMap.put(position + 1, fileName);
	}

	public void setUseMetricSystem(boolean useMetricSystem) {
		mUseMetricSystem = useMetricSystem;

		// Update our views
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		return VIEW_TYPE_NORMAL;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

}
