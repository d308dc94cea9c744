/*
 * Three plain constants, SHORTER, LONGER and CLOSEST, with no behaviour attached here.
 */
package com.dalnotia.golfshot.equipment2;

public enum RelativeClubOrder {
	SHORTER,
	LONGER,
	CLOSEST;
}
