/*
 * Shows the list of score choices for one golf hole on a wearable list, pairing each row's label
 * with a numeric score value. Both arrays come from app resources, chosen by scoring mode, par and
 * handicap strokes. The constructor and setHoleInformation run the same selection, so the adapter
 * always holds one matched pair of arrays. onBindViewHolder reads both arrays at the same row
 * index, and getScorePosition maps a stored score back to its row so the list can be positioned.
 */
package com.dalnotia.golfshot.wearable.scoring;

import android.content.Context;
import android.content.res.Resources;
import android.support.wearable.view.WearableListView;
import android.view.ViewGroup;

import com.dalnotia.golfshot.wearable.BaseWearableListViewItem;
import com.dalnotia.golfshot2.R;

public class ScoreListAdapter extends WearableListView.Adapter {

    /**
     * Hole settings from the last constructor or setHoleInformation call; they are read only to
     * pick which resource arrays to load.
     */
    private int mPar;
    private int mHandicapStrokes;
    private boolean mIsStrokePlay;
    private boolean mIsPickedUpEnabled;

    /**
     * Parallel arrays: row i shows mScoreNameArray[i] and carries mValueArray[i]. getItemCount
     * counts names while binding also indexes values, so the value array needs at least as many
     * entries as the name array.
     */
    private String[] mScoreNameArray;
    private int[] mValueArray;

    /**
     * Used both to read the resource arrays and to build each row's ScoreItemView.
     */
    private Context mContext;

    /**
     * Passed unchanged to every ScoreItemView created in onCreateViewHolder, so all rows report
     * clicks to the same handler.
     */
    private final BaseWearableListViewItem.OnClickInterface mOnClickInterface;

    public ScoreListAdapter(Context context, int par, int handicapStrokes,
            boolean isStrokePlay, boolean isPickedUpEnabled,
            BaseWearableListViewItem.OnClickInterface onClickInterface ) {
        mContext = context;
        mPar = par;
        mHandicapStrokes = handicapStrokes;
        mIsStrokePlay = isStrokePlay;
        mIsPickedUpEnabled = isPickedUpEnabled;
        mOnClickInterface = onClickInterface;

		/* Retrieve arrays based on appropriate scoring */
        mScoreNameArray = getNameArray( mContext.getResources(),
                mIsStrokePlay, mIsPickedUpEnabled, mPar, mHandicapStrokes );
        // Both arrays are filled before the constructor returns, so getItemCount and
        // getScorePosition work right away; no notifyDataSetChanged is needed here, unlike in
        // setHoleInformation.
        mValueArray = getValueArray( mContext.getResources(), mIsStrokePlay,
                mIsPickedUpEnabled, mPar, mHandicapStrokes );
    }

    /**
     * Sets the current hole information, telling this adapter which array data
     * should now be pulled in.
     *
     * @param par The par value for this hole
     * @param handicapStrokes The amount of handicap strokes given to a player on this hole
     * @param isStrokePlay Whether or not the stroke play format is used
     * @param isPickedUpEnabled Whether or not picked up score option is available
     */
    public void setHoleInformation( int par, int handicapStrokes,
            boolean isStrokePlay, boolean isPickedUpEnabled ) {
		/* Save values */
        mPar = par;
        mHandicapStrokes = handicapStrokes;
        mIsStrokePlay = isStrokePlay;
        mIsPickedUpEnabled = isPickedUpEnabled;

		/* Retrieve arrays based on appropriate scoring */
        mScoreNameArray = getNameArray( mContext.getResources(),
                mIsStrokePlay, mIsPickedUpEnabled, mPar, mHandicapStrokes );
        // Names and values are both replaced before the notify below, so a rebind never pairs new
        // labels with old values.
        mValueArray = getValueArray( mContext.getResources(), mIsStrokePlay,
                mIsPickedUpEnabled, mPar, mHandicapStrokes );

        // Makes the list rebind every row, since the row count and every label may differ between
        // holes.
        notifyDataSetChanged();
    }

