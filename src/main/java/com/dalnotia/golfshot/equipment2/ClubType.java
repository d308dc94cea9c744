package com.dalnotia.golfshot.equipment2;

/**
 * The types of clubs.
 */
public enum ClubType {
	/**
	 * UNKNOWN is what getTypeFromId returns for an unmatched id. ANY is a filter wildcard that
	 * getTypeFromId never returns.
	 */
	UNKNOWN,
	ANY,
	DRIVER,
	WOOD,
	HYBRID,
	IRON,
	WEDGE,
	PUTTER
}
