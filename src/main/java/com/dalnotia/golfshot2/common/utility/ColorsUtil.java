package com.dalnotia.golfshot2.common.utility;

import android.content.Context;

import com.dalnotia.golfshot2.common.R;

/**
 * Tee box colours: each colour has an English system name (as stored with courses and rounds), a
 * localized name and a colour value.
 */
public final class ColorsUtil {

	/**
	 * Only static helpers exist, so the class cannot be instantiated.
	 */
	private ColorsUtil() {
	}

	/** English system names, in step with LOCALIZED_NAMES and COLORS. */
	private static final String[] SYSTEM_NAMES = {
			"Black", "Blue", "White", "Red", "Gold", "Silver", "Bronze", "Brass", "Brown", "Burgundy", "Copper", "Gray",
			"Green", "Jade", "Magenta", "Orange", "Pink", "Platinum", "Purple", "Teal", "Turquoise", "Yellow", "Zinc"
	};

	private static final int[] LOCALIZED_NAMES = {
			R.string.black, R.string.blue, R.string.white, R.string.red, R.string.gold, R.string.silver, R.string.bronze,
			R.string.brass, R.string.brown, R.string.burgundy, R.string.copper, R.string.gray, R.string.green, R.string.jade,
			R.string.magenta, R.string.orange, R.string.pink, R.string.platinum, R.string.purple, R.string.teal,
			R.string.turquoise, R.string.yellow, R.string.zinc
	};

	private static final int[] COLORS = {
			-16777216, -14656601, -1, -65536, -4552915, -1644294, -7571373, -4872638, -7652327, -8388576, -5677027, -4144960,
			-14768866, -15306699, -7667573, -33024, -4419697, -6710887, -10091162, -16744320, -15486559, -256, -7561552
	};

	/**
	 * Returns the colour value for a tee colour given by its English or its localized name,
	 * ignoring case, or 0 when the name is unknown.
	 */
	public static int getColor(Context context, String name) {
		int index = indexOf(context, name);
		return index >= 0 ? COLORS[index] : 0;
	}

	/**
	 * Returns the localized name of a tee colour given by its English name, ignoring case. The
	 * spelling "Burgandy" is accepted too. Unknown names are returned unchanged.
	 */
	public static String getLocalizedColor(Context context, String name) {
		if ("Burgandy".equalsIgnoreCase(name)) {
			name = "Burgundy";
		}
		for (int i = 0; i < SYSTEM_NAMES.length; i++) {
			if (SYSTEM_NAMES[i].equalsIgnoreCase(name)) {
				return context.getString(LOCALIZED_NAMES[i]);
			}
		}
		return name;
	}

	private static int indexOf(Context context, String name) {
		for (int i = 0; i < SYSTEM_NAMES.length; i++) {
			if (SYSTEM_NAMES[i].equalsIgnoreCase(name) || context.getString(LOCALIZED_NAMES[i]).equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}
}
