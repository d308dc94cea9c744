/*
 * Feeds a picker of score choices for one hole: each row shows a label and, when its value is
 * positive, a number. The constructor fills two parallel arrays from resources, labels via
 * getNameArray and values via getValueArray, from the same four inputs. The two methods branch
 * identically, so both pick matching tables. Stroke play, or a hole not picked up, uses
 * par-specific labels with one shared value array; otherwise a Stableford table chosen by par and
 * maxStrokes supplies both. The arrays are read once and stay fixed for the adapter's life.
 */
package com.dalnotia.golfshot2.round.scorecard.entry;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

public class ScorecardEntryStrokeAdapter extends BaseAdapter {

    /**
     * Used only to inflate row layouts in getView.
     */
    private Context context;
    /**
     * Row labels; their length sets getCount, so valueArray must be at least as long or getView
     * and getItemId throw ArrayIndexOutOfBoundsException.
     */
    private String[] scoreArray;
    /**
     * Per-row values, index-aligned with scoreArray; a value of zero or less hides the row's
     * number.
     */
    private int[] valueArray;

    /**
     * maxStrokes selects a table from 0 to 3 rather than being a stroke count: the loaded resource
     * carries max par+2+maxStrokes in its name, so par 4 with maxStrokes 1 loads the par_4_max_7
     * tables, and other values act like 0. It only matters when isStrokePlay is false and
     * isPickedUp is true.
     */
    public ScorecardEntryStrokeAdapter(Context context, boolean isStrokePlay, boolean isPickedUp,
                                       int par, int maxStrokes) {
        super();
        this.context = context;

        Resources res = context.getResources();
        scoreArray = getNameArray(res, isStrokePlay, isPickedUp, par, maxStrokes);
        valueArray = getValueArray(res, isStrokePlay, isPickedUp, par, maxStrokes);
    }

    public int getCount() {
        return scoreArray.length;
    }

    public Object getItem(int position) {
        return scoreArray[position];
    }

    /**
     * Returns the row's value rather than its position, so a selected item id reports the value
     * from the chosen table.
     */
    public long getItemId(int position) {
        return valueArray[position];
    }

    /**
     * Reuses the recycled view's ViewHolder when there is one; otherwise it inflates
     * scorecard_entry_scores and caches its two text views in the tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.scorecard_entry_scores, parent, false);
            holder.scoreName = (TextView) convertView.findViewById(R.id.scorecard_entry_score_name);
            holder.strokeCount = (TextView) convertView.findViewById(R.id.scorecard_entry_stroke_value);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The value decides whether the number shows, but the text written is the row position;
        // for example, a positive value at position 4 shows 4.
        int strokeCount = valueArray[position];
        holder.scoreName.setText(scoreArray[position]);
        // Visibility is set in both branches because a recycled row keeps whatever state its last
        // position left.
        if (strokeCount <= 0) {
            holder.strokeCount.setVisibility(View.GONE);
        } else {
            holder.strokeCount.setVisibility(View.VISIBLE);
            holder.strokeCount.setText(position + "");
        }

        return convertView;
    }

    /**
     * Returns labels for the picker. The non-Stableford path has one table per par from 3 to 6,
     * and the Stableford path has four per par, chosen by maxStrokes. A par outside 3 to 6 uses
     * the par 3 tables on both paths, and an unmatched maxStrokes uses that par's first table.
     */
    private String[] getNameArray(Resources res, boolean isStrokePlay, boolean isPickedUp, int par, int maxStrokes) {
        // Only the combination of not stroke play and picked up reaches the Stableford tables;
        // stroke play ignores isPickedUp.
        if (isStrokePlay || !isPickedUp) {
            switch (par) {
                case 3:
                    return res.getStringArray(R.array.score_names_par_3);
                case 4:
                    return res.getStringArray(R.array.score_names_par_4);
                case 5:
                    return res.getStringArray(R.array.score_names_par_5);
                case 6:
                    return res.getStringArray(R.array.score_names_par_6);
                default:
                    return res.getStringArray(R.array.score_names_par_3);
            }
        } else {
            // Stableford labels depend on both par and maxStrokes; for example, par 5 with
            // maxStrokes 3 loads score_names_par_5_max_10_stableford.
            switch (par) {
                case 3:
                    switch (maxStrokes) {
                        case 0:
                            return res.getStringArray(R.array.score_names_par_3_max_5_stableford);
                        case 1:
                            return res.getStringArray(R.array.score_names_par_3_max_6_stableford);
                        case 2:
                            return res.getStringArray(R.array.score_names_par_3_max_7_stableford);
                        case 3:
                            return res.getStringArray(R.array.score_names_par_3_max_8_stableford);
                        default:
                            return res.getStringArray(R.array.score_names_par_3_max_5_stableford);
                    }
                case 4:
                    switch (maxStrokes) {
                        case 0:
                            return res.getStringArray(R.array.score_names_par_4_max_6_stableford);
                        case 1:
                            return res.getStringArray(R.array.score_names_par_4_max_7_stableford);
                        case 2:
                            return res.getStringArray(R.array.score_names_par_4_max_8_stableford);
                        case 3:
                            return res.getStringArray(R.array.score_names_par_4_max_9_stableford);
                        default:
                            return res.getStringArray(R.array.score_names_par_4_max_6_stableford);
                    }
                case 5:
                    switch (maxStrokes) {
                        case 0:
                            return res.getStringArray(R.array.score_names_par_5_max_7_stableford);
                        case 1:
                            return res.getStringArray(R.array.score_names_par_5_max_8_stableford);
                        case 2:
                            return res.getStringArray(R.array.score_names_par_5_max_9_stableford);
                        case 3:
                            return res.getStringArray(R.array.score_names_par_5_max_10_stableford);
                        default:
                            return res.getStringArray(R.array.score_names_par_5_max_7_stableford);
                    }
                case 6:
                    switch (maxStrokes) {
                        case 0:
                            return res.getStringArray(R.array.score_names_par_6_max_8_stableford);
                        case 1:
                            return res.getStringArray(R.array.score_names_par_6_max_9_stableford);
                        case 2:
                            return res.getStringArray(R.array.score_names_par_6_max_10_stableford);
                        case 3:
                            return res.getStringArray(R.array.score_names_par_6_max_11_stableford);
                        default:
                            return res.getStringArray(R.array.score_names_par_6_max_8_stableford);
                    }
                // An unlisted par falls back to the par 3 Stableford set, the same choices as case
                // 3.
                default:
                    switch (maxStrokes) {
                        case 0:
                            return res.getStringArray(R.array.score_names_par_3_max_5_stableford);
                        case 1:
                            return res.getStringArray(R.array.score_names_par_3_max_6_stableford);
                        case 2:
                            return res.getStringArray(R.array.score_names_par_3_max_7_stableford);
                        case 3:
                            return res.getStringArray(R.array.score_names_par_3_max_8_stableford);
                        default:
                            return res.getStringArray(R.array.score_names_par_3_max_5_stableford);
                    }
            }
        }
    }

