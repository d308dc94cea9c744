package com.dalnotia.golfshot2.web.sg.json;

import com.fasterxml.jackson.core.e;
import com.fasterxml.jackson.core.g_2;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * One position with latitude, longitude and elevation. The coordinates are doubles, while
 * elevation is held as an int.
 */
public class SGLastPointOfLineBeforePutts extends WebJsonObject {

	private static final String ELEVATION = "elevation";
	private static final String LATITUDE = "latitude";
	private static final String LONGITUDE = "longitude";

	private int elevation;
	private double latitude;
	private double longitude;

	/**
	 * Keys match regardless of case, and unlisted keys are ignored. Absent keys leave 0.0 or 0.
	 */
	@Override
	public void inflate(final e parser) throws IOException {
		while (parser.x() != g_2.END_OBJECT) {
			if (parser.e() == g_2.FIELD_NAME) {
				final String name = parser.d();
				if (StringUtils.equalsIgnoreCase(name, LATITUDE)) {
					parser.x();
					latitude = parser.f();
				}
				else if (StringUtils.equalsIgnoreCase(name, LONGITUDE)) {
					parser.x();
					longitude = parser.f();
				}
				else if (StringUtils.equalsIgnoreCase(name, ELEVATION)) {
					elevation = parser.v(0);
				}
			}
		}
	}
}