    /**
     * Retrieves correct score names array for this adapter based on various hole
     * information.
     * @param resources		Used to pull arrays
     * @return				String array of score names
     */
    private String[] getNameArray( Resources resources, boolean isStrokePlay,
            boolean isPickedUpEnabled, int par, int handicapStrokes ) {
		/* Based on the current hole information available, grab the correct array */
        if ( isStrokePlay || !isPickedUpEnabled ) {
            // Stroke play, or Stableford without the picked-up option, uses one name list per par
            // with no handicap variant. Any par outside 3 to 6 falls back to the par-3 list.
            switch ( par ) {
                case 3: return resources.getStringArray( R.array.score_names_par_3 );
                case 4: return resources.getStringArray( R.array.score_names_par_4 );
                case 5: return resources.getStringArray( R.array.score_names_par_5 );
                case 6: return resources.getStringArray( R.array.score_names_par_6 );
                default: return resources.getStringArray( R.array.score_names_par_3 );
            }
        } else {
            // Stableford with the picked-up option picks by par and then by handicapStrokes 0 to
            // 3. Any other stroke count, negative included, falls back to the zero-stroke list for
            // that par. For example, par 4 with 2 strokes selects
            // score_names_par_4_max_8_stableford. In these resource names the max is par + 2, plus
            // one per stroke.
            switch ( par ) {
                case 3:
                    switch ( handicapStrokes ) {
                        case 0: return resources.getStringArray( R.array.score_names_par_3_max_5_stableford );
                        case 1: return resources.getStringArray( R.array.score_names_par_3_max_6_stableford );
                        case 2: return resources.getStringArray( R.array.score_names_par_3_max_7_stableford );
                        case 3: return resources.getStringArray( R.array.score_names_par_3_max_8_stableford );
                        default: return resources.getStringArray( R.array.score_names_par_3_max_5_stableford );
                    }
                case 4:
                    switch ( handicapStrokes ) {
                        case 0: return resources.getStringArray( R.array.score_names_par_4_max_6_stableford );
                        case 1: return resources.getStringArray( R.array.score_names_par_4_max_7_stableford );
                        case 2: return resources.getStringArray( R.array.score_names_par_4_max_8_stableford );
                        case 3: return resources.getStringArray( R.array.score_names_par_4_max_9_stableford );
                        default: return resources.getStringArray( R.array.score_names_par_4_max_6_stableford );
                    }
                case 5:
                    switch ( handicapStrokes ) {
                        case 0: return resources.getStringArray( R.array.score_names_par_5_max_7_stableford );
                        case 1: return resources.getStringArray( R.array.score_names_par_5_max_8_stableford );
                        case 2: return resources.getStringArray( R.array.score_names_par_5_max_9_stableford );
                        case 3: return resources.getStringArray( R.array.score_names_par_5_max_10_stableford );
                        default: return resources.getStringArray( R.array.score_names_par_5_max_7_stableford );
                    }
                case 6:
                    switch ( handicapStrokes ) {
                        case 0: return resources.getStringArray( R.array.score_names_par_6_max_8_stableford );
                        case 1: return resources.getStringArray( R.array.score_names_par_6_max_9_stableford );
                        case 2: return resources.getStringArray( R.array.score_names_par_6_max_10_stableford );
                        case 3: return resources.getStringArray( R.array.score_names_par_6_max_11_stableford );
                        default: return resources.getStringArray( R.array.score_names_par_6_max_8_stableford );
                    }
                // An unknown par reuses the par-3 Stableford lists, matching the par-3 fallback in
                // the stroke branch.
                default:
                    switch ( handicapStrokes ) {
                        case 0: return resources.getStringArray( R.array.score_names_par_3_max_5_stableford );
                        case 1: return resources.getStringArray( R.array.score_names_par_3_max_6_stableford );
                        case 2: return resources.getStringArray( R.array.score_names_par_3_max_7_stableford );
                        case 3: return resources.getStringArray( R.array.score_names_par_3_max_8_stableford );
                        default: return resources.getStringArray( R.array.score_names_par_3_max_5_stableford );
                    }
            }
        }
    }

