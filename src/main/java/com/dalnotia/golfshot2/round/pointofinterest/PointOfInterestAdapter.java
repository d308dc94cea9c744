/*
 * Shows a list of points of interest as RecyclerView rows, each with a formatted name, an optional
 * icon picked from words in the name, and a rounded distance in meters or yards. Rows closer than
 * a threshold are dimmed and their distance is hidden. A selected row can be drawn in orange, and
 * the other rows are coloured by point type. Whether a pin placement set today exists for the hole
 * is looked up in the course database on the first bind, and that result drives the green-center
 * and pin-location colours. The selection, unit and list setters call notifyDataSetChanged, so
 * every visible row is rebound.
 */
package com.dalnotia.golfshot2.round.pointofinterest;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.UiUtils;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.RoundUtils;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.objects.Course;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PointOfInterestAdapter extends RecyclerView.Adapter<PointOfInterestAdapter.ViewHolder> {

	/**
	 * Compared against the rounded distance in the display unit, so it means 30 meters in metric
	 * mode and 30 yards otherwise. Negative distances always fall under it.
	 */
	private static final int VISIBLE_THRESHOLD = 30;

	private LayoutInflater mLayoutInflater;

	private List<PointOfInterest> mPointsOfInterest;
	private boolean mUseMetric;
	private boolean mHighlightSelection;
	private boolean mUseFullScreenListItems;

	/**
	 * -1 means no row is selected, and setSelectedIndex is the only writer. Together with
	 * mIsHeaderSelected it decides which row, or the header, bindData highlights.
	 */
	private int mSelectedPosition = -1;
	private boolean mIsHeaderSelected;
	@ColorInt private int mGreenCenterColor;
	@ColorInt private int mGreenCenterPassedColor;
	@ColorInt private int mStandardColor;
	@ColorInt private int mStandardPassedColor;
	@ColorInt private int mOrangeColor;
	private boolean mHasAdjustedFontScale;
	private int mHole;
	/**
	 * Becomes true only once the pin lookup gets a cursor back, so until then each bind repeats
	 * the database query.
	 */
	private boolean mHasSetPinExist;
	private boolean mValidPinExists;
	private Context mContext;

	public PointOfInterestAdapter(Context context, List<PointOfInterest> pointsOfInterest, boolean useMetric, boolean highlightSelection, boolean useFullScreenListItems, int hole, boolean validPinExists) {
		mLayoutInflater = LayoutInflater.from(context);
		mUseMetric = useMetric;
		mHighlightSelection = highlightSelection;
		mUseFullScreenListItems = useFullScreenListItems;
		mGreenCenterColor = context.getResources().getColor(R.color.gs_green, null);
		mGreenCenterPassedColor = context.getResources().getColor(R.color.transparent_green, null);
		mStandardColor = context.getResources().getColor(android.R.color.black, null);
		mStandardPassedColor = context.getResources().getColor(R.color.transparent_black, null);
		mOrangeColor = context.getResources().getColor(R.color.gs_orange, null);
		mHole = hole;
		mValidPinExists = validPinExists;
		mPointsOfInterest = pointsOfInterest;
		mContext = context;
	}

	/**
	 * Title-cases each whitespace-separated word, fully upper-casing words of one or two
	 * characters, and appends a space after every word. For example, "BACK EDGE OF GREEN" becomes
	 * "Back Edge OF Green " with a trailing space.
	 */
	public static String formatName(String originalName) {
		StringBuilder builder = new StringBuilder();
		String[] nameParts = originalName.split("\\s+");
		for (int i = 0; i < nameParts.length; i++) {
			String word = nameParts[i];
			if (word.length() < 3) {
				// for words with less than three letters, make them all upper case
				builder.append(word.toUpperCase());
			} else {
				// for other words, make the first letter upper, and make other letters
				// lower case
				String firstLetter = word.substring(0, 1);
				String remainingLetters = word.substring(1);
				builder.append(firstLetter.toUpperCase());
				builder.append(remainingLetters.toLowerCase());
			}
			builder.append(" ");
		}
		return builder.toString();
	}
	
	/**
	 * Matches keywords in the lower-cased name in a fixed order, and the first match wins. A name
	 * containing both "bunker" and "water" gets the bunker icon. Names with no keyword fall back
	 * to the back-edge drawable.
	 */
	private Drawable hazardNameToDrawable(String name) {
		String nameLowercase = name.toLowerCase();
		int drawableResId = R.drawable.back_edge;
		if (StringUtils.contains(nameLowercase, "back edge")) {
			drawableResId = R.drawable.back_edge;
		} else if (StringUtils.contains(nameLowercase, "front edge")) {
			drawableResId = R.drawable.front_edge;
		} else if (StringUtils.contains(nameLowercase, "green center") || StringUtils.contains(nameLowercase, "pin location")) {
			drawableResId = R.drawable.center;
		} else if (StringUtils.contains(nameLowercase, "bunker")) {
			drawableResId = R.drawable.bunker_hazard;
		} else if (StringUtils.contains(nameLowercase, "path")) {
			drawableResId = R.drawable.cart_path;
		} else if (StringUtils.contains(nameLowercase, "water")) {
			drawableResId = R.drawable.water_hazard;
		}
		return ContextCompat.getDrawable(mContext, drawableResId);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateView(parent);
	}

	@Override
	public void onBindViewHolder(PointOfInterestAdapter.ViewHolder holder, int position) {
		bindData(holder, position, false);
	}

	/**
	 * The fullscreen and standard layouts share one ViewHolder, so both must contain the name,
	 * distance and hazard_icon views that bindData touches.
	 */
	private ViewHolder inflateView(ViewGroup parent) {
		View view;
		if (mUseFullScreenListItems) {
			view = mLayoutInflater.inflate(R.layout.list_item_hazard_fullscreen, parent, false);
		} else {
			view = mLayoutInflater.inflate(R.layout.list_item_hazard, parent, false);
		}
		return new ViewHolder(view);
	}

	/**
	 * isHeader lets a caller bind a header row with this same logic. The RecyclerView path always
	 * passes false, so header highlighting applies only to views that such a caller binds
	 * directly.
	 */
	public void bindData(ViewHolder viewHolder, int position, boolean isHeader){
		PointOfInterest data = getItemAt(position);

		// Runs lazily on the first bind rather than in the constructor. When it gets a cursor, its
		// result replaces the validPinExists value passed to the constructor.
		if (!mHasSetPinExist) {
			setValidPinExists();
		}

		int pointType = data.type;

		// Recycled rows may still carry an earlier item's look, so the background is cleared
		// before the new item is applied.
		viewHolder.mBackground.setBackgroundColor(Color.TRANSPARENT);

		viewHolder.mName.setText(formatName(data.name));

		if (mUseFullScreenListItems) {
			viewHolder.mHazardIcon.setVisibility(View.VISIBLE);
			Drawable drawable = hazardNameToDrawable(data.name);
			viewHolder.mHazardIcon.setImageDrawable(drawable);
		} else {
			viewHolder.mHazardIcon.setVisibility(View.GONE);
		}

		int distance;
		if (mUseMetric) {
			// Rounding happens before the threshold check. In metric mode, 29.6 m shows as 30 and
			// stays visible, while 29.4 m rounds to 29 and is dimmed.
			distance = (int)Math.round(data.distance);
		} else {
			distance = (int)Math.round(ConversionUtils.metersToYards(data.distance));
		}

		// If distance is under the threshold and this isn't the "hole number" entry,
		// gray out the entry.
		if (distance < VISIBLE_THRESHOLD && data.type != PointOfInterest.PointOfInterestType.HOLE_NUMBER) {
			// Dimming hides the distance but keeps the name. Green-center rows use a translucent
			// green so they stay distinguishable from other passed points.
			viewHolder.mDistance.setVisibility(View.INVISIBLE);
			if (data.type != PointOfInterest.PointOfInterestType.GREEN_CENTER) {
				viewHolder.mName.setTextColor(mStandardPassedColor);
			} else {
				viewHolder.mName.setTextColor(mGreenCenterPassedColor);
			}
		} else {
			// Highlight the selected item if highlighting is enabled, and the
			// selected item matches this position
			if (mHighlightSelection && (((position == mSelectedPosition && !mIsHeaderSelected && !isHeader) || (mIsHeaderSelected && isHeader)))) {
				// A highlight needs mHighlightSelection and one of two matches: a non-header row
				// at the selected position, or a selected header bound as a header. A highlighted
				// row shows its distance in orange whatever its type, because the type switch is
				// skipped.
				viewHolder.mName.setTextColor(mOrangeColor);
				viewHolder.mDistance.setTextColor(mOrangeColor);
				viewHolder.mDistance.setVisibility(View.VISIBLE);
				viewHolder.mDistance.setText(String.valueOf(distance));
			} else {
				// Types outside the four constants match no case, so such a row keeps the colours
				// and distance visibility its recycled view already had; only the name, icon and
				// background are updated.
				switch (pointType) {
					case PointOfInterest.PointOfInterestType.NORMAL:
						// Set the point's color
						viewHolder.mName.setTextColor(mStandardColor);
						viewHolder.mDistance.setTextColor(mStandardColor);
						viewHolder.mDistance.setVisibility(View.VISIBLE);
						viewHolder.mDistance.setText(String.valueOf(distance));
						break;

					case PointOfInterest.PointOfInterestType.GREEN_CENTER:
						// If the pin exists, use the normal color.
						// Otherwise, use green.
						if (mValidPinExists) {
							// With a pin set today, the green center is drawn in the standard
							// colour and the pin-location row takes the green instead.
							viewHolder.mName.setTextColor(mStandardColor);
							viewHolder.mDistance.setTextColor(mStandardColor);
						} else {
							viewHolder.mName.setTextColor(mGreenCenterColor);
							viewHolder.mDistance.setTextColor(mGreenCenterColor);
						}
						viewHolder.mDistance.setVisibility(View.VISIBLE);
						viewHolder.mDistance.setText(String.valueOf(distance));
						break;

					case PointOfInterest.PointOfInterestType.HOLE_NUMBER:
						// Set the hole number text
						viewHolder.mName.setTextColor(mStandardColor);
						viewHolder.mDistance.setTextColor(mStandardColor);
						viewHolder.mDistance.setVisibility(View.VISIBLE);
						// Shows the hole number instead of a distance. mHole is zero-based, so
						// hole index 0 is shown as 1.
						viewHolder.mDistance.setText(String.valueOf(mHole + 1));
						break;

					case PointOfInterest.PointOfInterestType.PIN_LOCATION:
						// Without a pin set today, the row keeps its name but hides the distance.
						if (mValidPinExists) {
							// Set the point's color
							viewHolder.mName.setTextColor(mGreenCenterColor);
							viewHolder.mDistance.setTextColor(mGreenCenterColor);
							viewHolder.mDistance.setVisibility(View.VISIBLE);
							viewHolder.mDistance.setText(String.valueOf(distance));
						} else {
							viewHolder.mName.setTextColor(mStandardColor);
							viewHolder.mDistance.setVisibility(View.INVISIBLE);
						}
						break;
				}
			}
		}

		// Applied once per adapter, after the first row has been bound.
		if (!mHasAdjustedFontScale) {
			UiUtils.adjustFontScale(mContext);
			mHasAdjustedFontScale = true;
		}
	}

	@Override
	public int getItemCount() {
		// A null list shows as empty, but getItemAt still requires a non-null list.
		return mPointsOfInterest == null ? 0 : mPointsOfInterest.size();
	}

	@Override
	public long getItemId(int position){
		return super.getItemId(position);
	}

	public PointOfInterest getItemAt(int position) {
		return mPointsOfInterest.get(position);
	}

	public List<PointOfInterest> getPointsOfInterest() {
		return mPointsOfInterest;
	}

	/**
	 * Stores the position and header flag, then rebinds every row so the previous highlight is
	 * cleared.
	 */
	public void setSelectedIndex(int index, boolean isHeader) {
		mSelectedPosition = index;
		mIsHeaderSelected = isHeader;
		notifyDataSetChanged();
	}

	public int getSelectedIndex() {
		return mSelectedPosition;
	}

	public void setUseMetric(boolean useMetric) {
		mUseMetric = useMetric;
		notifyDataSetChanged();
	}

	/**
	 * The list is held by reference, so later changes to it or to its items show up on the next
	 * rebind.
	 */
	public void swapList(List<PointOfInterest> pointsOfInterest) {
		mPointsOfInterest = pointsOfInterest;
		notifyDataSetChanged();
	}

	public boolean isPinExist() {
		return mValidPinExists;
	}

	/**
	 * Does not trigger a rebind. If the first-bind database check has not yet received a cursor,
	 * that check will replace this value.
	 */
	public void setPinExist(boolean pinExists) {
		mValidPinExists = pinExists;
	}

	/**
	 * Caches the row's child views once per inflated view, so bindData avoids repeated
	 * findViewById lookups. mBackground is the row root itself.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder{
		private View mBackground;
		private LinearLayout mContainer;
		private TextView mDistance;
		private TextView mName;
		private ImageView mHazardIcon;

		public ViewHolder(final View itemView) {
			super(itemView);
			mBackground = itemView;
			mContainer = itemView.findViewById(R.id.hazard_container);
			mDistance = itemView.findViewById(R.id.distance);
			mName = itemView.findViewById(R.id.name);
			mHazardIcon = itemView.findViewById(R.id.hazard_icon);
		}

	}

	/**
	 * Sets the valid pin specific variables.
	 */
	private void setValidPinExists() {
		// Needs an active round with a course. Otherwise nothing changes, and the lookup is
		// retried on the next bind.
		Golfshot golfshot = Golfshot.getInstance();
		ActiveRound activeRound = ActiveRound.getInstance(golfshot);
		if (activeRound != null) {
			Course course = activeRound.getCourse();
			if (course != null) {
				String courseId = course.getUniqueId();
				String setTimestamp = "";
				Cursor cursor = golfshot.coursesDao.getPinLocationByCourseIdAndHoleNumber(courseId, mHole);
				if (cursor != null) {
					// A row for this course and hole marks the pin as existing, and the set_ts_utc
					// timestamp is read from that first row.
					mValidPinExists = cursor.moveToFirst();
					// Retrieve the time the pin was set, if it exists.
					if (mValidPinExists) {
						setTimestamp = cursor.getString(cursor.getColumnIndexOrThrow("set_ts_utc"));
					}
					// Marked done whenever a cursor came back, even if it was empty.
					mHasSetPinExist = true;
					cursor.close();
				}

				// Check to ensure the pin was set there today.
				if (StringUtils.isNotEmpty(setTimestamp)) {
					// A non-empty timestamp narrows validity to pins set today. An empty one
					// leaves the moveToFirst result as it is.
					mValidPinExists = RoundUtils.isDateStringToday(setTimestamp);
				}
			}
		}
	}
}
