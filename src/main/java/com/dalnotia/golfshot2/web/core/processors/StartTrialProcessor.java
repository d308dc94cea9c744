/*
 * Turns a start-trial response into subscription rows through the shared round DAO. Unlike
 * SubscriptionProcessor, it deletes nothing first, so the trials are added to whatever
 * subscriptions are already stored.
 */
package com.dalnotia.golfshot2.web.core.processors;

import com.dalnotia.golfshot2.aa.db.entity.SubscriptionEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.web.DalnotiaWebResponseProcessor;
import com.dalnotia.golfshot2.web.core.json.Subscription;
import com.dalnotia.golfshot2.web.core.responses.StartTrialResponse;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Stores the trial subscriptions that the service started. A trial counts as started only when at
 * least one came back.
 */
public class StartTrialProcessor extends DalnotiaWebResponseProcessor<StartTrialResponse> {

    @Override
    public boolean processResponse(StartTrialResponse response) {
        if (!isResponseValid(response)) {
            return false;
        }

        List<Subscription> trials = response.getTrialSubscriptions();
        // Empty and null lists both fail here, before anything is written.
        if (trials == null || trials.isEmpty()) {
            setFailedMessage("No trial was started");
            return false;
        }

        Golfshot golfshot = Golfshot.getInstance();
        for (Subscription trial : trials) {
            // Trials are checked one at a time while inserting. When one is invalid, the trials
            // before it are already stored and the call still returns false.
            if (StringUtils.isEmpty(trial.type) || StringUtils.isEmpty(trial.expires)) {
                setFailedMessage("Invalid trial subscription received");
                return false;
            }
            SubscriptionEntity subscriptionEntity = new SubscriptionEntity();
            subscriptionEntity.type = trial.type;
            // The expiry text is turned into milliseconds by DateUtils before it is stored.
            subscriptionEntity.expiration = DateUtils.parseTimeInMilliseconds(trial.expires);
            golfshot.roundDao.insertSubscription(subscriptionEntity);
        }
        return true;
    }

}
