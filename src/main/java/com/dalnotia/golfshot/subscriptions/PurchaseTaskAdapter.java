package com.dalnotia.golfshot.subscriptions;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.android.vending.billing.SkuDetails;
import com.fiksu.asotracking.FiksuTrackingManager;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.common.json.JsonCollection;
import com.dalnotia.common.json.JsonTaskAdapter;
import com.dalnotia.golfshot.DateUtility;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.provider.Subscriptions;

import java.util.Currency;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the receipt verification response into local subscription rows, then reports the purchase
 * to Fiksu and Google Analytics. Returns true only when the server reports success with a
 * subscriptions list.
 */
public class PurchaseTaskAdapter implements JsonTaskAdapter<Boolean> {

	public static final String TAG = PurchaseWriter.class.getSimpleName();

	private HashMap<String, SkuDetails> skuDetailsMap;
	private Context mContext;
	private String sku;

	/**
	 * Initializes a new instance of {@link PurchaseTaskAdapter}.
	 * @param context An Android context.
	 * @param skuDetailsMap The SKU details keyed by SKU.
	 * @param sku The purchased SKU.
	 */
	public PurchaseTaskAdapter(Context context, HashMap<String, SkuDetails> skuDetailsMap, String sku) {
		mContext = context;
		this.skuDetailsMap = skuDetailsMap;
		this.sku = sku;
	}

	@Override
	public Boolean adapt(JsonCollection jsonCollection) {
		boolean succeeded = false;

		// Only the CreateReceiptVerify entry is read. Without it the result is false.
		JSONObject json = jsonCollection.getAsObject("https://app.dalnotia.com/api/CreateReceiptVerify");
		if (json != null) {
			JSONObject dalnotiaResponse = json;

			try {
				if (dalnotiaResponse != null) {
					Log.i(TAG, "Response received");
					boolean success = dalnotiaResponse.optBoolean("Success");
					Log.i(TAG, String.format("Success %s", success));

					if (success) {

						// getJSONArray throws when the key is missing, and the catch below then
						// leaves the result false.
						JSONArray subscriptions = dalnotiaResponse.getJSONArray("Subscriptions");
						if (subscriptions != null) {
							Log.i(TAG, String.format("Found %s subscriptions", subscriptions.length()));
							// Iterating through each json array value,
							for (int i = 0; i < subscriptions.length(); i++) {
								JSONObject subscription = subscriptions.getJSONObject(i);
								String type = subscription.optString("Type");
								String timeString = subscription.optString("Expires");
								Log.i(TAG, String.format("Type is %s, expires on %s", type, timeString));

								// Entries without an expiry are skipped and leave their stored row
								// untouched.
								if (StringUtils.isNotEmpty(timeString)) {
									Date date = DateUtility.jsonDateFromString(timeString);
									long subscriptionExpires = date.getTime();
									// Attempt an update, then an insert.
									Log.i(TAG, "Updating or inserting into local subscription table");
									// Format the values.
									ContentValues values = new ContentValues();
									values.put("type", type);
									values.put("expiration", subscriptionExpires);
									// Update first.
									int updatedRows = mContext.getContentResolver().update(Subscriptions.CONTENT_URI, values, "type=?", new String[]{type});
									if (updatedRows == 0) {
										// Since we didn't update anything then we must need to
										// insert the data instead.
										Log.i(TAG, "inserted");
										mContext.getContentResolver().insert(Subscriptions.CONTENT_URI, values);
									} else {
										Log.i(TAG, "updated");
									}
								}
							}
							// The tracking below runs once per response, after all rows are
							// written.
							succeeded = true;

							// Send a conversion event to Fiksu.
							Log.i(TAG, "Preparing to contact Fiksu");
							SkuDetails details = skuDetailsMap.get(sku);
							String skuPrice = details.getPrice();
							double price = getDoubleFromPriceString(skuPrice);
							Log.i(TAG, "Preparing to contact Fiksu");
							Log.i(TAG, String.format("Price is %s", price));
							// The currency comes from the device locale, not from the SKU price
							// string.
							Currency currency = Currency.getInstance(mContext.getResources().getConfiguration().locale);
							String currencyCode = null;
							if (currency != null) {
								currencyCode = currency.getCurrencyCode();
							}
							Log.i(TAG, String.format("Currency is %s", currencyCode));
							Log.i(TAG, "Fiksu contacted");
							FiksuTrackingManager.uploadPurchaseEvent(mContext, "", price, currencyCode);
							Golfshot.getGaTracker().send(MapBuilder.createEvent("Purchase", "Purchase", sku, null).build());
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return succeeded;
	}

	/**
	 * Parses the numeric end of a price string (example: $10.00) by trying ever longer suffixes
	 * until one no longer parses (example: 10.00).
	 * @param priceString The price string (example: $10.00)
	 * @return The double (example: 10.00)
	 */
	private double getDoubleFromPriceString(String priceString) {
		double price = 0;
		if (StringUtils.isNotEmpty(priceString)) {
			// Grow the suffix one character at a time, keeping the last value that parsed.
			for (int i = 1; i < priceString.length(); i++) {
				double d;
				try {
					// Example "$10.00": the suffixes "0", "00", ".00", "0.00" and "10.00" all
					// parse, giving 10.0. The loop stops before the whole string. A string whose
					// last character is not numeric returns 0.
					d = Double.valueOf(StringUtils.right(priceString, i));
					price = d;
				} catch (NumberFormatException e) {
					return price;
				}
			}
		}
		return price;
	}

}
