/*
 * Top of the parsed tree. It reads a JSON object whose calculatedStrokesGained and roundDetails
 * keys are each handed to JsonParserUtils.parseObject, producing a CalculatedStrokesGained and an
 * SGRoundDetails. Keys are matched ignoring case. A key missing from the JSON leaves its field
 * null, so callers must null-check both getters.
 */
package com.dalnotia.golfshot2.web.sg.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public class SGRoot extends WebJsonObject {

	private static final String CALCULATED_STROKES_GAINED = "calculatedStrokesGained";
	private static final String ROUND_DETAILS = "roundDetails";

	private CalculatedStrokesGained calculatedStrokesGained;
	private SGRoundDetails roundDetails;

	@Override
	public void inflate(final JsonParser parser) throws IOException {
		// Stops at the first END_OBJECT read, so parseObject must consume each nested object
		// through its closing brace. If a key appears twice, the later object replaces the earlier
		// one.
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
				final String name = parser.getCurrentName();
				if (StringUtils.equalsIgnoreCase(name, CALCULATED_STROKES_GAINED)) {
					calculatedStrokesGained = JsonParserUtils.parseObject(parser, CalculatedStrokesGained.class);
				}
				else if (StringUtils.equalsIgnoreCase(name, ROUND_DETAILS)) {
					roundDetails = JsonParserUtils.parseObject(parser, SGRoundDetails.class);
				}
			}
		}
	}

	/**
	 * @return the calculatedStrokesGained
	 */
	public CalculatedStrokesGained getCalculatedStrokesGained() {
		return calculatedStrokesGained;
	}

	/**
	 * @return the roundDetails
	 */
	public SGRoundDetails getRoundDetails() {
		return roundDetails;
	}

	/**
	 * @param calculatedStrokesGained
	 *            the calculatedStrokesGained to set
	 */
	public void setCalculatedStrokesGained(final CalculatedStrokesGained calculatedStrokesGained) {
		this.calculatedStrokesGained = calculatedStrokesGained;
	}

	/**
	 * @param roundDetails
	 *            the roundDetails to set
	 */
	public void setRoundDetails(final SGRoundDetails roundDetails) {
		this.roundDetails = roundDetails;
	}
}
