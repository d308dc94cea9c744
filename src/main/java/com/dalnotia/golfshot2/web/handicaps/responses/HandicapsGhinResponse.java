/*
 * Parses the reply to a GHIN request into profile fields: names, email, GHIN number, gender,
 * birthdate, active flag, payment info and two handicaps. The superclass calls parseJsonField once
 * per field name; each matching branch reads its own value and returns true, and the rest go to
 * the superclass. The field set and parsing match HandicapsAccountResponse, except that gender is
 * kept as the raw text sent. This class also has no preferences loader and no exists check.
 */
package com.dalnotia.golfshot2.web.handicaps.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.handicaps.json.PaymentInfo;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * This is a class that represents a JSON response to a GHIN web request.
 */
public class HandicapsGhinResponse extends WebResponse {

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

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, BIRTHDATE)) {
            // The birthdate text is converted to milliseconds by DateUtils.
            birthdate = DateUtils.parseTimeInMilliseconds(jp.nextTextValue());
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, DEFAULT_HANDICAP)) {
            jp.nextToken();
            // The value is negated after moving onto its token, so a server value of 4.5 is stored
            // as -4.5.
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
            // Gender is kept exactly as sent, with no GenderUtils mapping.
            gender = jp.nextTextValue();
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, GHIN_NUMBER)) {
            ghinNumber = jp.nextTextValue();
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, HANDICAP)) {
            // A JSON null gives NaN so callers can tell "no handicap" from zero; otherwise the
            // value is negated, so 8.0 becomes -8.0.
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
        // Unrecognised fields are left to the superclass.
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
     * NaN when the server sent a null handicap, otherwise the negated value.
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
