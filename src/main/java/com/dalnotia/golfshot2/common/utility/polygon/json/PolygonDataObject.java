package com.dalnotia.golfshot2.common.utility.polygon.json;

import java.util.List;

/**
 * Polygon data of one course as read from its JSON with Gson: the holes in course order.
 */
public class PolygonDataObject {
	private List<Hole> holes;

	public List<Hole> getHoles() {
		return holes;
	}
}
