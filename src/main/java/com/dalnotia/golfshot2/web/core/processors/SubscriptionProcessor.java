/*
 * Validates the account's subscription list, wipes the stored subscriptions through the shared
 * round DAO and inserts each entry. It switches free mode off when it meets an unexpired
 * CaddiePro. A null list fails before anything is deleted, while an empty list deletes everything
 * and succeeds.
 */
package com.dalnotia.golfshot2.web.core.processors;

import android.content.Context;

import com.dalnotia.golfshot2.aa.db.entity.SubscriptionEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.web.DalnotiaWebResponseProcessor;
import com.dalnotia.golfshot2.web.core.json.Subscription;
import com.dalnotia.golfshot2.web.core.responses.FindUserAccountResponse;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Replaces the stored subscriptions with the account's, as CreateReceiptVerifyProcessor does for a
 * verified receipt.
 */
public class SubscriptionProcessor extends DalnotiaWebResponseProcessor<FindUserAccountResponse> {

    private final Context context;

    public SubscriptionProcessor(Context context) {
        this.context = context;
    }

    @Override
    public boolean processResponse(FindUserAccountResponse response) {
        if (!isResponseValid(response)) {
            return false;
        }

        List<Subscription> subscriptions = response.getSubscriptions();
        if (subscriptions == null) {
            setFailedMessage("Invalid subscription set received");
            return false;
        }

        Golfshot golfshot = Golfshot.getInstance();
        // Deletion comes before the entries are checked, so an invalid entry leaves the table
        // holding only the entries before it.
        golfshot.roundDao.deleteAllSubscriptions();

        // Taken once, so every entry is compared with the same instant.
        long now = System.currentTimeMillis();
        for (Subscription subscription : subscriptions) {
            if (StringUtils.isEmpty(subscription.type) || StringUtils.isEmpty(subscription.expires)) {
                setFailedMessage("Invalid subscription received");
                return false;
            }

            long expiration = DateUtils.parseTimeInMilliseconds(subscription.expires);
            SubscriptionEntity subscriptionEntity = new SubscriptionEntity();
            subscriptionEntity.expiration = expiration;
            subscriptionEntity.type = subscription.type;
            golfshot.roundDao.insertSubscription(subscriptionEntity);

            // As for a verified receipt, only an unexpired CaddiePro turns free mode off.
            if (subscription.type.equals("CaddiePro") && expiration > now) {
                // Free mode is only ever switched off here. An expired CaddiePro (expiration not
                // after now) or any other type leaves it as it is, and the type match is
                // case-sensitive, so "caddiepro" does not count.
                com.dalnotia.golfshot2.subscriptions.Subscription.setFreeMode(context, false);
            }
        }
        return true;
    }

}
