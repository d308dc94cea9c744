package com.viewpagerindicator;

/**
 * Supplies hole information by hole index.
 */
public interface HoleInfoProvider {

	/**
	 * Get the HoleInfo object for the hole represented by {@code holeIndex}.
	 * @param holeIndex the hole index.
	 * @return the {@link HoleInfo} details.
	 */
	HoleInfo getHoleInfo(int holeIndex);
}
