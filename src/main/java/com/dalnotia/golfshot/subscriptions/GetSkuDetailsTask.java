package com.dalnotia.golfshot.subscriptions;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Task that handles contacting the In App Billing API to get the SKU
 * details for the specified products.
 */
public class GetSkuDetailsTask extends AsyncTaskLoader<HashMap<String, SkuDetails>> {
	
	public static final String TAG = GetSkuDetailsTask.class.getSimpleName();
	
	private ArrayList<String> skus;
	private IInAppBillingService billingService;
	
	/**
	 * Cached result, null until the first load finishes. It is set even when empty, so later
	 * starts deliver it without loading again.
	 */
	HashMap<String, SkuDetails> skuDetails;
	
	/**
	 * Initializes an instance of {@link GetSkuDetailsTask}. 
	 * @param context An Android context.
	 * @param billingService The billing service.
	 * @param skus The items to fetch details for.
	 */
	public GetSkuDetailsTask(Context context, IInAppBillingService billingService, ArrayList<String> skus) {
		super(context);
		this.billingService = billingService;
		this.skus = skus;
	}
	
    /**
     * Executes each time we start loading.
     */
    @Override
    protected void onStartLoading() {
        // Do we have any SKU details yet?
        if (skuDetails == null) {
        	// Nope, start loading...
            forceLoad();
        } else {
        	// Yes, return what we have.
            deliverResult(skuDetails);
        }
    }

    /**
     * Loads the SKU details from in app billing.
     */
	@Override
	public HashMap<String, SkuDetails> loadInBackground() {
		skuDetails = getSkuDetails();
		return skuDetails;
	}

	/**
	 * Always returns a map, never null. A remote failure or a non-zero response code gives an
	 * empty map, and an entry that fails to parse is left out. Entries are keyed by SKU, so a
	 * repeated SKU keeps the last one.
	 */
	private HashMap<String, SkuDetails> getSkuDetails() {
        HashMap<String, SkuDetails> skus = new HashMap<String, SkuDetails>();
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", this.skus);
		
		Bundle skuDetails = null;
		try {
			// 3 is the billing API version. "subs" limits the query to subscription SKUs and must
			// match the type given to SkuDetails below.
			skuDetails = billingService.getSkuDetails(3, getContext().getPackageName(), "subs", querySkus);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		if (skuDetails != null) {
			int response = skuDetails.getInt("RESPONSE_CODE");
			// 0 is the billing API's OK response code.
			if (response == 0) {
				ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
				Log.i(TAG, String.format("%s responses.", responseList.size()));
				for (String thisResponse : responseList) {
					SkuDetails d;
					try {
						d = new SkuDetails("subs", thisResponse);
						skus.put(d.getSku(), d);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				Log.e(TAG, "Error contacting Google: " + response);
			}
		}
		
		return skus;
	}

}
