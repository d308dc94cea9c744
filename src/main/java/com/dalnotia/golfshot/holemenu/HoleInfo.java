package com.dalnotia.golfshot.holemenu;

/**
 * <code>HoleInfo</code> groups together various attributes of a single hole.
 */
public class HoleInfo {

	public int hole;
	public String uniqueId;

	/** The length of the hole in yards. */
	public int distance;
	public int par;

	/* The following apply only if scored */

	public boolean scored;
	public int strokes;
	public int putts;
	public String fairwayResult;
	public boolean gir;

	/* The following apply only if history */

	public boolean history;
	public float strokeAverage;
	/**
	 * girAverage and firAverage are fractions that the adapter multiplies by 100, so 0.5 shows as
	 * 50.
	 */
	public float girAverage;
	public float firAverage;
	public float puttAverage;

	/* These only apply for the thumbnails */

	public boolean thumbnailShown;


	public HoleInfo() {

	}

}
