package com.dalnotia.golfshot2.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.subscriptions.UpgradeActivity;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics tracker for Adjust.  Used for Attribution tracking among
 * other metrics.
 */
public final class AdjustTracker implements Application.ActivityLifecycleCallbacks, OnAttributionChangedListener {

	/**
	 * This fixed USD amount is reported as revenue for every handicap purchase; it is not read
	 * from the purchase itself.
	 */
	private static final double HANDICAP_PURCHASE_PRICE = 65.0; // Handicap purchase price (USD)

	// Adjust event tokens
	private static final String SIGN_UP = "wevww1";
	private static final String HANDICAP = "nlxmmp";
	private static final String TEE_TIME = "3on11r";

	/**
	 * Each instance starts Adjust and registers its own lifecycle callbacks, so only one should be
	 * created per Application. Pause and resume from every activity then drive Adjust's session
	 * tracking.
	 */
	public AdjustTracker(Application application) {

	    LogLevel logLevel = LogLevel.SUPRESS;

        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;

        // The final true lets the SUPRESS log level take effect.
        AdjustConfig config = new AdjustConfig(application, appToken, environment, true);
        config.setLogLevel(logLevel);

        // Set up callback for Adjust attribution data
        config.setOnAttributionChangedListener(this);

        // The log level and attribution listener are set before Adjust.onCreate so they are part
        // of the config it starts with.
        Adjust.onCreate(config);

        application.registerActivityLifecycleCallbacks(this);
    }

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
		Adjust.onPause();
	}

	@Override
	public void onActivityResumed(Activity activity) {
		Adjust.onResume();
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

    /**
     * Called by Adjust when attribution changes. Only non-empty fields are copied, under "adjust_"
     * keys, and the result is sent as super properties. A null attribution sends nothing; one with
     * every field empty sends an empty object.
     */
    public void onAttributionChanged(AdjustAttribution attribution) {

        // Pass the Adjust attribution values on as super properties
        if (attribution != null) {
            try {
                JSONObject json = new JSONObject();

                if (StringUtils.isNotEmpty(attribution.trackerToken)) {
                    json.put("adjust_trackerToken", attribution.trackerToken);
                }

                if (StringUtils.isNotEmpty(attribution.trackerName)) {
                    json.put("adjust_trackerName", attribution.trackerName);
                }

                if (StringUtils.isNotEmpty(attribution.network)) {
                    json.put("adjust_network", attribution.network);
                }

                if (StringUtils.isNotEmpty(attribution.campaign)) {
                    json.put("adjust_campaign", attribution.campaign);
                }

                if (StringUtils.isNotEmpty(attribution.adgroup)) {
                    json.put("adjust_adgroup", attribution.adgroup);
                }

                if (StringUtils.isNotEmpty(attribution.creative)) {
                    json.put("adjust_creative", attribution.creative);
                }

                if (StringUtils.isNotEmpty(attribution.clickLabel)) {
                    json.put("adjust_clickLabel", attribution.clickLabel);
                }

                if (StringUtils.isNotEmpty(attribution.adid)) {
                    json.put("adjust_adid", attribution.adid);
                }

                Tracker.trackSuperProperties(json);
            } catch (JSONException ex) {
                // On a JSON failure no super properties are sent.
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

	/**
	 * Enabled or disable Adjust tracking.
	 *
	 * @param enabled True to enable tracking, false otherwise
	 */
	public void setAdjustEnabled(boolean enabled) {
		// The tracking methods below check Adjust.isEnabled(), so disabling here makes them drop
		// their events.
		if (Adjust.getDefaultInstance() != null) {
			Adjust.setEnabled(enabled);
		}
	}

    public void trackHandicapPurchase() {
    	// Create an Adjust event with the desired token
    	AdjustEvent adjustEvent = new AdjustEvent(HANDICAP);
    	// Capture purchase price and currency (if no price is manually set, this will track as a 0 value event)
    	adjustEvent.setRevenue(HANDICAP_PURCHASE_PRICE, "USD");
    	// Now track the event with Adjust (event will only be handled if Adjust is enabled)
    	if (Adjust.isEnabled()) {
    		Adjust.trackEvent(adjustEvent);
    	}
    }

    /**
     * Token and revenue are looked up by SKU. An SKU with an empty or null token sends no event,
     * and revenue is always reported as USD.
     */
    public void trackPurchase(@UpgradeActivity.SKU String productId) {
    	String eventToken = PurchaseTrackingUtils.getAdjustEventToken(productId);
    	double revenue = PurchaseTrackingUtils.getRevenue(productId);
    	if (StringUtils.isNotEmpty(eventToken)) {
    		// Create an Adjust event with the desired token
    		AdjustEvent adjustEvent = new AdjustEvent(eventToken);
    		// Capture purchase price and currency (if no price is manually set, this will track as a 0 value event)
    		adjustEvent.setRevenue(revenue, "USD");
    		// Now track the event with Adjust (event will only be handled if Adjust is enabled)
    		if (Adjust.isEnabled()) {
    			Adjust.trackEvent(adjustEvent);
    		}
    	}
    }

	/**
	 * Sign-up events carry no revenue.
	 */
	public void trackSignUp() {
		// Create an Adjust event with the desired token
		AdjustEvent adjustEvent = new AdjustEvent(SIGN_UP);
		// Now track the event with Adjust (event will only be handled if Adjust is enabled)
		if (Adjust.isEnabled()) {
			Adjust.trackEvent(adjustEvent);
		}
	}

    /**
     * Unlike the other purchase events, this one takes its currency from the caller.
     */
    public void trackTeeTimePurchase(double revenue, String currency) {
    	// Create an Adjust event with the desired token
    	AdjustEvent adjustEvent = new AdjustEvent(TEE_TIME);
    	// Capture purchase price and currency (if no price is manually set, this will track as a 0 value event)
    	adjustEvent.setRevenue(revenue, currency);
    	// Now track the event with Adjust (event will only be handled if Adjust is enabled)
    	if (Adjust.isEnabled()) {
    		Adjust.trackEvent(adjustEvent);
    	}
    }

}
