package com.dalnotia.golfshot2.common.utility.polygon.json;

import com.dalnotia.golfshot2.common.utility.polygon.utils.PolygonUtils;

import java.util.List;

/**
 * One feature of a hole: its class (such as "Polygon"), its type (such as "Fairway", "Green",
 * "Bunker", "Teebox" or "Hole"), its outline points and their bounding box.
 */
public class Feature {
	private String golfCourseUID;
	private String featureClass;
	private String featureType;
	private double minLat;
	private double minLon;
	private double maxLat;
	private double maxLon;
	private List<Point> points;

	// Built from the points on first use; not part of the JSON.
	private transient List<Point> expandedGreenPolygonPoints;
	private transient List<Point> expandedTeeboxPolygonPoints;

	public String getGolfCourseUID() {
		return golfCourseUID;
	}

	public String getFeatureClass() {
		return featureClass;
	}

	public String getFeatureType() {
		return featureType;
	}

	public double getMinLat() {
		return minLat;
	}

	public double getMinLon() {
		return minLon;
	}

	public double getMaxLat() {
		return maxLat;
	}

	public double getMaxLon() {
		return maxLon;
	}

	public List<Point> getPoints() {
		return points;
	}

	/**
	 * The outline of a green pushed outward; empty for other features.
	 */
	public List<Point> getExpandedGreenPolygonPoints() {
		if (expandedGreenPolygonPoints == null) {
			expandedGreenPolygonPoints = PolygonUtils.getInstance().buildExpandedGreenPolygon(this);
		}
		return expandedGreenPolygonPoints;
	}

	/**
	 * The outline of a teebox pushed outward; empty for other features.
	 */
	public List<Point> getExpandedTeeboxPolygonPoints() {
		if (expandedTeeboxPolygonPoints == null) {
			expandedTeeboxPolygonPoints = PolygonUtils.getInstance().buildExpandedTeeboxPolygon(this);
		}
		return expandedTeeboxPolygonPoints;
	}
}
