/*
 * Maps par values 0 to 6 to fixed integers through an if-else chain, returning 80 for any other
 * input, including negatives.
 */
package com.dalnotia.golfshot2.about;

public class ParConverter {
	public int getXerini(int par) {
		int xerini;
		
		if (par == 0) {
			xerini = 105;
		} else if (par == 1) {
			xerini = -93;
		} else if (par == 2) {
			xerini = -42;
		} else if (par == 3) {
			xerini = 43;
		} else if (par == 4) {
			xerini = -96;
		} else if (par == 5) {
			xerini = 75;
		} else if (par == 6) {
			xerini = 90;
		} else {
			xerini = 80;
		}
		
		return xerini;
	}
}