    /**
     * Mirrors getNameArray branch for branch, so labels and values come from tables of the same
     * par and maxStrokes; for example, par 6 with maxStrokes 2 pairs
     * score_names_par_6_max_10_stableford with score_value_stableford_par_6_max_10. A branch
     * changed in one method must be changed in the other.
     */
    private int[] getValueArray(Resources res, boolean isStrokePlay, boolean isPickedUp, int par, int maxStrokes) {
        if (isStrokePlay || !isPickedUp) {
            // One value array serves every par here while the labels vary by par, so
            // score_value_stroke must be at least as long as each of the four score_names_par
            // arrays.
            return res.getIntArray(R.array.score_value_stroke);
        } else {
            switch (par) {
                case 3:
                    switch (maxStrokes) {
                        case 0:
                            return res.getIntArray(R.array.score_value_stableford_par_3_max_5);
                        case 1:
                            return res.getIntArray(R.array.score_value_stableford_par_3_max_6);
                        case 2:
                            return res.getIntArray(R.array.score_value_stableford_par_3_max_7);
                        case 3:
                            return res.getIntArray(R.array.score_value_stableford_par_3_max_8);
                        default:
                            return res.getIntArray(R.array.score_value_stableford_par_3_max_5);
                    }
                case 4:
                    switch (maxStrokes) {
                        case 0:
                            return res.getIntArray(R.array.score_value_stableford_par_4_max_6);
                        case 1:
                            return res.getIntArray(R.array.score_value_stableford_par_4_max_7);
                        case 2:
                            return res.getIntArray(R.array.score_value_stableford_par_4_max_8);
                        case 3:
                            return res.getIntArray(R.array.score_value_stableford_par_4_max_9);
                        default:
                            return res.getIntArray(R.array.score_value_stableford_par_4_max_6);
                    }
                case 5:
                    switch (maxStrokes) {
                        case 0:
                            return res.getIntArray(R.array.score_value_stableford_par_5_max_7);
                        case 1:
                            return res.getIntArray(R.array.score_value_stableford_par_5_max_8);
                        case 2:
                            return res.getIntArray(R.array.score_value_stableford_par_5_max_9);
                        case 3:
                            return res.getIntArray(R.array.score_value_stableford_par_5_max_10);
                        default:
                            return res.getIntArray(R.array.score_value_stableford_par_5_max_7);
                    }
                case 6:
                    switch (maxStrokes) {
                        case 0:
                            return res.getIntArray(R.array.score_value_stableford_par_6_max_8);
                        case 1:
                            return res.getIntArray(R.array.score_value_stableford_par_6_max_9);
                        case 2:
                            return res.getIntArray(R.array.score_value_stableford_par_6_max_10);
                        case 3:
                            return res.getIntArray(R.array.score_value_stableford_par_6_max_11);
                        default:
                            return res.getIntArray(R.array.score_value_stableford_par_6_max_8);
                    }
                // Same par 3 fallback as the default in getNameArray.
                default:
                    switch (maxStrokes) {
                        case 0:
                            return res.getIntArray(R.array.score_value_stableford_par_3_max_5);
                        case 1:
                            return res.getIntArray(R.array.score_value_stableford_par_3_max_6);
                        case 2:
                            return res.getIntArray(R.array.score_value_stableford_par_3_max_7);
                        case 3:
                            return res.getIntArray(R.array.score_value_stableford_par_3_max_8);
                        default:
                            return res.getIntArray(R.array.score_value_stableford_par_3_max_5);
                    }
            }
        }
    }

    /**
     * Caches the label and number views of one row across recycling.
     */
    private class ViewHolder {
        protected TextView scoreName;
        protected TextView strokeCount;
    }

}
