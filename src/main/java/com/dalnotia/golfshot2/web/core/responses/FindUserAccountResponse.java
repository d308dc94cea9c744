/*
 * Fills one UserAccount from the UserAccount object and a list of Subscription from the
 * Subscriptions array of the account answer. Any other member, Handicaps included, is passed to
 * DalnotiaWebResponse.
 */
package com.dalnotia.golfshot2.web.core.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.web.DalnotiaWebResponse;
import com.dalnotia.golfshot2.web.core.json.Subscription;
import com.dalnotia.golfshot2.web.core.json.UserAccount;
import com.dalnotia.golfshot2.utils.JsonParserUtils;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The answer to FindUserAccount: the account, its subscriptions and (in Handicaps) its automatic
 * handicaps.
 */
public class FindUserAccountResponse extends DalnotiaWebResponse {

    private static final String USER_ACCOUNT = "UserAccount";
    private static final String SUBSCRIPTIONS = "Subscriptions";

    /**
     * Both fields stay null when their members are absent from the answer, so each must be checked
     * on its own.
     */
    private UserAccount userAccount;
    private List<Subscription> subscriptions;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, USER_ACCOUNT)) {
            // parseObject is used here because this member is a single JSON object, unlike
            // Subscriptions, which is an array.
            userAccount = JsonParserUtils.parseObject(jp, UserAccount.class);
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, SUBSCRIPTIONS)) {
            subscriptions = JsonParserUtils.parseObjectArray(jp, Subscription.class);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public UserAccount getUserAccount() {
        return userAccount;
    }

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }

}
