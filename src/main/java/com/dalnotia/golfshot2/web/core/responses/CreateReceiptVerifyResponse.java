/*
 * Reads the Valid flag and the Subscriptions array from the receipt verification answer; other
 * fields go to DalnotiaWebResponse's parseJsonField.
 */
package com.dalnotia.golfshot2.web.core.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.web.DalnotiaWebResponse;
import com.dalnotia.golfshot2.web.core.json.Subscription;
import com.dalnotia.golfshot2.utils.JsonParserUtils;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The answer to CreateReceiptVerify: whether the receipt is valid, and the account's
 * subscriptions.
 */
public class CreateReceiptVerifyResponse extends DalnotiaWebResponse {

    private static final String VALID = "Valid";
    private static final String SUBSCRIPTIONS = "Subscriptions";

    private boolean valid;
    private List<Subscription> subscriptions;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, VALID)) {
            // The parser must first move onto the value, because getValueAsBoolean reads the
            // current token; true, a nonzero integer or the string "true" give true, and anything
            // else gives false.
            jp.nextToken();
            valid = jp.getValueAsBoolean();
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, SUBSCRIPTIONS)) {
            // subscriptions stays null if the answer has no Subscriptions member.
            subscriptions = JsonParserUtils.parseObjectArray(jp, Subscription.class);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public boolean isValid() {
        return valid;
    }

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }

}
