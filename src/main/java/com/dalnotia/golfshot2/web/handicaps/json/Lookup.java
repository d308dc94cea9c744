/*
 * Reads a JSON object whose keys are course ids and whose values are tee mapping objects,
 * producing one TeeMapping per key in stream order.
 */
package com.dalnotia.golfshot2.web.handicaps.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Lookup extends WebJsonObject {

  /**
   * The list starts empty, so an empty object yields an empty list. Inflating again appends to it,
   * and a repeated course id gives two entries.
   */
  private List<TeeMapping> teeMappings = new ArrayList<TeeMapping>();

  @Override
  public void inflate(JsonParser parser) throws IOException {
    TeeMapping mapping;
    String courseId;

    while (parser.nextToken() != JsonToken.END_OBJECT) {
      if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
        courseId = parser.getCurrentName();

        // Parse the tee mapping for this course
        mapping = new TeeMapping(courseId);
        mapping.inflate(parser);
        teeMappings.add(mapping);
      }
    }
  }

  /**
   * Constructor for Lookup.
   */
  public Lookup() {

  }

  /**
   * @return the teeMappings
   */
  public List<TeeMapping> getTeeMappings() {
    return teeMappings;
  }

}
