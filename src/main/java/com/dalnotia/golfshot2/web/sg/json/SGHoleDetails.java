/*
 * Holds the detail of one hole: scores, putts, penalties, three sets of pin colour and
 * coordinates, a tee club, a shot list and the last point before putting. Each instance is parsed
 * from one element of the holes array in SGRoundDetails. inflate walks the object's tokens with a
 * Jackson streaming parser and sends each field name, matched ignoring case, to a typed read. The
 * shots array and the last-point object are handed to JsonParserUtils. The value of any
 * unrecognised key is skipped, nested objects and arrays included, so extra keys neither end the
 * loop early nor overwrite known fields.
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
 * JsonParserUtils.parseObjectArray produces one instance per holes element for SGRoundDetails, and
 * the setters allow building one without JSON.
 */
public class SGHoleDetails extends WebJsonObject {

	/**
	 * Compared with equalsIgnoreCase, so the JSON may use any letter case for these keys.
	 */
	private static final String AUTO_PIN_COLOR = "autoPinColor";
	private static final String AUTO_PIN_LAT = "autoPinLat";
	private static final String AUTO_PIN_LON = "autoPinLon";
	private static final String FAIRWAY_HIT_TYPE = "fairwayHitType";
	private static final String GREEN_HIT = "greenHit";
	private static final String HANDICAP_ALLOCATION = "handicapAllocation";
	private static final String HOLE_NUMBER = "holeNumber";
	private static final String LAST_POINT_OF_LINE_BEFORE_PUTTS = "lastPointOfLineBeforePutts";
	private static final String MANUAL_PIN_COLOR = "manualPinColor";
	private static final String MANUAL_PIN_LAT = "manualPinLat";
	private static final String MANUAL_PIN_LON = "manualPinLon";
	private static final String NET_SCORE = "netScore";
	private static final String PAR = "par";
	private static final String PENALTIES = "penalties";
	private static final String PIN_COLOR = "pinColor";
	private static final String PIN_LAT = "pinLat";
	private static final String PIN_LON = "pinLon";
	private static final String PUTTS = "putts";
	private static final String ROUND_SCORE = "roundScore";
	private static final String SAND_SAVE = "sandSave";
	private static final String SAND_SHOTS = "sandShots";
	private static final String SCORE = "score";
	private static final String SCRAMBLE = "scramble";
	private static final String SHOTS = "shots";
	private static final String TEE_CLUB = "teeClub";
	private static final String YARDAGE = "yardage";

	/**
	 * String fields are read with nextTextValue, which returns null for any token other than a
	 * JSON string. So a missing key, null, or a number such as 5 all leave null.
	 */
	private String autoPinColor;
	private double autoPinLat;
	private double autoPinLon;
	/**
	 * Int fields read with nextIntValue(0) fall back to 0 for a missing key and for any value that
	 * is not a JSON integer. For example, "par": 4.0 leaves par at 0.
	 */
	private int fairwayHitType;
	private boolean greenHit;
	private int handicapAllocation;
	private int holeNumber;
	/**
	 * Null unless the JSON has a lastPointOfLineBeforePutts key.
	 */
	private SGLastPointOfLineBeforePutts lastPointOfLineBeforePutts;
	private String manualPinColor;
	private double manualPinLat;
	private double manualPinLon;
	private int netScore;
	private int par;
	private int penalties;
	private String pinColor;
	private double pinLat;
	private double pinLon;
	private int putts;
	private int roundScore;
	private String sandSave;
	private int sandShots;
	private int score;
	private String scramble;
	/**
	 * Null, not an empty list, when the JSON has no shots key.
	 */
	private List<SGShot> shots;
	private String teeClub;
	private int yardage;

