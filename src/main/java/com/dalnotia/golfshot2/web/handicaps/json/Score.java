/*
 * Reads one score record from a JSON object stream: strokes, course rating and slope, dates, a
 * posted flag, and front and back nine tee box details. inflate steps token by token to the
 * closing brace, matches keys without regard to case, and converts each value to the field's type.
 * When a value has a different JSON type, it falls back to 0, false or null. Fields whose key
 * never appears keep the Java defaults: 0 for numbers, false for posted, and null for strings.
 */
package com.dalnotia.golfshot2.web.handicaps.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * Encapsulates a score.
 */
public class Score extends WebJsonObject {

  private static final String ESC_SCORE = "escScore";
  private static final String FACILITY_NAME = "facilityName";
  private static final String GENDER = "gender";
  private static final String LOCAL_DATE = "localDate";
  private static final String POSTED = "posted";
  private static final String RATING = "rating";
  private static final String ROUND_GROUP_ID = "roundGroupId";
  private static final String SCORE = "score";
  private static final String SLOPE = "slope";
  private static final String TEE_BOX_COLOR_BACK_NINE = "teeboxColorBackNine";
  private static final String TEE_BOX_COLOR_FRONT_NINE = "teeboxColorFrontNine";
  private static final String TEE_BOX_ID_BACK_NINE = "teeboxIdBackNine";
  private static final String TEE_BOX_ID_FRONT_NINE = "teeboxIdFrontNine";
  private static final String TEE_BOX_NAME_BACK_NINE = "teeboxNameBackNine";
  private static final String TEE_BOX_NAME_FRONT_NINE = "teeboxNameFrontNine";
  private static final String UTC_DATE = "utcDate";
  private static final String YARDS = "yards";

  /**
   * Numeric fields default to 0 and posted defaults to false, so callers cannot tell a missing key
   * from a zero value.
   */
  private int escScore;
  private String facilityName;
  private String gender;
  private long localDate;
  private boolean posted;
  private double rating;
  private String roundGroupId;
  private int score;
  private int slope;
  private String teeBoxColorBackNine;
  private String teeBoxColorFrontNine;
  private String teeBoxIdBackNine;
  private String teeBoxIdFrontNine;
  private String teeBoxNameBackNine;
  private String teeBoxNameFrontNine;
  private long utcDate;
  private int yards;

  @Override
  public void inflate(JsonParser parser) throws IOException {
    String fieldName;
    // Each pass moves one token, and only field names are matched, so the values of unlisted keys
    // are passed over.
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
        fieldName = parser.getCurrentName();
        if (StringUtils.equalsIgnoreCase(fieldName, ESC_SCORE)) {
          // nextIntValue(0) returns the number only for a JSON integer token. For example,
          // "escScore": 88 yields 88, while the string "88" or the value 88.5 yields 0.
          escScore = parser.nextIntValue(0);
        } else if (StringUtils.equalsIgnoreCase(fieldName, FACILITY_NAME)) {
          facilityName = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, GENDER)) {
          gender = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, LOCAL_DATE)) {
          // DateUtils.parseTimeInMilliseconds receives the string, or null if the value is not a
          // JSON string, and its long result is stored.
          localDate = DateUtils.parseTimeInMilliseconds(parser.nextTextValue());
        } else if (StringUtils.equalsIgnoreCase(fieldName, POSTED)) {
          // nextBooleanValue returns null for anything other than true or false, and
          // Boolean.TRUE.equals turns that null into false instead of failing on unboxing.
          posted = Boolean.TRUE.equals(parser.nextBooleanValue());
        } else if (StringUtils.equalsIgnoreCase(fieldName, RATING)) {
          // Rating is read in two steps so that both integer and decimal tokens are accepted: 72
          // yields 72.0 and 71.3 yields 71.3. A string or null value makes getDoubleValue throw.
          parser.nextToken();
          rating = parser.getDoubleValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, ROUND_GROUP_ID)) {
          roundGroupId = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, SCORE)) {
          score = parser.nextIntValue(0);
        } else if (StringUtils.equalsIgnoreCase(fieldName, SLOPE)) {
          // Slope follows the same integer-only rule as escScore: "slope": 113 gives 113, while
          // "slope": "113" gives 0.
          slope = parser.nextIntValue(0);
        } else if (StringUtils.equalsIgnoreCase(fieldName, TEE_BOX_COLOR_BACK_NINE)) {
          // The front and back nine tee box fields are independent strings, so a missing key
          // leaves only that one field null.
          teeBoxColorBackNine = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, TEE_BOX_COLOR_FRONT_NINE)) {
          teeBoxColorFrontNine = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, TEE_BOX_ID_BACK_NINE)) {
          teeBoxIdBackNine = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, TEE_BOX_ID_FRONT_NINE)) {
          teeBoxIdFrontNine = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, TEE_BOX_NAME_BACK_NINE)) {
          teeBoxNameBackNine = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, TEE_BOX_NAME_FRONT_NINE)) {
          teeBoxNameFrontNine = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, UTC_DATE)) {
          // The UTC date is read the same way as localDate, through DateUtils.
          utcDate = DateUtils.parseTimeInMilliseconds(parser.nextTextValue());
        } else if (StringUtils.equalsIgnoreCase(fieldName, YARDS)) {
          // Yards also falls back to 0 for a non-integer token.
          yards = parser.nextIntValue(0);
        }
      }
    }
  }

  /**
   * Empty constructor.
   */
  public Score() {

  }

  /**
   * @return the escScore
   */
  public int getEscScore() {
    return escScore;
  }

  /**
   * @return the facilityName
   */
  public String getFacilityName() {
    return facilityName;
  }

  /**
   * @return the gender
   */
  public String getGender() {
    return gender;
  }

  /**
   * @return the localDate
   */
  public long getLocalDate() {
    return localDate;
  }

  /**
   * @return the rating
   */
  public double getRating() {
    return rating;
  }

  /**
   * @return the roundGroupId
   */
  public String getRoundGroupId() {
    return roundGroupId;
  }

  /**
   * @return the score
   */
  public int getScore() {
    return score;
  }

  /**
   * @return the slope
   */
  public int getSlope() {
    return slope;
  }

  /**
   * @return the teeBoxColorBackNine
   */
  public String getTeeBoxColorBackNine() {
    return teeBoxColorBackNine;
  }

  /**
   * @return the teeBoxColorFrontNine
   */
  public String getTeeBoxColorFrontNine() {
    return teeBoxColorFrontNine;
  }

  /**
   * @return the teeBoxIdBackNine
   */
  public String getTeeBoxIdBackNine() {
    return teeBoxIdBackNine;
  }

  /**
   * @return the teeBoxIdFrontNine
   */
  public String getTeeBoxIdFrontNine() {
    return teeBoxIdFrontNine;
  }

  /**
   * @return the teeBoxNameBackNine
   */
  public String getTeeBoxNameBackNine() {
    return teeBoxNameBackNine;
  }

  /**
   * @return the teeBoxNameFrontNine
   */
  public String getTeeBoxNameFrontNine() {
    return teeBoxNameFrontNine;
  }

  /**
   * @return the utcDate
   */
  public long getUtcDate() {
    return utcDate;
  }

  /**
   * @return the yards
   */
  public int getYards() {
    return yards;
  }

  /**
   * @return the posted
   */
  public boolean isPosted() {
    return posted;
  }

}