    /**
     * Retrieves correct score values array for this adapter based on various hole
     * information.
     * @param resources		Used to pull arrays
     * @return				Int array of score values
     */
    private int[] getValueArray( Resources resources, boolean isStrokePlay,
            boolean isPickedUpEnabled, int par, int handicapStrokes ) {
		/* Based on the current hole information available, grab the correct array */
        if ( isStrokePlay || !isPickedUpEnabled ) {
            // Stroke-mode values come from one array for every par, even though the names differ
            // by par, so a given row index carries the same value on every hole.
            return resources.getIntArray( R.array.score_value_stroke );
        } else {
            // This switch mirrors getNameArray case for case, including the defaults, so the
            // chosen value array always belongs to the chosen name array. Par 4 with 2 strokes
            // gives score_value_stableford_par_4_max_8 here.
            switch ( par ) {
                case 3:
                    switch ( handicapStrokes ) {
                        case 0: return resources.getIntArray( R.array.score_value_stableford_par_3_max_5 );
                        case 1: return resources.getIntArray( R.array.score_value_stableford_par_3_max_6 );
                        case 2: return resources.getIntArray( R.array.score_value_stableford_par_3_max_7 );
                        case 3: return resources.getIntArray( R.array.score_value_stableford_par_3_max_8 );
                        default: return resources.getIntArray( R.array.score_value_stableford_par_3_max_5 );
                    }
                case 4:
                    switch ( handicapStrokes ) {
                        case 0: return resources.getIntArray( R.array.score_value_stableford_par_4_max_6 );
                        case 1: return resources.getIntArray( R.array.score_value_stableford_par_4_max_7 );
                        case 2: return resources.getIntArray( R.array.score_value_stableford_par_4_max_8 );
                        case 3: return resources.getIntArray( R.array.score_value_stableford_par_4_max_9 );
                        default: return resources.getIntArray( R.array.score_value_stableford_par_4_max_6 );
                    }
                case 5:
                    switch ( handicapStrokes ) {
                        case 0: return resources.getIntArray( R.array.score_value_stableford_par_5_max_7 );
                        case 1: return resources.getIntArray( R.array.score_value_stableford_par_5_max_8 );
                        case 2: return resources.getIntArray( R.array.score_value_stableford_par_5_max_9 );
                        case 3: return resources.getIntArray( R.array.score_value_stableford_par_5_max_10 );
                        default: return resources.getIntArray( R.array.score_value_stableford_par_5_max_7 );
                    }
                case 6:
                    switch ( handicapStrokes ) {
                        case 0: return resources.getIntArray( R.array.score_value_stableford_par_6_max_8 );
                        case 1: return resources.getIntArray( R.array.score_value_stableford_par_6_max_9 );
                        case 2: return resources.getIntArray( R.array.score_value_stableford_par_6_max_10 );
                        case 3: return resources.getIntArray( R.array.score_value_stableford_par_6_max_11 );
                        default: return resources.getIntArray( R.array.score_value_stableford_par_6_max_8 );
                    }
                default:
                    switch ( handicapStrokes ) {
                        case 0: return resources.getIntArray( R.array.score_value_stableford_par_3_max_5 );
                        case 1: return resources.getIntArray( R.array.score_value_stableford_par_3_max_6 );
                        case 2: return resources.getIntArray( R.array.score_value_stableford_par_3_max_7 );
                        case 3: return resources.getIntArray( R.array.score_value_stableford_par_3_max_8 );
                        default: return resources.getIntArray( R.array.score_value_stableford_par_3_max_5 );
                    }
            }
        }
    }

    /**
     * Get the correct offset of the requested score, or 0 if it is not found.
     */
    public int getScorePosition( int value ) {
        // Linear scan; if a value occurs more than once, the first row holding it wins.
        for ( int index = 0; index < mValueArray.length; index++ ) {
            if ( mValueArray[index] == value ) {
                return index;
            }
        }
        // A value that is not found also yields row 0, which callers cannot tell apart from a real
        // match in the first row.
        return 0;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType ) {
    	// Create a new score item view for this ViewHolder
        final ScoreItemView scoreItemView = new ScoreItemView( mContext, mOnClickInterface );
        return new WearableListView.ViewHolder(scoreItemView);
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {

		/* Store Score object and bind it to the view container */
        final ScoreItemView scoreItemView = ( ScoreItemView ) holder.itemView;
        // The raw value is stored even when it is zero or negative, although only positive values
        // are displayed.
        scoreItemView.setValue( mValueArray[ position ] );

        // A positive value is shown as its number. Zero or a negative value leaves the value text
        // blank, so such a row shows only its name.
        if ( mValueArray[ position ] > 0 ) {
            scoreItemView.mValueTextView.setText( String.valueOf( mValueArray[ position ] ) );
        } else {
            scoreItemView.mValueTextView.setText( "" );
        }

		/* Set text values on view */
        scoreItemView.textView.setText( String.valueOf( mScoreNameArray[ position ] ) );
    }

    @Override
    public int getItemCount() {
        // The row count follows the name array, so an empty name array gives an empty list.
        return mScoreNameArray.length;
    }

}
