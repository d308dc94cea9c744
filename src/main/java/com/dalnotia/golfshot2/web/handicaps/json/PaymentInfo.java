package com.dalnotia.golfshot2.web.handicaps.json;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * Encapsulates payment information.
 */
public class PaymentInfo extends WebJsonObject {

  private static final String CARD_EXPIRY = "cardExpiry";
  private static final String CARD_LAST_4 = "cardLast4";
  private static final String CUSTOMER_ID = "customerId";
  private static final String FIRST_NAME = "firstName";
  private static final String LAST_NAME = "lastName";

  /**
   * Stays 0 when no expiry has been parsed or stored.
   */
  private long cardExpiry;
  private String cardLast4;
  private String customerId;
  private String firstName;
  private String lastName;

  /**
   * Unknown keys leave fields untouched, and a repeated key keeps its last value.
   */
  @Override
  public void inflate(JsonParser parser) throws IOException {
    String fieldName;
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
        fieldName = parser.getCurrentName();
        // cardExpiry must match in exact case, unlike the other keys. Its string value is
        // converted by DateUtils into a millisecond time.
        if (StringUtils.equals(fieldName, CARD_EXPIRY)) {
          cardExpiry = DateUtils.parseTimeInMilliseconds(parser.nextTextValue());
        } else if (StringUtils.equalsIgnoreCase(fieldName, CARD_LAST_4)) {
          cardLast4 = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, CUSTOMER_ID)) {
          customerId = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, FIRST_NAME)) {
          firstName = parser.nextTextValue();
        } else if (StringUtils.equalsIgnoreCase(fieldName, LAST_NAME)) {
          lastName = parser.nextTextValue();
        }
      }
    }
  }

  /**
   * @return the cardExpiry
   */
  public long getCardExpiry() {
    return cardExpiry;
  }

  /**
   * @return the cardLast4
   */
  public String getCardLast4() {
    return cardLast4;
  }

  /**
   * @return the customerId
   */
  public String getCustomerId() {
    return customerId;
  }

  /**
   * @return the firstName
   */
  public String getFirstName() {
    return firstName;
  }

  /**
   * @return the lastName
   */
  public String getLastName() {
    return lastName;
  }

  /**
   * Gets payment information from preferences.
   *
   * @param preferences a SharedPreferences instance.
   * @return a PaymentInfo object or null if the preferences don't contain payment info
   *         preferences.
   */
  public static PaymentInfo fromPreferences(SharedPreferences preferences) {
    // Determine if the preferences contain payment info
    boolean hasInfo = preferences.contains("handicaps_card_expiry")
        || preferences.contains("handicaps_card_last_4")
        || preferences.contains("handicaps_customer_id")
        || preferences.contains("handicaps_card_first_name")
        || preferences.contains("handicaps_card_last_name");
    // Any one of the five keys is enough to build an object. Keys that are absent come back as 0
    // for the expiry and null for the strings.
    if (hasInfo) {
      // Create the object and populate it with the values
      PaymentInfo paymentInfo = new PaymentInfo();
      // handicaps_card_expiry must be stored as a long and the other keys as strings. A value of
      // another type under any of these keys makes getLong or getString throw ClassCastException.
      paymentInfo.cardExpiry = preferences.getLong("handicaps_card_expiry", 0);
      paymentInfo.cardLast4 = preferences.getString("handicaps_card_last_4", null);
      paymentInfo.customerId = preferences.getString("handicaps_customer_id", null);
      paymentInfo.firstName = preferences.getString("handicaps_card_first_name", null);
      paymentInfo.lastName = preferences.getString("handicaps_card_last_name", null);
      return paymentInfo;
    }
    // Return null if there are not payment info preferences
    return null;
  }

}
