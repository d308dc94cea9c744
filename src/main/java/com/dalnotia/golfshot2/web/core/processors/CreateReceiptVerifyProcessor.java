/*
 * Replaces the locally stored subscriptions with those from a receipt verification response. After
 * the base validity check and the response's own isValid flag, it deletes every stored
 * subscription through the round DAO. It then inserts each returned subscription with its parsed
 * expiration time. A CaddiePro subscription whose expiration is still in the future turns free
 * mode off.
 */
package com.dalnotia.golfshot2.web.core.processors;

import android.content.Context;

import com.dalnotia.golfshot2.aa.db.entity.SubscriptionEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.web.DalnotiaWebResponseProcessor;
import com.dalnotia.golfshot2.web.core.json.Subscription;
import com.dalnotia.golfshot2.web.core.responses.CreateReceiptVerifyResponse;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Stores the subscriptions returned by a receipt verification.
 */
public class CreateReceiptVerifyProcessor extends DalnotiaWebResponseProcessor<CreateReceiptVerifyResponse> {
    
    final static String TAG = "CreateReceiptVerifyProcessor";

    private Context context;

    public CreateReceiptVerifyProcessor(Context context) {
        this.context = context;
    }

    @Override
    public boolean processResponse(CreateReceiptVerifyResponse response) {
        if (!isResponseValid(response)) {
            return false;
        }

        // isResponseValid is the base-class check. This second check is the response's own verdict
        // on the receipt and SKU.
        if (!response.isValid()) {
            setFailedMessage("Invalid receipt/sku passed");
            return false;
        }

        List<Subscription> subscriptions = response.getSubscriptions();
        // An empty list passes this check. The table is then cleared and the method returns true
        // with no subscriptions stored.
        if (subscriptions == null) {
            setFailedMessage("Invalid subscription set received");
            return false;
        }

        Golfshot golfshot = Golfshot.getInstance();
        // All subscriptions are deleted before any entry is validated. A response whose third
        // entry has an empty type therefore returns false with the table holding only the first
        // two entries.
        golfshot.roundDao.deleteAllSubscriptions();

        for (Subscription subscription : subscriptions) {
            if (StringUtils.isEmpty(subscription.type)) {
                LogUtility.d(TAG, "Invalid subscription type received");
                setFailedMessage("Invalid subscription type received");
                return false;
            }

            if (StringUtils.isEmpty(subscription.expires)) {
                LogUtility.d(TAG, "Invalid subscription expiration received");
                setFailedMessage("Invalid subscription expiration received");
                return false;
            }

            // Determine if the subscriptions are valid
            long now = Calendar.getInstance().getTimeInMillis();
            // now is read again for each entry. An expiration equal to now, in milliseconds, does
            // not count as active below.
            long expiration = DateUtils.parseTimeInMilliseconds(subscription.expires);

            SubscriptionEntity subscriptionEntity = new SubscriptionEntity();
            subscriptionEntity.expiration = expiration;
            subscriptionEntity.type = subscription.type;
            golfshot.roundDao.insertSubscription(subscriptionEntity);

            // The type match is case-sensitive. Only CaddiePro affects free mode, and this method
            // never turns free mode back on.
            if (subscription.type.equals("CaddiePro")) {

                // Disable free mode if we have a valid subscription.
                if (expiration > now) {
                    // The name is fully qualified because this file imports the JSON Subscription
                    // class under the same simple name.
                    com.dalnotia.golfshot2.subscriptions.Subscription.setFreeMode(context, false);
                }
            }

            LogUtility.i(TAG, String.format("Inserted subscription %s, expires %s",
                    subscription.type, subscription.expires));
        }

        return true;
    }
}
