/*
 * Reads a facility record from a JSON object stream: its name, id, city and state as strings, a
 * nested location, and a list of tee boxes. inflate advances token by token to the closing brace
 * and fills each field when its key appears. Fields whose key never appears stay null.
 */
package com.dalnotia.golfshot2.web.handicaps.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;
import com.dalnotia.golfshot2.web.core.json.Location;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Encapsulates a facility.
 */
public class Facility extends WebJsonObject {

  private static final String CITY = "city";
  private static final String ID = "id";
  private static final String LOCATION = "location";
  private static final String NAME = "name";
  private static final String STATE = "state";
  private static final String TEEBOXES = "teeboxes";

  private String city;
  private String id;
  private Location location;
  private String name;
  private String state;
  private List<TeeBox> teeBoxes;

  @Override
  public void inflate(JsonParser parser) throws IOException {
    String fieldName;
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
        fieldName = parser.getCurrentName();
        // Unlike the other keys, city is compared case-sensitively, so a "City" key is not picked
        // up and its value token is passed over.
        if (StringUtils.equals(fieldName, CITY)) {
          city = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, ID)) {
          id = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, LOCATION)) {
          location = new Location();
          // The parser is handed over while still on the location field name, and Location reads
          // the nested value from there.
          location.inflate(parser);
        } else if (StringUtils.equalsIgnoreCase(fieldName, NAME)) {
          name = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, STATE)) {
          state = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, TEEBOXES)) {
          // JsonParserUtils builds TeeBox objects from the array that follows the key. The
          // resulting list replaces any list set earlier.
          teeBoxes = JsonParserUtils.parseObjectArray(parser, TeeBox.class);
        }
      }
    }
  }

  /**
   * @return the city
   */
  public String getCity() {
    return city;
  }

  /**
   * @return the id
   */
  public String getId() {
    return id;
  }

  /**
   * @return the location
   */
  public Location getLocation() {
    return location;
  }

  /**
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * @return the state
   */
  public String getState() {
    return state;
  }

  /**
   * @return the teeBoxes
   */
  public List<TeeBox> getTeeBoxes() {
    return teeBoxes;
  }

}