	@Override
	public void inflate(final JsonParser parser) throws IOException {
		// Set right after an unrecognised field name so that the value token that follows is
		// skipped whole if it opens an object or array. Every recognised branch clears it again.
		boolean skipChild = false;
		// The label lets each matched branch jump straight to the next token. After a branch, the
		// parser sits on the last token of the value that branch read.
		loop:
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			final JsonToken token = parser.getCurrentToken();
			if (token == JsonToken.FIELD_NAME) {
				final String name = parser.getCurrentName();
				if (StringUtils.equalsIgnoreCase(name, SHOTS)) {
					// The parser is on the shots field name here. parseObjectArray must leave it
					// on the array's closing token, or the END_OBJECT tokens of the shot objects
					// would stop this loop.
					shots = JsonParserUtils.parseObjectArray(parser, SGShot.class);
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, HOLE_NUMBER)) {
					// nextIntValue(0) advances onto the value and returns it only for an integer
					// token. For example, "holeNumber": 9 gives 9, but "9" or null give 0.
					holeNumber = parser.nextIntValue(0);
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, NET_SCORE)) {
					netScore = parser.nextIntValue(0);
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, PAR)) {
					par = parser.nextIntValue(0);
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, PENALTIES)) {
					penalties = parser.nextIntValue(0);
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, PUTTS)) {
					putts = parser.nextIntValue(0);
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, ROUND_SCORE)) {
					roundScore = parser.nextIntValue(0);
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, SAND_SHOTS)) {
					sandShots = parser.nextIntValue(0);
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, SCORE)) {
					score = parser.nextIntValue(0);
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, TEE_CLUB)) {
					// A non-string value such as null or a number stores null here, because
					// nextTextValue reads only string tokens.
					teeClub = parser.nextTextValue();
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, YARDAGE)) {
					yardage = parser.nextIntValue(0);
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, SAND_SAVE)) {
					sandSave = parser.nextTextValue();
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, SCRAMBLE)) {
					scramble = parser.nextTextValue();
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, GREEN_HIT)) {
					// nextBooleanValue yields TRUE, FALSE, or null for anything that is not a JSON
					// boolean. Comparing with Boolean.TRUE maps null to false, so the string
					// "true" also gives false.
					greenHit = Boolean.TRUE.equals(parser.nextBooleanValue());
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, LAST_POINT_OF_LINE_BEFORE_PUTTS)) {
					// Consumes the nested object through its closing brace; otherwise its
					// END_OBJECT would end this loop.
					lastPointOfLineBeforePutts = JsonParserUtils.parseObject(parser, SGLastPointOfLineBeforePutts.class);
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, HANDICAP_ALLOCATION)) {
					handicapAllocation = parser.nextIntValue(0);
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, FAIRWAY_HIT_TYPE)) {
					fairwayHitType = parser.nextIntValue(0);
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, AUTO_PIN_COLOR)) {
					autoPinColor = parser.nextTextValue();
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, AUTO_PIN_LAT)) {
					// Moves from the field name onto the value. getDoubleValue accepts int or
					// float tokens but throws on null or a string, which aborts the whole inflate.
					parser.nextToken();
					autoPinLat = parser.getDoubleValue();
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, AUTO_PIN_LON)) {
					parser.nextToken();
					autoPinLon = parser.getDoubleValue();
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, MANUAL_PIN_COLOR)) {
					manualPinColor = parser.nextTextValue();
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, MANUAL_PIN_LAT)) {
					parser.nextToken();
					manualPinLat = parser.getDoubleValue();
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, MANUAL_PIN_LON)) {
					parser.nextToken();
					manualPinLon = parser.getDoubleValue();
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, PIN_COLOR)) {
					pinColor = parser.nextTextValue();
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, PIN_LAT)) {
					parser.nextToken();
					pinLat = parser.getDoubleValue();
					skipChild = false;
					continue loop;
				}
				if (StringUtils.equalsIgnoreCase(name, PIN_LON)) {
					parser.nextToken();
					pinLon = parser.getDoubleValue();
					skipChild = false;
					continue loop;
				}
				// Unknown field: any object or array value that follows is skipped
				parser.skipChildren();
				skipChild = true;
				// Goes on to the value token, which is checked below against skipChild.
				continue;
			}
			// For "notes": {"par": 5}, the loop sees FIELD_NAME notes and sets skipChild, then
			// reads START_OBJECT, where skipChildren jumps to the matching END_OBJECT. Without
			// this, the inner par would overwrite this hole's par, and the inner END_OBJECT would
			// end inflate, dropping every later key. A scalar after an unknown key passes both
			// checks and is ignored, and skipChild stays set only until the next field name.
			if ((token == JsonToken.START_OBJECT || token == JsonToken.START_ARRAY) && skipChild) {
				parser.skipChildren();
			}
		}
	}

	/**
	 * @return the autoPinColor
	 */
	public String getAutoPinColor() {
		return autoPinColor;
	}

	/**
	 * @return the autoPinLat
	 */
	public double getAutoPinLat() {
		return autoPinLat;
	}

	/**
	 * @return the autoPinLon
	 */
	public double getAutoPinLon() {
		return autoPinLon;
	}

	/**
	 * @return the fairwayHitType
	 */
	public int getFairwayHitType() {
		return fairwayHitType;
	}

	/**
	 * @return the handicapAllocation
	 */
	public int getHandicapAllocation() {
		return handicapAllocation;
	}

	/**
	 * @return the holeNumber
	 */
	public int getHoleNumber() {
		return holeNumber;
	}

	/**
	 * @return the lastPointOfLineBeforePutts
	 */
	public SGLastPointOfLineBeforePutts getLastPointOfLineBeforePutts() {
		return lastPointOfLineBeforePutts;
	}

	/**
	 * @return the manualPinColor
	 */
	public String getManualPinColor() {
		return manualPinColor;
	}

	/**
	 * @return the manualPinLat
	 */
	public double getManualPinLat() {
		return manualPinLat;
	}

	/**
	 * @return the manualPinLon
	 */
	public double getManualPinLon() {
		return manualPinLon;
	}

	/**
	 * @return the netScore
	 */
	public int getNetScore() {
		return netScore;
	}

	/**
	 * @return the par
	 */
	public int getPar() {
		return par;
	}

	/**
	 * @return the penalties
	 */
	public int getPenalties() {
		return penalties;
	}

	/**
	 * @return the pinColor
	 */
	public String getPinColor() {
		return pinColor;
	}

	/**
	 * @return the pinLat
	 */
	public double getPinLat() {
		return pinLat;
	}

	/**
	 * @return the pinLon
	 */
	public double getPinLon() {
		return pinLon;
	}

	/**
	 * @return the putts
	 */
	public int getPutts() {
		return putts;
	}

	/**
	 * @return the roundScore
	 */
	public int getRoundScore() {
		return roundScore;
	}

	/**
	 * @return the sandSave
	 */
	public String getSandSave() {
		return sandSave;
	}

	/**
	 * @return the sandShots
	 */
	public int getSandShots() {
		return sandShots;
	}

	/**
	 * @return the score
	 */
	public int getScore() {
		return score;
	}

	/**
	 * @return the scramble
	 */
	public String getScramble() {
		return scramble;
	}

	/**
	 * @return the shots
	 */
	public List<SGShot> getShots() {
		return shots;
	}

	/**
	 * @return the teeClub
	 */
	public String getTeeClub() {
		return teeClub;
	}

	/**
	 * @return the yardage
	 */
	public int getYardage() {
		return yardage;
	}

	/**
	 * @return the greenHit
	 */
	public boolean isGreenHit() {
		return greenHit;
	}

	/**
	 * @param autoPinColor
	 *            the autoPinColor to set
	 */
	public void setAutoPinColor(final String autoPinColor) {
		this.autoPinColor = autoPinColor;
	}

	/**
	 * @param autoPinLat
	 *            the autoPinLat to set
	 */
	public void setAutoPinLat(final double autoPinLat) {
		this.autoPinLat = autoPinLat;
	}

	/**
	 * @param autoPinLon
	 *            the autoPinLon to set
	 */
	public void setAutoPinLon(final double autoPinLon) {
		this.autoPinLon = autoPinLon;
	}

	/**
	 * @param fairwayHitType
	 *            the fairwayHitType to set
	 */
	public void setFairwayHitType(final int fairwayHitType) {
		this.fairwayHitType = fairwayHitType;
	}

	/**
	 * @param greenHit
	 *            the greenHit to set
	 */
	public void setGreenHit(final boolean greenHit) {
		this.greenHit = greenHit;
	}

	/**
	 * @param handicapAllocation
	 *            the handicapAllocation to set
	 */
	public void setHandicapAllocation(final int handicapAllocation) {
		this.handicapAllocation = handicapAllocation;
	}

	/**
	 * @param holeNumber
	 *            the holeNumber to set
	 */
	public void setHoleNumber(final int holeNumber) {
		this.holeNumber = holeNumber;
	}

	/**
	 * @param lastPointOfLineBeforePutts
	 *            the lastPointOfLineBeforePutts to set
	 */
	public void setLastPointOfLineBeforePutts(final SGLastPointOfLineBeforePutts lastPointOfLineBeforePutts) {
		this.lastPointOfLineBeforePutts = lastPointOfLineBeforePutts;
	}

	/**
	 * @param manualPinColor
	 *            the manualPinColor to set
	 */
	public void setManualPinColor(final String manualPinColor) {
		this.manualPinColor = manualPinColor;
	}

	/**
	 * @param manualPinLat
	 *            the manualPinLat to set
	 */
	public void setManualPinLat(final double manualPinLat) {
		this.manualPinLat = manualPinLat;
	}

	/**
	 * @param manualPinLon
	 *            the manualPinLon to set
	 */
	public void setManualPinLon(final double manualPinLon) {
		this.manualPinLon = manualPinLon;
	}

	/**
	 * @param netScore
	 *            the netScore to set
	 */
	public void setNetScore(final int netScore) {
		this.netScore = netScore;
	}

	/**
	 * @param par
	 *            the par to set
	 */
	public void setPar(final int par) {
		this.par = par;
	}

	/**
	 * @param penalties
	 *            the penalties to set
	 */
	public void setPenalties(final int penalties) {
		this.penalties = penalties;
	}

	/**
	 * @param pinColor
	 *            the pinColor to set
	 */
	public void setPinColor(final String pinColor) {
		this.pinColor = pinColor;
	}

	/**
	 * @param pinLat
	 *            the pinLat to set
	 */
	public void setPinLat(final double pinLat) {
		this.pinLat = pinLat;
	}

	/**
	 * @param pinLon
	 *            the pinLon to set
	 */
	public void setPinLon(final double pinLon) {
		this.pinLon = pinLon;
	}

	/**
	 * @param putts
	 *            the putts to set
	 */
	public void setPutts(final int putts) {
		this.putts = putts;
	}

	/**
	 * @param roundScore
	 *            the roundScore to set
	 */
	public void setRoundScore(final int roundScore) {
		this.roundScore = roundScore;
	}

	/**
	 * @param sandSave
	 *            the sandSave to set
	 */
	public void setSandSave(final String sandSave) {
		this.sandSave = sandSave;
	}

	/**
	 * @param sandShots
	 *            the sandShots to set
	 */
	public void setSandShots(final int sandShots) {
		this.sandShots = sandShots;
	}

	/**
	 * @param score
	 *            the score to set
	 */
	public void setScore(final int score) {
		this.score = score;
	}

	/**
	 * @param scramble
	 *            the scramble to set
	 */
	public void setScramble(final String scramble) {
		this.scramble = scramble;
	}

	/**
	 * @param shots
	 *            the shots to set
	 */
	public void setShots(final List<SGShot> shots) {
		this.shots = shots;
	}

	/**
	 * @param teeClub
	 *            the teeClub to set
	 */
	public void setTeeClub(final String teeClub) {
		this.teeClub = teeClub;
	}

	/**
	 * @param yardage
	 *            the yardage to set
	 */
	public void setYardage(final int yardage) {
		this.yardage = yardage;
	}
}
