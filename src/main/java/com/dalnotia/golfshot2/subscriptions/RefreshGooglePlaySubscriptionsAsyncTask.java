/*
 * Background loader that refreshes subscription state from Google Play through the BillingClient
 * passed in. It asks Play for the user's subscription purchases; for each one it sends the
 * purchase token and product id to the app server for receipt verification, retrying up to five
 * times, and hands the response to a processor. It also requests details for one subscription
 * product, picked by whether the user already has Plus, and stores in AppSettings whether that
 * product offers a free pricing phase. Both steps run inside BillingClient callbacks, which set a
 * shared failure flag that loadInBackground returns.
 */
package com.dalnotia.golfshot2.subscriptions;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.core.processors.CreateReceiptVerifyProcessor;
import com.dalnotia.golfshot2.web.core.requests.CreateReceiptVerifyRequest;
import com.dalnotia.golfshot2.web.core.responses.CreateReceiptVerifyResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Boolean result is true when a failure was recorded, false otherwise.
 */
public class RefreshGooglePlaySubscriptionsAsyncTask extends AsyncTaskLoader<Boolean> {

    public static final String TAG =
            RefreshGooglePlaySubscriptionsAsyncTask.class.getSimpleName();

    /**
     * Caps verification calls for one purchase, counting the first attempt, so at most 5 requests
     * are made.
     */
    private static final int MAX_RETRY_COUNT_FOR_SUBSCRIPTION_UPDATE = 5;


    /**
     * Supplied by the caller and only queried here; when it is null all work is skipped and false
     * is returned.
     */
    private final BillingClient mBillingClient;

    public RefreshGooglePlaySubscriptionsAsyncTask(Context context, BillingClient billingClient) {
        super(context);
        mBillingClient = billingClient;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // forceLoad on every start means each onStartLoading runs a fresh load rather than handing
        // back a cached result.
        forceLoad();
    }

