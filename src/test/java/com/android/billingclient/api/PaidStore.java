package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * For the tests alone: what the Play store reports after a purchase, which the stand-in's store
 * (stubs/com/android/billingclient) never makes.
 */
public final class PaidStore {

    private PaidStore() {
    }

    public static BillingResult ok() {
        return BillingResult.of(BillingClient.BillingResponseCode.OK, "");
    }

    /** A purchased subscription as the store describes it. */
    public static Purchase purchase(String sku, String token) throws JSONException {
        return new Purchase(new JSONObject().put("productId", sku).put("purchaseToken", token)
                .put("purchaseState", 0).toString(), "");
    }
}
