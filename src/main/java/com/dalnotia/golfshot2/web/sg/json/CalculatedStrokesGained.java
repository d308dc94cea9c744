/*
 * Holds a round's five double totals (approachTheGreen, aroundTheGreen, offTheTee, onTheGreen,
 * teeToGreen) and a list of SGHole entries, filled from a JSON object by a Jackson streaming
 * parser. inflate walks the object's tokens and matches field names ignoring case. Each number
 * goes into its double field, and the holes array goes to JsonParserUtils.parseObjectArray to
 * build SGHole instances. Keys absent from the JSON leave 0.0, or null for the list.
 */
package com.dalnotia.golfshot2.web.sg.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * SGRoot creates instances through JsonParserUtils.parseObject, and the setters allow building one
 * without JSON.
 */
public class CalculatedStrokesGained extends WebJsonObject {

	/**
	 * Keys are compared with equalsIgnoreCase, so "OffTheTee" and "offthetee" both select the
	 * offTheTee field.
	 */
	private static final String APPROACH_THE_GREEN = "approachTheGreen";
	private static final String AROUND_THE_GREEN = "aroundTheGreen";
	private static final String HOLES = "holes";
	private static final String OF_THE_TEE = "offTheTee";
	private static final String ON_THE_GREEN = "onTheGreen";
	private static final String TEE_TO_GREEN = "teeToGreen";

	private double approachTheGreen;
	private double aroundTheGreen;
	/**
	 * Stays null when the JSON has no holes key, so getHoles then returns null rather than an
	 * empty list.
	 */
	private List<SGHole> holes;
	private double offTheTee;
	private double onTheGreen;
	private double teeToGreen;

	@Override
	public void inflate(final JsonParser parser) throws IOException {
		// The loop stops at the first END_OBJECT it reads, so any branch that meets a nested
		// object or array must consume it completely. Scalar values of unmatched keys are not
		// FIELD_NAME tokens and are passed over by the next iteration. If a key repeats, the later
		// value wins.
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
				final String name = parser.getCurrentName();
				if (StringUtils.equalsIgnoreCase(name, HOLES)) {
					// The parser is still on the holes field name here, and parseObjectArray must
					// leave it on the array's closing token for this loop to carry on.
					holes = JsonParserUtils.parseObjectArray(parser, SGHole.class);
				}
				else if (StringUtils.equalsIgnoreCase(name, OF_THE_TEE)) {
					// Moves from the field name onto its value. getDoubleValue converts an int or
					// float token, so 3 becomes 3.0, but a null or string value makes it throw and
					// aborts the whole inflate.
					parser.nextToken();
					offTheTee = parser.getDoubleValue();
				}
				else if (StringUtils.equalsIgnoreCase(name, APPROACH_THE_GREEN)) {
					parser.nextToken();
					approachTheGreen = parser.getDoubleValue();
				}
				else if (StringUtils.equalsIgnoreCase(name, AROUND_THE_GREEN)) {
					parser.nextToken();
					aroundTheGreen = parser.getDoubleValue();
				}
				else if (StringUtils.equalsIgnoreCase(name, ON_THE_GREEN)) {
					parser.nextToken();
					onTheGreen = parser.getDoubleValue();
				}
				else if (StringUtils.equalsIgnoreCase(name, TEE_TO_GREEN)) {
					parser.nextToken();
					teeToGreen = parser.getDoubleValue();
				}
			}
		}
	}

	/**
	 * @return the approachTheGreen
	 */
	public double getApproachTheGreen() {
		return approachTheGreen;
	}

	/**
	 * @return the aroundTheGreen
	 */
	public double getAroundTheGreen() {
		return aroundTheGreen;
	}

	/**
	 * @return the holes
	 */
	public List<SGHole> getHoles() {
		return holes;
	}

	/**
	 * @return the offTheTee
	 */
	public double getOffTheTee() {
		return offTheTee;
	}

	/**
	 * @return the onTheGreen
	 */
	public double getOnTheGreen() {
		return onTheGreen;
	}

	/**
	 * @return the teeToGreen
	 */
	public double getTeeToGreen() {
		return teeToGreen;
	}

	/**
	 * @param approachTheGreen
	 *            the approachTheGreen to set
	 */
	public void setApproachTheGreen(final double approachTheGreen) {
		this.approachTheGreen = approachTheGreen;
	}

	/**
	 * @param aroundTheGreen
	 *            the aroundTheGreen to set
	 */
	public void setAroundTheGreen(final double aroundTheGreen) {
		this.aroundTheGreen = aroundTheGreen;
	}

	/**
	 * @param holes
	 *            the holes to set
	 */
	public void setHoles(final List<SGHole> holes) {
		this.holes = holes;
	}

	/**
	 * @param offTheTee
	 *            the offTheTee to set
	 */
	public void setOffTheTee(final double offTheTee) {
		this.offTheTee = offTheTee;
	}

	/**
	 * @param onTheGreen
	 *            the onTheGreen to set
	 */
	public void setOnTheGreen(final double onTheGreen) {
		this.onTheGreen = onTheGreen;
	}

	/**
	 * @param teeToGreen
	 *            the teeToGreen to set
	 */
	public void setTeeToGreen(final double teeToGreen) {
		this.teeToGreen = teeToGreen;
	}
}
