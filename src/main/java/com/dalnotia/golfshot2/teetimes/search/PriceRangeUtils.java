package com.dalnotia.golfshot2.teetimes.search;

import android.content.Context;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.utils.FormatterUtils;


/**
 * Converts between the prices of the tee times search's price range, in cents, and the positions
 * of the price wheels. Position 0 is any price (-1), position 1 is free and the rest climb to
 * $1,000.
 */
public final class PriceRangeUtils {

    private static final int[] PRICES = new int[] {
            -1, 0,
            1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 10000,
            11000, 12000, 13000, 14000, 15000, 16000, 17000, 18000, 19000, 20000,
            25000, 30000, 40000, 50000, 60000, 70000, 80000, 100000
    };

    private PriceRangeUtils() {
    }

    /**
     * The price at the position; positions past either end give the nearest end.
     */
    public static int fromIndex(int index) {
        return PRICES[Math.max(0, Math.min(index, PRICES.length - 1))];
    }

    /**
     * The position of the first price at or above the given one, e.g. 4500 gives the position of
     * 5000; prices above the last give the last position.
     */
    public static int getIndex(int price) {
        for (int i = 0; i < PRICES.length; i++) {
            if (PRICES[i] >= price) {
                return i;
            }
        }
        return PRICES.length - 1;
    }

    /**
     * The label for the price in the default currency, or "Any" for -1.
     */
    public static String getString(Context context, int price) {
        if (price == -1) {
            return context.getString(R.string.any_price);
        }
        return FormatterUtils.formatPrice(price, FormatterUtils.getDefaultCurrencyCode());
    }

    /**
     * The labels from the given position to the last one, in order.
     */
    public static String[] getDisplayValues(Context context, int startIndex) {
        String[] values = new String[PRICES.length - startIndex];
        for (int i = startIndex; i < PRICES.length; i++) {
            values[i - startIndex] = getString(context, PRICES[i]);
        }
        return values;
    }
}
