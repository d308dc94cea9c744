/*
 * Holds one course id, given at construction, and a map from each key of a JSON object to its
 * string value.
 */
package com.dalnotia.golfshot2.web.handicaps.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;
import java.util.HashMap;

public class TeeMapping extends WebJsonObject {

  private String courseId;
  private HashMap<String, String> teeMapping;

  @Override
  public void inflate(JsonParser parser) throws IOException {
    String fieldName;

    while (parser.nextToken() != JsonToken.END_OBJECT) {
      if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
        fieldName = parser.getCurrentName();
        // A repeated key keeps its last value, and a non-string value is stored as null. The map
        // must already exist, which the constructor ensures.
        teeMapping.put(fieldName, parser.nextTextValue());
      }
    }
  }

  /**
   * Constructor for TeeMapping.
   */
  public TeeMapping(String courseId) {
    this.courseId = courseId;
    teeMapping = new HashMap<String, String>();
  }

  /**
   * @return the courseId
   */
  public String getCourseId() {
    return courseId;
  }

  /**
   * @return the teeMapping
   */
  public HashMap<String, String> getTeeMapping() {
    // Returns the live map, so changes made by callers affect this object.
    return teeMapping;
  }

}
