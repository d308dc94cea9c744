/*
 * Caches the handicap-service account from a GET or POST answer in the default shared preferences;
 * PUT, DELETE and HEAD answers are ignored. storeAccount writes every profile field, plus the card
 * fields when payment info is present, when exists() is true. On a 404 it records that there is no
 * account. Otherwise it writes nothing, and then applies the editor.
 */
package com.dalnotia.golfshot2.web.handicaps.loaders;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.web.WebRequestLoader;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.handicaps.json.PaymentInfo;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsAccountRequest;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsAccountResponse;

/**
 * Loads the account of the handicap service (GET) or creates it with a purchase (POST), and keeps
 * the answer in preferences, where HandicapsAccountResponse.fromPreferences finds it. A 404 means
 * the account has none.
 */
public class HandicapsAccountWebRequestLoader extends WebRequestLoader<WebResponse> {

    public HandicapsAccountWebRequestLoader(Context context, HandicapsAccountRequest request) {
        super(context, request);
    }

    @Override
    protected void processGetResponse(WebResponse response) {
        storeAccount(response);
    }

    @Override
    protected void processPostResponse(WebResponse response) {
        storeAccount(response);
    }

    @Override
    protected void processPutResponse(WebResponse response) {
    }

    @Override
    protected void processDeleteResponse(WebResponse response) {
    }

    @Override
    protected void processHeadResponse(WebResponse response) {
    }

    /**
     * Stores a 2xx account, or marks a 404 as no account; other answers change nothing.
     */
    private void storeAccount(WebResponse data) {
        // Any other response type is ignored, and so is null, since instanceof is false for null.
        if (!(data instanceof HandicapsAccountResponse)) {
            return;
        }
        HandicapsAccountResponse response = (HandicapsAccountResponse) data;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        // Keys are overwritten one by one and old keys are never cleared, so when an answer has no
        // payment info, the card keys from an earlier account stay in preferences.
        if (response.exists()) {
            editor.putBoolean("handicaps_account_exists", true);
            editor.putLong("handicaps_birthdate", response.getBirthdate());
            editor.putString("handicaps_email", response.getEmail());
            editor.putString("handicaps_first_name", response.getFirstName());
            editor.putString("handicaps_gender", response.getGender());
            editor.putString("handicaps_ghin_number", response.getGhinNumber());
            // The handicaps are narrowed from double to float because SharedPreferences has no
            // double type; for example, 12.3 is read back as 12.3f, with float precision.
            editor.putFloat("handicaps_handicap", (float) response.getHandicap());
            editor.putFloat("handicaps_default_handicap", (float) response.getDefaultHandicap());
            editor.putBoolean("handicaps_is_active", response.isActive());
            editor.putString("handicaps_last_name", response.getLastName());
            PaymentInfo paymentInfo = response.getPaymentInfo();
            if (paymentInfo != null) {
                editor.putLong("handicaps_card_expiry", paymentInfo.getCardExpiry());
                editor.putString("handicaps_card_last_4", paymentInfo.getCardLast4());
                editor.putString("handicaps_customer_id", paymentInfo.getCustomerId());
                editor.putString("handicaps_card_first_name", paymentInfo.getFirstName());
                editor.putString("handicaps_card_last_name", paymentInfo.getLastName());
            }
        } else if (response.getResponseCode() == 404) {
            editor.putBoolean("handicaps_account_exists", false);
            editor.putBoolean("handicaps_is_active", false);
        }
        // apply is called once, after all puts, and commits asynchronously; it also runs when no
        // branch added anything.
        editor.apply();
    }

}
