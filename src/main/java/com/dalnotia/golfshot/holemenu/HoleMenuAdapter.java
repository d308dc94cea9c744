/*
 * Lists holes in a menu. Each entry of a HoleInfo list becomes a row showing par, distance, the
 * current round's strokes, fairway, green and putts, the player's averages, and a thumbnail taken
 * from an ImageCache. The list's last entry is never bound: it is shown as a separate round-end
 * row, so getItemId, getItemViewType and getView all treat position getCount() - 1 differently.
 * getView inflates a row only when none is recycled, keeping its child views in a ViewHolder tag,
 * and bindViewHolder then resets every field. setUseMetricSystem and swapList change state and
 * call notifyDataSetChanged so that visible rows are bound again.
 */
package com.dalnotia.golfshot.holemenu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnotia.golfshot.Utility;
import com.dalnotia.golfshot.images.ImageCache;
import com.dalnotia.golfshot.round.scorecard.entry.FairwayResult;
import com.dalnotia.golfshot.widget.HoleLabel;
import com.dalnotia.golfshot2.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * <code>HoleMenuAdapter</code> is a <code>BaseAdapter</code> that will display
 * the hole stats for hole menu.
 */
public class HoleMenuAdapter extends BaseAdapter {

	/**
	 * Row types returned by getItemViewType. They must stay in 0..getViewTypeCount()-1 so that the
	 * list recycles each kind of row only into a row of the same kind.
	 */
	private static final int VIEW_TYPE_NORMAL = 0;
	private static final int VIEW_TYPE_ROUND_END = 1;

	/**
	 * Used for percentages and drops a zero fraction: an average of 0.5 times 100 shows as "50",
	 * and 0.333 times 100 shows as "33.3".
	 */
	private static final DecimalFormat optionalOneDecimalFormat = new DecimalFormat("0.#");
	/**
	 * Used for per-hole averages and always keeps one decimal place, so 4.0 shows as "4.0".
	 */
	private static final DecimalFormat forcedoneDecimalFormat = new DecimalFormat("0.0");

	private Context context;
	private LayoutInflater layoutInflater;
	private boolean useMetricSystem;
	private List<HoleInfo> list;

	private ImageCache cache;

	/**
	 * Keeps the list reference as given, and a null list yields an empty menu. A null cache leaves
	 * every thumbnail showing the loading bar.
	 */
	public HoleMenuAdapter(ImageCache cache, Context context, boolean useMetricSystem, List<HoleInfo> list) {
		this.cache = cache;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);

