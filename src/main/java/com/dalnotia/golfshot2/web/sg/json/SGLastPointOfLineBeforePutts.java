/*
 * Holds a latitude, a longitude and an integer elevation, read from the small JSON object that
 * SGHoleDetails stores as lastPointOfLineBeforePutts. Keys are matched ignoring case.
 */
package com.dalnotia.golfshot2.web.sg.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public class SGLastPointOfLineBeforePutts extends WebJsonObject {

	private static final String ELEVATION = "elevation";
	private static final String LATITUDE = "latitude";
	private static final String LONGITUDE = "longitude";

	private int elevation;
	private double latitude;
	private double longitude;

	@Override
	public void inflate(final JsonParser parser) throws IOException {
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
				final String name = parser.getCurrentName();
				if (StringUtils.equalsIgnoreCase(name, LATITUDE)) {
					parser.nextToken();
					latitude = parser.getDoubleValue();
				}
				else if (StringUtils.equalsIgnoreCase(name, LONGITUDE)) {
					parser.nextToken();
					longitude = parser.getDoubleValue();
				}
				else if (StringUtils.equalsIgnoreCase(name, ELEVATION)) {
					// Falls back to 0 when the value is missing or not an integer, e.g. 12.5 gives
					// 0. The coordinates above instead throw on a null or string value.
					elevation = parser.nextIntValue(0);
				}
			}
		}
	}
}
