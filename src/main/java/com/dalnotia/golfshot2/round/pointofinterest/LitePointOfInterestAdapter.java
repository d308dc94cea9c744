/*
 * Feeds a RecyclerView a six-row summary of one hole: the hole number, distances to the back,
 * centre and front of the green, par, and handicap. Rows 1 to 3 read the first three points of
 * interest by position. Their stored meter distances are converted to yards unless metric is on,
 * then rounded. The other rows come from constructor values. swapList and setUseMetric replace
 * state and rebind every row, and all rows share one item layout, full-screen or normal.
 */
package com.dalnotia.golfshot2.round.pointofinterest;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.UiUtils;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;

import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class LitePointOfInterestAdapter extends RecyclerView.Adapter<LitePointOfInterestAdapter.ViewHolder> {
    private static final String TAG = "LitePointOfInterestAdapter";

    private Context mContext;
    private int mHandicap;
    private int mHole;

    @ColorInt
    private int mStandardColor;

    private List<PointOfInterest> mPointsOfInterest;
    private LayoutInflater mLayoutInflater;
    private int mPar;
    private boolean mUseMetric;
    private boolean mUseFullScreenListItems;

    private int mYardage;

    public LitePointOfInterestAdapter(Context context, List<PointOfInterest> pointsOfInterest, boolean useMetric, int yardage, int par, int handicap, boolean useFullScreenListItems, int hole) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mPointsOfInterest = pointsOfInterest;

        mUseMetric = useMetric;
        mYardage = yardage;
        mPar = par;
        mHandicap = handicap;
        mUseFullScreenListItems = useFullScreenListItems;
        mHole = hole;

        mStandardColor = Color.BLACK;
    }

    /**
     * Returns the point at the given list index. An out-of-range index is logged and reported as a
     * non-fatal exception, and a placeholder point named "POI" is returned so binding does not
     * crash.
     */
    public PointOfInterest getItemAt(int position) {
        PointOfInterest pointOfInterest;

        try {
            pointOfInterest = mPointsOfInterest.get(position);
        } catch(IndexOutOfBoundsException e) {
            LogUtility.e(TAG, "POI check was OOB");
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("POI check was OOB."));
            pointOfInterest = new PointOfInterest(0,255,"POI", 0, 0);
        }

        return pointOfInterest;
    }

    @Override
    public int getItemCount() {
        // The row count is the list size plus 3, so three points give rows 0–5. A null list shows
        // nothing.
        return mPointsOfInterest != null ? mPointsOfInterest.size() + 3: 0;
    }

    /**
     * Only the flag changes before the rebind; distances are converted at bind time, so the list
     * itself stays in meters.
     */
    public void setUseMetric(boolean useMetric) {
        mUseMetric = useMetric;
        notifyDataSetChanged();
    }

    /**
     * A null list drops the row count to zero; a list shorter than three points leaves the missing
     * green rows showing "---".
     */
    public void swapList(List<PointOfInterest> pointsOfInterest) {
        mPointsOfInterest = pointsOfInterest;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int p) {
        int i = p;
        int distance = 0;

        // The hazard icon is hidden on every bind, but only when the inflated item layout contains
        // one.
        if (holder.getHazardIcon() != null) {
            holder.getHazardIcon().setVisibility(View.GONE);
        }

        // Get the corresponding PointOfInterest for this position: row 0 holds the hole number, so
        // rows 1 to 3 show points 0 to 2, the back, centre and front of the green.
        if (i == 1 || i == 2 || i == 3) {
            // Row i shows point i-1, so it exists only while i is within the list size. With two
            // points the row count is 5, so row 3 is still shown, has no point, and gets -1, which
            // the branches below print as "---".
            if (i <= mPointsOfInterest.size()) {
                PointOfInterest pointOfInterest = getItemAt(i - 1);
                double distanceToHazard = pointOfInterest.distance;

                // For example, a stored 150.6 meters in metric mode rounds to 151; in yard mode
                // the value is converted first and then rounded.
                distanceToHazard = mUseMetric ? distanceToHazard : ConversionUtils.metersToYards(distanceToHazard);

                distance = (int) Math.round(distanceToHazard);
            } else {
                // The position lies past the end of the list, so there is no distance to show.
                distance = -1;
            }
        }

        // Row 0 shows the hole one-based, so mHole 0 displays 1. Rows above 5 exist when the list
        // holds more than three points; they match no branch and get no text set.
        if (i == 0) {
            holder.getName().setTextColor(mStandardColor);
            holder.getName().setText(mContext.getString(R.string.hole_title));
            holder.getDistance().setTextColor(mStandardColor);
            holder.getDistance().setText(String.valueOf(mHole + 1));
        } else if (i == 1) {
            holder.getName().setTextColor(mStandardColor);
            holder.getDistance().setTextColor(mStandardColor);
            holder.getName().setText(mContext.getString(R.string.back_edge));
            if (distance == -1) {
                holder.getDistance().setText("---");
            } else {
                holder.getDistance().setText(String.valueOf(distance));
            }
        } else if (i == 2) {
            // Only the centre row uses the app's green colour; every other row resets to
            // mStandardColor because RecyclerView reuses holders across positions.
            holder.getName().setTextColor(mContext.getColor(R.color.gs_green));
            holder.getDistance().setTextColor(mContext.getColor(R.color.gs_green));
            holder.getName().setText(mContext.getString(R.string.green_center));
            if (distance == -1) {
                holder.getDistance().setText("---");
            } else {
                holder.getDistance().setText(String.valueOf(distance));
            }
        } else if (i == 3) {
            holder.getName().setTextColor(mStandardColor);
            holder.getDistance().setTextColor(mStandardColor);
            holder.getName().setText(mContext.getString(R.string.front_edge));
            if (distance == -1) {
                holder.getDistance().setText("---");
            } else {
                holder.getDistance().setText(String.valueOf(distance));
            }
        } else if (i == 4) {
            holder.getName().setTextColor(mStandardColor);
            holder.getName().setText(mContext.getString(R.string.par));
            holder.getDistance().setTextColor(mStandardColor);
            holder.getDistance().setText(String.valueOf(mPar));
        } else if (i == 5) {
            holder.getName().setTextColor(mStandardColor);
            holder.getName().setText(mContext.getString(R.string.handicap));
            holder.getDistance().setTextColor(mStandardColor);
            holder.getDistance().setText(String.valueOf(mHandicap));
        }

        //Set the font to be dynamic
        UiUtils.adjustFontScale(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int p) {
        View view;

        // The layout is picked once per adapter from mUseFullScreenListItems; the view type
        // argument is ignored, so every row uses the same item view.
        if (mUseFullScreenListItems) {
            view = mLayoutInflater.inflate(R.layout.list_item_hazard_fullscreen, parent, false);
        } else {
            view = mLayoutInflater.inflate(R.layout.list_item_hazard, parent, false);
        }

        return new ViewHolder(view);
    }

    /**
     * Caches the distance, name and hazard icon views of one row, looked up by id once when the
     * holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mDistance;
        private TextView mName;
        private ImageView mHazardIcon;

        private TextView getDistance() {
            return mDistance;
        }

        private TextView getName() {
            return mName;
        }

        private ImageView getHazardIcon() {
            return mHazardIcon;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            mDistance = itemView.findViewById(R.id.distance);
            mName = itemView.findViewById(R.id.name);
            mHazardIcon = itemView.findViewById(R.id.hazard_icon);
        }
    }
}
