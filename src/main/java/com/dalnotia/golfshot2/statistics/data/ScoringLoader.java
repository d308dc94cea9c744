package com.dalnotia.golfshot2.statistics.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A loader that queries the {@link com.dalnotia.golfshot.statistics.data.StatisticsProvider}
 * and returns a {@link Cursor} with scoring statistics data.
 */
public class ScoringLoader extends StatisticsLoader {

	/** The total number of attempts in the result set */
	public static final String EXTRA_ATTEMPTS = "attempts";

	/** The percentage of eagle or better scores */
	public static final String EXTRA_EAGLE_PERCENTAGE = "eagle_percentage";

	/** The percentage of birdies */
	public static final String EXTRA_BIRDIE_PERCENTAGE = "birdie_percentage";

	/** The percentage of pars */
	public static final String EXTRA_PAR_PERCENTAGE = "par_percentage";

	/** The percentage of bogies */
	public static final String EXTRA_BOGIE_PERCENTAGE = "bogie_percentage";

	/** The percentage of double bogies or higher */
	public static final String EXTRA_DOUBLE_BOGIE_PERCENTAGE = "double_bogie_percentage";

	/** The most frequent score (either eagle, birdie, par, bogie or double) */
	public static final String EXTRA_HIGHEST = "highest";

	/** The second most frequent score (either eagle, birdie, par, bogie or double) */
	public static final String EXTRA_SECOND_HIGHEST = "second_highest";

	/** The third most frequent score (either eagle, birdie, par, bogie or double) */
	public static final String EXTRA_THIRD_HIGHEST = "third_highest";

	public ScoringLoader(Context context, int limit, String frontCourseId, String backCourseId, long startDate, long endDate) {
		super(context, limit, RoundStatistics.SCORING_PROJECTION, frontCourseId, backCourseId, startDate, endDate);
	}

	@Override
	protected Bundle calculateAuxilaryData(Cursor cursor) {
		Bundle bundle = null;
		if (cursor != null) {
			int eagles = 0;
			int birdies = 0;
			int pars = 0;
			int bogies = 0;
			int doubles = 0;
			// Loop through all Rounds
			if (cursor.moveToFirst()) {
				// Get the column index
				// NOTE: If you modify the scoring projection, these indexes may
				// not be valid!
				int eIdx = cursor.getColumnIndex("eagle_minus_count");
				int bIdx = cursor.getColumnIndex("birdie_count");
				int pIdx = cursor.getColumnIndex("par_count");
				int boIdx = cursor.getColumnIndex("bogie_count");
				int dIdx = cursor.getColumnIndex("double_bogie_plus_count");
				do {
					// Pull out totals
					eagles += cursor.getInt(eIdx);
					birdies += cursor.getInt(bIdx);
					pars += cursor.getInt(pIdx);
					bogies += cursor.getInt(boIdx);
					doubles += cursor.getInt(dIdx);
				} while (cursor.moveToNext());
			}
			// Rewinds the cursor after summing, so the caller gets it back at the first row. On an
			// empty cursor this returns false and does nothing.
			cursor.moveToFirst();

			float eaglePercent = 0.0f;
			float birdiePercent = 0.0f;
			float parPercent = 0.0f;
			float bogiePercent = 0.0f;
			float doublePercent = 0.0f;
			// total is a float, so the divisions below are float divisions. With an int total,
			// every fraction would truncate to 0. Example: 1, 3, 10, 4, 2 gives total 20 and a par
			// fraction of 10/20 = 0.5.
			float total = eagles + birdies + pars + bogies + doubles;
			// With no counted holes, the fractions stay 0 instead of becoming NaN.
			if (total != 0) {
				// Calculate percentage
				eaglePercent = eagles / total;
				birdiePercent = birdies / total;
				parPercent = pars / total;
				bogiePercent = bogies / total;
				doublePercent = doubles / total;
			}

			// Create our bundle
			bundle = new Bundle();
			bundle.putInt(EXTRA_ATTEMPTS, (int) total);
			bundle.putFloat(EXTRA_EAGLE_PERCENTAGE, eaglePercent);
			bundle.putFloat(EXTRA_BIRDIE_PERCENTAGE, birdiePercent);
			bundle.putFloat(EXTRA_PAR_PERCENTAGE, parPercent);
			bundle.putFloat(EXTRA_BOGIE_PERCENTAGE, bogiePercent);
			bundle.putFloat(EXTRA_DOUBLE_BOGIE_PERCENTAGE, doublePercent);

			// Determine the highest, second highest, and third highest
			HashMap<String, Integer> map = new HashMap<String, Integer>(5);
			map.put("eagle", eagles);
			map.put("birdie", birdies);
			map.put("par", pars);
			map.put("bogie", bogies);
			map.put("double", doubles);
			// The map never becomes empty before a max is taken (5, then 4, then 3 entries), so
			// Collections.max cannot throw here.
			int maxValue = Collections.max(map.values());
			// Get highest key and put into the bundle
			String maxKey = null;
			for(Map.Entry<String, Integer> entry : map.entrySet()) {
				// The Integer is unboxed, so this compares values. On ties, HashMap iteration
				// order decides which name is picked. With all counts 0, the highest is whichever
				// key iterates first.
				if (entry.getValue() == maxValue) {
					maxKey = entry.getKey();
					break;
				}
			}
			bundle.putString(EXTRA_HIGHEST, maxKey);
			// Removing the winner makes the next max return the next rank. A name tied with it can
			// then come out as the second highest.
			map.remove(maxKey);
			// Get second highest key and put into the bundle
			maxValue = Collections.max(map.values());
			maxKey = null;
			for(Map.Entry<String, Integer> entry : map.entrySet()) {
				if (entry.getValue() == maxValue) {
					maxKey = entry.getKey();
					break;
				}
			}
			bundle.putString(EXTRA_SECOND_HIGHEST, maxKey);
			map.remove(maxKey);
			// Get third highest key and put into the bundle
			maxValue = Collections.max(map.values());
			maxKey = null;
			for(Map.Entry<String, Integer> entry : map.entrySet()) {
				if (entry.getValue() == maxValue) {
					maxKey = entry.getKey();
					break;
				}
			}
			bundle.putString(EXTRA_THIRD_HIGHEST, maxKey);
			map.clear();
		}
		return bundle;
	}

}
