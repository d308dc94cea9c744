/*
 * Reads a region record of country and state codes and names from a JSON object stream into four
 * string fields. inflate steps through tokens to the closing brace, matching keys without regard
 * to case. The getters return null for keys that never appeared or whose values were not strings.
 */
package com.dalnotia.golfshot2.web.handicaps.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * Encapsulates a region.
 */
public class Region extends WebJsonObject {

  private static final String COUNTRY_CODE = "countryCode";
  private static final String COUNTRY_NAME = "countryName";
  private static final String STATE_CODE = "stateCode";
  private static final String STATE_NAME = "stateName";

  private String countryCode;
  private String countryName;
  private String stateCode;
  private String stateName;

  @Override
  public void inflate(JsonParser parser) throws IOException {
    String fieldName;
    // Only FIELD_NAME tokens are acted on, so the value token of an unknown key is passed over on
    // the next pass.
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
        fieldName = parser.getCurrentName();
        if (StringUtils.equalsIgnoreCase(fieldName, COUNTRY_CODE)) {
          // nextTextValue advances onto the value and yields null unless it is a JSON string.
          countryCode = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, COUNTRY_NAME)) {
          countryName = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, STATE_CODE)) {
          stateCode = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, STATE_NAME)) {
          stateName = parser.nextTextValue();
        }
      }
    }
  }

  /**
   * @return the countryCode
   */
  public String getCountryCode() {
    return countryCode;
  }

  /**
   * @return the countryName
   */
  public String getCountryName() {
    return countryName;
  }

  /**
   * @return the stateCode
   */
  public String getStateCode() {
    return stateCode;
  }

  /**
   * @return the stateName
   */
  public String getStateName() {
    return stateName;
  }

}
