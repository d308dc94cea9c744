/*
 * Holds one round's identifier, date-time string, course handicap and list of SGHoleDetails, read
 * from the roundDetails object that SGRoot parses. inflate loops over the object's tokens and
 * matches keys ignoring case. The holes array goes to JsonParserUtils.parseObjectArray, which
 * builds an SGHoleDetails for each element, and the scalar values are read directly from the
 * parser. Absent keys leave null or 0.
 */
package com.dalnotia.golfshot2.web.sg.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SGRoundDetails extends WebJsonObject {

	private static final String COURSE_HANDICAP = "courseHandicap";
	private static final String HOLES = "holes";
	private static final String ROUND_DATA_TIME_UTC = "roundDateTime_UTC";
	private static final String ROUND_UID = "roundUID";

	private int courseHandicap;
	private List<SGHoleDetails> holes;
	/**
	 * Kept as the raw JSON string, since nothing here parses it as a date.
	 */
	private String roundDateTime_UTC;
	private String roundUID;

	@Override
	public void inflate(final JsonParser parser) throws IOException {
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
				final String name = parser.getCurrentName();
				if (StringUtils.equalsIgnoreCase(name, HOLES)) {
					// The parser is on the holes field name. parseObjectArray must leave it on the
					// array's closing token, or the END_OBJECT of a hole object would stop this
					// loop.
					holes = JsonParserUtils.parseObjectArray(parser, SGHoleDetails.class);
				}
				else if (StringUtils.equalsIgnoreCase(name, ROUND_UID)) {
					// nextTextValue returns null for any non-string token, so a numeric or null
					// identifier is stored as null.
					roundUID = parser.nextTextValue();
				}
				else if (StringUtils.equalsIgnoreCase(name, ROUND_DATA_TIME_UTC)) {
					roundDateTime_UTC = parser.nextTextValue();
				}
				else if (StringUtils.equalsIgnoreCase(name, COURSE_HANDICAP)) {
					// Stays 0 when the value is missing or not a JSON integer, e.g. 12.4 gives 0,
					// while a negative integer such as -2 is kept.
					courseHandicap = parser.nextIntValue(0);
				}
			}
		}
	}

	/**
	 * @return the courseHandicap
	 */
	public int getCourseHandicap() {
		return courseHandicap;
	}

	/**
	 * @return the holes
	 */
	public List<SGHoleDetails> getHoles() {
		return holes;
	}

	/**
	 * @return the roundDateTime_UTC
	 */
	public String getRoundDateTime_UTC() {
		return roundDateTime_UTC;
	}

	/**
	 * @return the roundUID
	 */
	public String getRoundUID() {
		return roundUID;
	}

	/**
	 * @param courseHandicap
	 *            the courseHandicap to set
	 */
	public void setCourseHandicap(final int courseHandicap) {
		this.courseHandicap = courseHandicap;
	}

	/**
	 * @param holes
	 *            the holes to set
	 */
	public void setHoles(final List<SGHoleDetails> holes) {
		this.holes = holes;
	}

	/**
	 * @param roundDateTime_UTC
	 *            the roundDateTime_UTC to set
	 */
	public void setRoundDateTime_UTC(final String roundDateTime_UTC) {
		this.roundDateTime_UTC = roundDateTime_UTC;
	}

	/**
	 * @param roundUID
	 *            the roundUID to set
	 */
	public void setRoundUID(final String roundUID) {
		this.roundUID = roundUID;
	}
}
