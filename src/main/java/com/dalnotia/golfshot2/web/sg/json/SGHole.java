/*
 * Holds one entry of the holes list in CalculatedStrokesGained: a hole number plus the same five
 * double totals used at round level. inflate reads these from a JSON object with Jackson's
 * streaming parser. It loops until END_OBJECT, matches keys ignoring case and stores each value in
 * its field. Keys absent from the JSON leave 0 or 0.0.
 */
package com.dalnotia.golfshot2.web.sg.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * JsonParserUtils.parseObjectArray creates one instance for each element of the holes array read
 * by CalculatedStrokesGained.
 */
public class SGHole extends WebJsonObject {

	private static final String APPROACH_THE_GREEN = "approachTheGreen";
	private static final String AROUND_THE_GREEN = "aroundTheGreen";
	private static final String HOLE_NUMBER = "holeNumber";
	private static final String OF_THE_TEE = "offTheTee";
	private static final String ON_THE_GREEN = "onTheGreen";
	private static final String TEE_TO_GREEN = "teeToGreen";

	private double approachTheGreen;
	private double aroundTheGreen;
	/**
	 * Reads as 0 both when the key is missing and when its value is not a JSON integer, so those
	 * cases cannot be told apart from a real 0.
	 */
	private int holeNumber;
	private double offTheTee;
	private double onTheGreen;
	private double teeToGreen;

	@Override
	public void inflate(final JsonParser parser) throws IOException {
		// Ends at the first END_OBJECT read. Every matched branch consumes exactly one scalar
		// value, and scalars after unknown keys are skipped because only FIELD_NAME tokens are
		// examined.
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
				final String name = parser.getCurrentName();
				if (StringUtils.equalsIgnoreCase(name, HOLE_NUMBER)) {
					// nextIntValue(0) advances onto the value and returns it only for an integer
					// token. For example, 7 gives 7, while 7.0, "7" or null all give 0 without an
					// error.
					holeNumber = parser.nextIntValue(0);
				}
				else if (StringUtils.equalsIgnoreCase(name, OF_THE_TEE)) {
					// Unlike holeNumber, the double fields do not fall back on a non-numeric
					// value: after nextToken, a null or string token makes getDoubleValue throw a
					// parse exception.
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
	 * @return the holeNumber
	 */
	public int getHoleNumber() {
		return holeNumber;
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
	 * @param holeNumber
	 *            the holeNumber to set
	 */
	public void setHoleNumber(final int holeNumber) {
		this.holeNumber = holeNumber;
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
