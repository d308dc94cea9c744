/*
 * Builds a HandicapsPaymentInfo in the background from the default SharedPreferences. The name and
 * email use the handicap-specific keys first and fall back to the account keys. The card and
 * customer fields have no fallback.
 */
package com.dalnotia.golfshot2.handicaps.account;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.loader.content.AsyncTaskLoader;
import androidx.preference.PreferenceManager;

public class HandicapsPaymentInfoLoader extends AsyncTaskLoader<HandicapsPaymentInfo> {

    public HandicapsPaymentInfoLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // Forces a load on every start with no cached result, so preferences are read again each
        // time.
        forceLoad();
    }

    @Override
    public HandicapsPaymentInfo loadInBackground() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        HandicapsPaymentInfo paymentInfo = new HandicapsPaymentInfo();

        // Get the name on the card - if it exists
        String firstName = preferences.getString("handicaps_card_first_name", null);
        String lastName = preferences.getString("handicaps_card_last_name", null);
        // Falls back to the account name only when both card name parts are missing; if just one
        // is set, the other stays null.
        if (firstName == null && lastName == null) {
            firstName = preferences.getString("account_first_name", null);
            lastName = preferences.getString("account_last_name", null);
        }
        String nameOnCard = null;
        if (lastName != null) {
            // "Ann" and "Lee" give "Ann Lee", only "Lee" gives "Lee", only "Ann" gives "Ann", and
            // neither gives null.
            nameOnCard = firstName != null ? firstName + " " + lastName : lastName;
        } else {
            nameOnCard = firstName;
        }
        paymentInfo.setNameOnCard(nameOnCard);

        // Get the email address
        String email = preferences.getString("handicaps_email", null);
        if (email != null) {
            paymentInfo.setEmail(email);
        } else {
            paymentInfo.setEmail(preferences.getString("account_email", null));
        }

        // Load the card information
        paymentInfo.setCardNumber(preferences.getString("handicaps_card_last_4", null));
        // A missing expiry defaults to 0.
        paymentInfo.setCardExpiration(preferences.getLong("handicaps_card_expiry", 0));

        // Load the customer id
        paymentInfo.setCustomerId(preferences.getString("handicaps_customer_id", null));

        return paymentInfo;
    }

}
