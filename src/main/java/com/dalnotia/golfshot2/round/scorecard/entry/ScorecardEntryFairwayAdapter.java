/*
 * Supplies five fairway choices to an adapter view, each shown as an icon. Positions 0 to 4 stand
 * for LONG, LEFT, HIT, RIGHT and SHORT, in that order, in getFairwayResult,
 * getFairwayResultPosition and getView alike, and item ids equal positions.
 */
package com.dalnotia.golfshot2.round.scorecard.entry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.round.scorecard.entry.FairwayResultUtils.FairwayResult;

public class ScorecardEntryFairwayAdapter extends BaseAdapter {

    private Context context;

    public ScorecardEntryFairwayAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Fixed at five; the three position switches in this class assume this count and order, so
     * changing one means changing all.
     */
    public int getCount() {
        return 5;
    }

    public Object getItem(int position) {
        return getFairwayResult(position);
    }

    /**
     * Returns a FairwayResult string constant; a position outside 0 to 4 gives UNKNOWN, which
     * getFairwayResultPosition maps back to 2 rather than to the original position.
     */
    @FairwayResult
    private static String getFairwayResult(int position) {
        switch (position) {
            case 0:
                return FairwayResult.LONG;
            case 1:
                return FairwayResult.LEFT;
            case 2:
                return FairwayResult.HIT;
            case 3:
                return FairwayResult.RIGHT;
            case 4:
                return FairwayResult.SHORT;
            default:
                return FairwayResult.UNKNOWN;
        }
    }

    /**
     * Inverse of getFairwayResult, except that UNKNOWN also maps to 2, so an unset result selects
     * the Hit row. A null argument throws NullPointerException from the string switch.
     */
    public static int getFairwayResultPosition(@FairwayResult String fairwayResult) {
        switch (fairwayResult) {
            case FairwayResult.UNKNOWN:
                return 2;
            case FairwayResult.LONG:
                return 0;
            case FairwayResult.LEFT:
                return 1;
            case FairwayResult.HIT:
                return 2;
            case FairwayResult.RIGHT:
                return 3;
            case FairwayResult.SHORT:
                return 4;
        }
        // Any other name selects the Hit row too.
        return 2;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates the row layout only when no view is recycled, caching the ImageView in a ViewHolder
     * tag; the icon is set on every call because a recycled view still shows its previous
     * position's image.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.scorecard_entry_image, parent, false);
            holder.value = (ImageView) convertView.findViewById(R.id.scorecard_entry_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int resId;
        switch (position) {
            case 0:
                resId = R.drawable.fairway_long_icon;
                break;
            case 1:
                resId = R.drawable.fairways_left_icon;
                break;
            case 2:
                resId = R.drawable.fairways_hit_icon;
                break;
            case 3:
                resId = R.drawable.fairways_right_icon;
                break;
            case 4:
                resId = R.drawable.fairway_short_icon;
                break;
            // Positions within getCount never reach here; the Hit icon matches the Hit fallback
            // used for unknown values.
            default:
                resId = R.drawable.fairways_hit_icon;
                break;
        }
        holder.value.setImageResource(resId);

        return convertView;
    }

    /**
     * Holds the row's image view so recycled rows skip findViewById.
     */
    private class ViewHolder {
        protected ImageView value;
    }

}
