/*
 * Reads the TrialSubscriptions array of the start-trial answer into a list of Subscription
 * objects; StartTrialRequest creates it, and any other field goes to DalnotiaWebResponse.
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
 * The answer to StartTrial: the trial subscriptions that were started.
 */
public class StartTrialResponse extends DalnotiaWebResponse {

    private static final String TRIAL_SUBSCRIPTIONS = "TrialSubscriptions";

    /**
     * Null when the answer has no TrialSubscriptions member in any letter case; it uses the same
     * Subscription type as the account and receipt answers.
     */
    private List<Subscription> trialSubscriptions;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, TRIAL_SUBSCRIPTIONS)) {
            trialSubscriptions = JsonParserUtils.parseObjectArray(jp, Subscription.class);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public List<Subscription> getTrialSubscriptions() {
        return trialSubscriptions;
    }

}
