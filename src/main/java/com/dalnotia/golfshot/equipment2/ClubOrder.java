/*
 * Sort choices for club lists: none, shortest first, longest first.
 */
package com.dalnotia.golfshot.equipment2;

public enum ClubOrder {
	NONE,
	SHORTEST,
	LONGEST
}
