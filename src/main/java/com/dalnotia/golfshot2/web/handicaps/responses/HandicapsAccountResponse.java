/*
 * Holds a handicap account profile, filled either by parsing server JSON field by field or by
 * reading saved values from SharedPreferences. The superclass calls parseJsonField once per field
 * name; each matching branch reads the value itself and returns true, and unmatched names are
 * passed to the superclass. Handicap values from the server are negated before they are stored.
 * exists() judges success by response code, and fromPreferences sets that code from a stored flag,
 * so cached and live responses are checked the same way.
 */
package com.dalnotia.golfshot2.web.handicaps.responses;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.account.GenderUtils;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.handicaps.json.PaymentInfo;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public class HandicapsAccountResponse extends WebResponse {

    private static final String BIRTHDATE = "birthdate";
    private static final String DEFAULT_HANDICAP = "defaultHandicap";
    private static final String EMAIL = "email";
    private static final String FIRST_NAME = "firstName";
    private static final String GENDER = "gender";
    private static final String GHIN_NUMBER = "ghinNumber";
    private static final String HANDICAP = "handicap";
    private static final String IS_ACTIVE = "isActive";
    private static final String LAST_NAME = "lastName";
    private static final String PAYMENT_INFO = "paymentInfo";

    private long birthdate;
    private double defaultHandicap;
    private String email;
    private String firstName;
    private String gender;
    private String ghinNumber;
    private double handicap;
    private boolean isActive;
    private String lastName;
    private PaymentInfo paymentInfo;

    public HandicapsAccountResponse() {
        setTimeout(15000);
    }

    /**
     * Builds a response without a network call; missing keys fall back to 0, null or false. Both
     * handicaps are stored as floats, so they come back with float precision after widening to
     * double.
     */
    public static HandicapsAccountResponse fromPreferences(SharedPreferences sp) {
        HandicapsAccountResponse response = new HandicapsAccountResponse();
        response.birthdate = sp.getLong("handicaps_birthdate", 0L);
        response.email = sp.getString("handicaps_email", null);
        response.firstName = sp.getString("handicaps_first_name", null);
        // Gender goes through GenderUtils.fromValue here, the same as in the JSON path.
        response.gender = GenderUtils.fromValue(sp.getString("handicaps_gender", null));
        response.ghinNumber = sp.getString("handicaps_ghin_number", null);
        response.handicap = sp.getFloat("handicaps_handicap", 0.0F);
        response.defaultHandicap = sp.getFloat("handicaps_default_handicap", 0.0F);
        response.isActive = sp.getBoolean("handicaps_is_active", false);
        response.lastName = sp.getString("handicaps_last_name", null);
        response.paymentInfo = PaymentInfo.fromPreferences(sp);
        // The stored flag becomes a status code: true gives 200, so exists() returns true, and
        // false or a missing key gives 404, so exists() returns false.
        response.responseCode = sp.getBoolean("handicaps_account_exists", false) ? 200 : 404;
        return response;
    }

    public boolean exists() {
        // True for codes from 200 up to 298; for example 200 gives true and 404 gives false.
        return getResponseCode() >= 200 && getResponseCode() < 299;
    }

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, BIRTHDATE)) {
            // The birthdate text is converted to milliseconds by DateUtils.
            birthdate = DateUtils.parseTimeInMilliseconds(jp.nextTextValue());
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, DEFAULT_HANDICAP)) {
            // The parser is moved onto the value token before it is read, and the value is
            // negated, so a server value of 4.5 is stored as -4.5.
            jp.nextToken();
            defaultHandicap = jp.getDoubleValue() * -1;
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, EMAIL)) {
            email = jp.nextTextValue();
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, FIRST_NAME)) {
            firstName = jp.nextTextValue();
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, GENDER)) {
            gender = GenderUtils.fromValue(jp.nextTextValue());
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, GHIN_NUMBER)) {
            ghinNumber = jp.nextTextValue();
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, HANDICAP)) {
            // A JSON null is stored as NaN rather than 0, so callers can tell "no handicap" from
            // zero with Double.isNaN; any other value is negated, so 12.3 becomes -12.3.
            if (jp.nextToken() != JsonToken.VALUE_NULL) {
                handicap = jp.getDoubleValue() * -1;
            } else {
                handicap = Double.NaN;
            }
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, IS_ACTIVE)) {
            isActive = jp.nextBooleanValue();
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, LAST_NAME)) {
            lastName = jp.nextTextValue();
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, PAYMENT_INFO)) {
            // The nested object is parsed into a PaymentInfo by JsonParserUtils.
            paymentInfo = JsonParserUtils.parseObject(jp, PaymentInfo.class);
            return true;
        }
        // Unrecognised fields are left to the superclass to handle or skip.
        return super.parseJsonField(jp, fieldName);
    }

    public long getBirthdate() {
        return birthdate;
    }

    public double getDefaultHandicap() {
        return defaultHandicap;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getGhinNumber() {
        return ghinNumber;
    }

    /**
     * NaN when the server sent a null handicap; otherwise the negated server value, or the stored
     * float when built from preferences.
     */
    public double getHandicap() {
        return handicap;
    }

    public String getLastName() {
        return lastName;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public boolean isActive() {
        return isActive;
    }

}
