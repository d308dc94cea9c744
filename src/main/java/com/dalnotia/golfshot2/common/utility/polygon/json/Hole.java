package com.dalnotia.golfshot2.common.utility.polygon.json;

import java.util.List;

/**
 * Polygon data of one hole: its features (hole outline, fairways, teeboxes, bunkers, green).
 */
public class Hole {
	private List<Feature> features;

	public List<Feature> getFeatures() {
		return features;
	}
}
