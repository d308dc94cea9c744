// Stand-in for the in-app billing v3 helper SkuDetails (com.android.vending.billing, not served here):
// one product's store listing, read from the JSON the billing service answers with.
package com.android.vending.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String itemType, String json) throws JSONException {
        this.json = new JSONObject(json);
    }

    public String getSku() {
        return json.optString("productId");
    }
}