		this.useMetricSystem = useMetricSystem;
		this.list = list;
	}

	public void setUseMetricSystem(boolean useMetricSystem) {
		this.useMetricSystem = useMetricSystem;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the list reference without copying it. notifyDataSetChanged makes the list view ask
	 * again for the count and the rows.
	 */
	public void swapList(List<HoleInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count includes the round-end entry, so a list of 19 entries gives 18 hole rows plus
		// one round-end row.
		return (list != null) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (list != null) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// We have an item for each hole plus an extra item for the last row.
		// The extra row gets no ID of its own.
		return position < getCount() - 1 ? position : -1;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the final position gets VIEW_TYPE_ROUND_END. With 19 entries, positions 0 to 17 are
		// holes and position 18 is the round end.
		return position < getCount() - 1 ? VIEW_TYPE_NORMAL : VIEW_TYPE_ROUND_END;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		int viewType = getItemViewType(position);

		// A recycled view always matches viewType, because the list view recycles rows by
		// getItemViewType, so the tag cast below holds for normal rows.
		if (view == null) {
			if (viewType == VIEW_TYPE_NORMAL) {
				view = createViewHolder(view, parent);
			} else {
				view = createRoundEndView(view, parent);
			}
		}

		// The round-end row has no ViewHolder tag and no per-hole data, so it is returned exactly
		// as inflated.
		if (viewType == VIEW_TYPE_NORMAL) {
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			bindViewHolder(viewHolder, position);
		}

		return view;
	}

	/**
	 * Sets every field on each call, including the visibility of the stats groups, because a
	 * recycled row still shows the hole it displayed before. The hole label comes from position +
	 * 1, not from info.hole.
	 */
	private void bindViewHolder(ViewHolder viewHolder, int position) {
		HoleInfo info = (HoleInfo) getItem(position);

		// Hole label
		viewHolder.holeLabel.setHoleNumber(position + 1);

		// Par
		viewHolder.parTextView.setText(String.valueOf(info.par));

		// Distance
		int distance;
		// Distance is stored in yards. In metric mode it is converted, rounded to the nearest
		// whole meter, and the unit label is switched to match.
		if (useMetricSystem) {
			distance = (int) Math.round(Utility.yardsToMeters(info.distance));
			viewHolder.distanceLabelTextView.setText(R.string.meters_abbr);
		} else {
			distance = info.distance;
			viewHolder.distanceLabelTextView.setText(R.string.yards_abbr);
		}
		viewHolder.distanceTextView.setText(String.valueOf(distance));

		// Current stats
		if (info.scored) {
			viewHolder.currentStatsViewGroup.setVisibility(View.VISIBLE);

			// Strokes
			viewHolder.strokesTextView.setText(String.valueOf(info.strokes));

			// The stored string is turned into a FairwayResult. Results with no icon fall to the
			// default case, which clears the image so that a recycled row does not keep a previous
			// hole's icon.
			FairwayResult fairwayResult = FairwayResult.fromString(info.fairwayResult);
			switch (fairwayResult) {
				case SHORT:
					viewHolder.fairwayImageView.setImageResource(com.dalnotia.common.R.drawable.fairway_short_icon);
					break;
				case LEFT:
					viewHolder.fairwayImageView.setImageResource(R.drawable.fairways_left_icon);
					break;
				case RIGHT:
					viewHolder.fairwayImageView.setImageResource(R.drawable.fairways_right_icon);
					break;
				case LONG:
					viewHolder.fairwayImageView.setImageResource(com.dalnotia.common.R.drawable.fairway_long_icon);
					break;
				case HIT:
					viewHolder.fairwayImageView.setImageResource(com.dalnotia.common.R.drawable.fairways_hit_icon);
					break;
				default:
					viewHolder.fairwayImageView.setImageBitmap(null);
					break;
			}

			// GIR
			if (info.gir) {
				viewHolder.greenImageView.setImageResource(com.dalnotia.common.R.drawable.greens_hit_icon);
			} else {
				viewHolder.greenImageView.setImageResource(com.dalnotia.common.R.drawable.greens_missed_icon);
			}

			// Putts
			viewHolder.puttsTextView.setText(String.valueOf(info.putts));

		} else {
			viewHolder.currentStatsViewGroup.setVisibility(View.GONE);
		}

		// History stats
		if (info.history) {
			viewHolder.historyStatsViewGroup.setVisibility(View.VISIBLE);

			// Stroke average
			viewHolder.strokeAverageTextView.setText(forcedoneDecimalFormat.format(info.strokeAverage));

			// FIR (doesn't apply to par 3 holes)
			if (info.par != 3) {
				// Visibility is set in both branches because a row recycled from a par 3 hole
				// would otherwise keep the FIR view hidden.
				viewHolder.firAverageTextView.setVisibility(View.VISIBLE);
				// FIR and GIR averages are fractions scaled to percent, so 0.75 becomes "75".
				viewHolder.firAverageTextView.setText(optionalOneDecimalFormat.format(info.firAverage * 100));
			} else {
				viewHolder.firAverageTextView.setVisibility(View.GONE);
			}

			// GIR
			viewHolder.girAverageTextView.setText(optionalOneDecimalFormat.format(info.girAverage * 100));

			// Putt average
			viewHolder.puttAverageTextView.setText(forcedoneDecimalFormat.format(info.puttAverage));

		} else {
			viewHolder.historyStatsViewGroup.setVisibility(View.GONE);
		}

		// Set the thumbnail image
		if (cache != null) {
			// Looks only in the memory cache, keyed by HoleMenuFragment.hashKey of the entry's
			// uniqueId and hole. On a miss, the row shows a transparent image and the loading bar
			// until it is bound again.
			BitmapDrawable imageDrawable = cache.getBitmapFromMemCache(HoleMenuFragment.hashKey(info.uniqueId, info.hole));
			if (imageDrawable != null) {
				// thumbnailShown is written back into the HoleInfo, so the fade-in plays once per
				// entry even though scrolling binds the row many times.
				if (!info.thumbnailShown) {
					// Only do animation if the image was not previously displayed
					info.thumbnailShown = true;
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
					viewHolder.thumbnail.startAnimation(animation);
				}
				viewHolder.thumbnail.setImageDrawable(imageDrawable);
				viewHolder.loadingProgressBar.setVisibility(View.GONE);
			} else {
				viewHolder.thumbnail.setImageResource(android.R.color.transparent);
				viewHolder.loadingProgressBar.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.thumbnail.setImageResource(android.R.color.transparent);
			viewHolder.loadingProgressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Inflates one hole row without attaching it to parent, since the list view attaches it. The
	 * child views are stored in a ViewHolder tag so that bindViewHolder does not call findViewById
	 * on every bind.
	 */
	private View createViewHolder(View convertView, ViewGroup parent) {
		View view = layoutInflater.inflate(R.layout.list_item_hole_menu,
				parent, false);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.holeLabel = (HoleLabel) view
				.findViewById(R.id.label);
		viewHolder.parTextView = (TextView) view
				.findViewById(R.id.par);
		viewHolder.distanceTextView = (TextView) view
				.findViewById(R.id.distance);
		viewHolder.distanceLabelTextView = (TextView) view
				.findViewById(R.id.distanceLabel);
		viewHolder.currentStatsViewGroup = (RelativeLayout) view
				.findViewById(R.id.stats_current);
		viewHolder.strokesTextView = (TextView) view
				.findViewById(R.id.strokes);
		viewHolder.fairwayImageView = (ImageView) view
				.findViewById(R.id.fairway_result);
		viewHolder.greenImageView = (ImageView) view
				.findViewById(R.id.green_result);
		viewHolder.puttsTextView = (TextView) view
				.findViewById(R.id.putts);
		viewHolder.historyStatsViewGroup = (RelativeLayout) view
				.findViewById(R.id.stats_history);
		viewHolder.strokeAverageTextView = (TextView) view
				.findViewById(R.id.stroke_average);
		viewHolder.firAverageTextView = (TextView) view
				.findViewById(R.id.fir);
		viewHolder.girAverageTextView = (TextView) view
				.findViewById(R.id.gir);
		viewHolder.puttAverageTextView = (TextView) view
				.findViewById(R.id.putt_average);
		viewHolder.thumbnail = (ImageView) view
				.findViewById(R.id.thumbnail);
		viewHolder.loadingProgressBar = (ProgressBar) view.findViewById(R.id.loading_bar);
		view.setTag(viewHolder);
		return view;
	}

	/**
	 * The round-end row is a fixed layout, and nothing is bound to it.
	 */
	private View createRoundEndView(View convertView, ViewGroup parent) {
		return layoutInflater.inflate(R.layout.list_item_hole_menu_round_end, parent, false);
	}

	/**
	 * Per-row holder of child views, attached as the row's tag. Its fields must match the ids
	 * looked up in list_item_hole_menu.
	 */
	private static class ViewHolder {
		HoleLabel holeLabel;
		TextView parTextView;
		TextView distanceTextView;
		TextView distanceLabelTextView;

		RelativeLayout currentStatsViewGroup;
		TextView strokesTextView;
		ImageView fairwayImageView;
		ImageView greenImageView;
		TextView puttsTextView;

		RelativeLayout historyStatsViewGroup;
		TextView strokeAverageTextView;
		TextView firAverageTextView;
		TextView girAverageTextView;
		TextView puttAverageTextView;

		ImageView thumbnail;

		ProgressBar loadingProgressBar;
	}

}
