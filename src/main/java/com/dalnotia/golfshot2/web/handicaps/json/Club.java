/*
 * Reads a club record from a JSON object stream into seven string fields and lets it pass between
 * Android components as a Parcelable. inflate walks tokens to the closing brace, matches field
 * names without regard to case, and keeps each string value. writeToParcel and the Parcel
 * constructor must handle the same seven fields in the same order, and CREATOR rebuilds instances
 * through that constructor. The getters return whatever was last read, or null for a field that
 * was never seen.
 */
package com.dalnotia.golfshot2.web.handicaps.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;
import com.dalnotia.golfshot2.web.core.json.Location;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * Encapsulates a club.
 */
public class Club extends WebJsonObject implements Parcelable {

  /**
   * These are the JSON keys that inflate looks for. Because matching ignores case, "Address" or
   * "ADDRESS" fill the same field as "address".
   */
  private static final String ADDRESS = "address";
  private static final String ASSOCIATION = "association";
  private static final String CITY = "city";
  private static final String DISTANCE = "distance";
  private static final String ID = "id";
  private static final String LOCATION = "location";
  private static final String NAME = "name";
  private static final String POSTAL_CODE = "postalCode";
  private static final String STATE = "state";

  private String address;
  private String association;
  private String city;
  private String id;
  private String name;
  private String postalCode;
  private String state;

  @Override
  public void inflate(JsonParser parser) throws IOException {
    String fieldName;
    // The parser must be on or just before the object's first field. Each pass advances one token,
    // and only FIELD_NAME tokens are acted on, so the scalar value of a key not listed below is
    // passed over.
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
        fieldName = parser.getCurrentName();
        if (StringUtils.equalsIgnoreCase(fieldName, ADDRESS)) {
          // nextTextValue moves onto the value and returns its text only for a JSON string, so a
          // number or null value leaves the field null.
          address = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, ASSOCIATION)) {
          association = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, CITY)) {
          city = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, DISTANCE)) {
          // The distance value is stepped over without being stored.
          parser.nextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, ID)) {
          id = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, LOCATION)) {
          Location location = new Location();
          // Location.inflate receives the parser while it still sits on the location field name.
          location.inflate(parser);
        } else if (StringUtils.equalsIgnoreCase(fieldName, NAME)) {
          name = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, POSTAL_CODE)) {
          postalCode = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, STATE)) {
          state = parser.nextTextValue();
        }
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel destination, int flags) {
    // Fields are written in the order Club(Parcel) reads them: address, association, city, id,
    // name, postalCode, state. Changing one side alone shifts every later field.
    destination.writeString(address);
    destination.writeString(association);
    destination.writeString(city);
    destination.writeString(id);
    destination.writeString(name);
    destination.writeString(postalCode);
    destination.writeString(state);
  }

  /**
   * Constructor for Club.
   */
  public Club(Parcel in) {
    address = in.readString();
    association = in.readString();
    city = in.readString();
    id = in.readString();
    name = in.readString();
    postalCode = in.readString();
    state = in.readString();
  }

  /**
   * Android looks up this static field by name to rebuild a Club from a Parcel.
   */
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    /**
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    @Override
    public Club createFromParcel(Parcel in) {
      return new Club(in);
    }

    /**
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    @Override
    public Club[] newArray(int size) {
      return new Club[size];
    }
  };

  /**
   * Default constructor.
   */
  public Club() {

  }

  /**
   * @return the address
   */
  public String getAddress() {
    return address;
  }

  /**
   * @return the association
   */
  public String getAssociation() {
    return association;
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
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * @return the postalCode
   */
  public String getPostalCode() {
    return postalCode;
  }

  /**
   * @return the state
   */
  public String getState() {
    return state;
  }

}