    @Override
    public Boolean loadInBackground() {
        // A one-element array so the lambdas can set the flag, since locals captured by a lambda
        // must be effectively final.
        final boolean[] refreshFailedFlag = {false};
        if (mBillingClient != null) {
            /*
             * Gets the subscription purchases and verifies each receipt with the server.
             * queryPurchasesAsync only returns active subscriptions.
             */
            mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), (billingResult, list) -> {
                // Purchases are processed only on an OK response; any other code neither verifies
                // anything nor sets the failure flag.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (int i = 0; i < list.size(); i++) {
                        Purchase purchase = list.get(i);
                        // productId and purchaseToken are read from the purchase's raw JSON; a
                        // missing key throws JSONException, which marks failure and moves on to
                        // the next purchase.
                        String purchaseObject = purchase.getOriginalJson();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(purchaseObject);
                            String purchasedProductId = jsonObject.getString("productId");
                            String receipt = jsonObject.getString("purchaseToken");
                            ArrayList<String> skuList = new ArrayList<String>();
                            skuList.add(purchasedProductId);
                            Bundle params = new Bundle();
                            params.putStringArrayList("ITEM_ID_LIST", skuList);
                            //Silently update the subscription table
                            String authTokenValue = AuthToken.get(getContext());
                            String userAgentValue = UserAgent.get(getContext());
                            String deviceIdValue = DeviceId.get(getContext());
                            // The request carries the current auth token, user agent and device id
                            // along with the receipt token and product id.
                            CreateReceiptVerifyRequest request = new CreateReceiptVerifyRequest(authTokenValue,
                                    userAgentValue, deviceIdValue, receipt, purchasedProductId);
                            CreateReceiptVerifyResponse response = null;
                            // Retries while no response has come back: three failed calls then a
                            // success end with counter 4 and a response, while five failures end
                            // with response null. Each failed call sets the failure flag, even if
                            // a later retry succeeds.
                            int counter = 0;
                            do {
                                try {
                                    response = (CreateReceiptVerifyResponse) DalnotiaServer.startRequestSynchronous(
                                            request);
                                } catch (WebRequestException | IOException
                                        | JSONException ex) {
                                    ex.printStackTrace();
                                    refreshFailedFlag[0] = true;
                                }
                                counter++;
                            } while (response == null
                                    && counter < MAX_RETRY_COUNT_FOR_SUBSCRIPTION_UPDATE);

                            // The response, null if every attempt failed, goes to the processor; a
                            // false result marks the refresh as failed.
                            boolean isSucceeded = new CreateReceiptVerifyProcessor(
                                    getContext()).processResponse(response);
                            if (!isSucceeded)
                                refreshFailedFlag[0] = true;
                            else
                                LogUtility.d(TAG, "UpdateSubscriptionItems: Success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            refreshFailedFlag[0] = true;
                        }
                    }
                }
            });

            /*
             * Queries the details of one subscription product to find out whether a free trial offer
             * is available.
             */
            final String productId;

            // A user who already has Plus is checked against the monthly classic product, anyone
            // else against the yearly one.
            if (Subscription.hasPlusSubscription(getContext()))
                productId = "pro_features_monthly_classic_2021";
            else
                productId = "pro_features_yearly_2021";

            final ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType("subs")
                            .build()
            );

            // query details
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();

            // Check the offers of the product for a free trial
            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams,
                    (billingResult, productDetailsList) -> {
                        // Starts from the stored setting and defaults to available when nothing is
                        // stored.
                        String canUseGooglePlayTrial = AppSettings.getValue(
                                getContext(), "canUseGooglePlayTrial");
                        boolean isFreeTrialAvailable = true;
                        if (StringUtils.isNotEmpty(canUseGooglePlayTrial))
                            isFreeTrialAvailable = AppSettings.yesNoStringToBoolean(
                                    canUseGooglePlayTrial);

                        // For each returned product the offers decide the value, which is then
                        // written back; a product with no offers keeps the starting value.
                        for (ProductDetails productDetails : productDetailsList) {

                            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails
                                    .getSubscriptionOfferDetails();
                            if (offers != null) {
                                // The label lets a free phase end the search across all offers at
                                // once.
                                offerLoop:
                                for (int j = 0; j < offers.size(); j++) {
                                    ProductDetails.SubscriptionOfferDetails offerDetails = productDetails
                                            .getSubscriptionOfferDetails().get(j);
                                    ProductDetails.PricingPhase pricingPhase;

                                    List<ProductDetails.PricingPhase> pricingPhaseList =
                                            offerDetails.getPricingPhases().getPricingPhaseList();

                                    // Each pass reads the offer's first pricing phase: a formatted
                                    // price of Free marks the trial as available and stops the
                                    // search, otherwise availability is set false and the search
                                    // goes on.
                                    for (int k = 0; k < pricingPhaseList.size(); k++) {
                                        pricingPhase = pricingPhaseList.get(0);
                                        if (pricingPhase.getFormattedPrice()
                                                .equalsIgnoreCase("Free")) {
                                            isFreeTrialAvailable = true;
                                            LogUtility.d(TAG,"User has free trial available.");
                                            break offerLoop;
                                        }
                                        isFreeTrialAvailable = false;
                                    }
                                }
                            }

                            // Both outcomes store a yes/no string with the current timestamp; only
                            // the last argument differs, true when no trial is available and false
                            // when one is.
                            String iso8601TimeStamp = DateUtils.iso8601InvariantStringFromCurrentTime();
                            if (!isFreeTrialAvailable) {
                                AppSettings.setValue(getContext(), "canUseGooglePlayTrial",
                                        AppSettings.booleanToYesNoString(false),
                                        iso8601TimeStamp,
                                        true);
                            } else {
                                AppSettings.setValue(getContext(), "canUseGooglePlayTrial",
                                        AppSettings.booleanToYesNoString(true),
                                        iso8601TimeStamp,
                                        false);
                            }
                        }
                    }
            );
        }

        // Returns the shared flag; true means some failure was recorded.
        return refreshFailedFlag[0];
    }
}
