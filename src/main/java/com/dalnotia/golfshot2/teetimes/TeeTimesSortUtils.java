package com.dalnotia.golfshot2.teetimes;

import android.content.Context;

import com.dalnotia.golfshot2.R;

/**
 * The ways tee time search results can be sorted, in the order of the sort dialog.
 */
public final class TeeTimesSortUtils {

    private TeeTimesSortUtils() {
    }

    /**
     * Position 0 time, 1 distance, 2 price, 3 deals, 4 eighteen holes, 5 nine holes; the results
     * screen maps the chosen position to the sort it sends.
     */
    public static String[] getDisplayArray(Context context) {
        return new String[] {
                context.getString(R.string.sort_by_time),
                context.getString(R.string.sort_by_distance),
                context.getString(R.string.sort_by_price),
                context.getString(R.string.sort_by_deals),
                context.getString(R.string.sort_by_18_holes),
                context.getString(R.string.sort_by_9_holes)
        };
    }
}
