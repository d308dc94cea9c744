package com.dalnotia.golfshot2.common.utility;

import android.content.res.Resources;

import com.dalnotia.golfshot2.common.R;

/**
 * Names of the built-in hazards of the course data. A hazard row's name index selects the entry;
 * index 255 marks a hazard that carries its own name, which is not in this table. The
 * abbreviations are the short codes that the caddie engine matches ("t" to, "o" over), and the
 * string array hazard_names holds the display names in the same order.
 */
public final class HazardUtils {

	/**
	 * Only static helpers exist, so the class cannot be instantiated.
	 */
	private HazardUtils() {
	}

	private static final String[] ABBREVIATIONS = {
			"tf", "t2f", "t3f", "rf", "lf", "ef", "td", "t2d", "t3d", "tc", "oc", "tw", "ow", "twh", "owh", "tdt",
			"odt", "tp", "op", "trd", "ord", "twa", "owa", "tcb", "ocb", "tcbb", "ocbb", "tcsb", "ocsb", "tcsbb",
			"ocsbb", "tb", "ob", "tbb", "obb", "trb", "orb", "trbb", "orbb", "tlb", "olb", "tlbb", "olbb", "t1b",
			"o1b", "t2b", "o2b", "t3b", "o3b", "t4b", "o4b", "t5b", "o5b", "t6b", "o6b", "t1rb", "o1rb", "t2rb",
			"o2rb", "t3rb", "o3rb", "t4rb", "o4rb", "t5rb", "o5rb", "t6rb", "o6rb", "t1lb", "o1lb", "t2lb", "o2lb",
			"t3lb", "o3lb", "t4lb", "o4lb", "t5lb", "o5lb", "t6lb", "o6lb", "tsb", "osb", "tsbb", "osbb", "trsb",
			"orsb", "trsbb", "orsbb", "tlsb", "olsb", "tlsbb", "olsbb"
	};

	/**
	 * Returns the display name of the built-in hazard, or null for an index outside the table.
	 */
	public static String getName(Resources resources, int nameIndex) {
		String[] names = resources.getStringArray(R.array.hazard_names);
		return (nameIndex >= 0 && nameIndex < names.length) ? names[nameIndex] : null;
	}

	/**
	 * Returns the short code of the built-in hazard, or null for an index outside the table.
	 */
	public static String getAbbreviation(int nameIndex) {
		return (nameIndex >= 0 && nameIndex < ABBREVIATIONS.length) ? ABBREVIATIONS[nameIndex] : null;
	}
}
