/*
 * Offers subscription plans and completes in-app purchases through the Google Play billing
 * service. onCreate reads a layout mode and one or three upgrade types from the intent, and adds
 * one fragment per type, keyed by a tag derived from the type. onStart binds the billing service;
 * once connected, loader 0 fetches store details for four SKUs into skuDetailsMap and writes each
 * price into the fragment found by its tag. onUpgradeSelected either switches free or pro mode and
 * opens facility selection, or launches the Play purchase flow. onActivityResult hands the
 * purchased SKU and token to loader 1, which has the server verify them and returns to
 * MainActivity on success. A broadcast receiver registered in onCreate and removed in onDestroy
 * finishes the activity.
 */
package com.dalnotia.golfshot.subscriptions;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.SkuDetails;
import com.dalnotia.common.json.JsonTask;
import com.dalnotia.common.web.WebRequest;
import com.dalnotia.common.web.WebRequestFactory;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.academy.AcademyCategoryFragment;
import com.dalnotia.golfshot.main.MainActivity;
import com.dalnotia.golfshot.provider.Subscriptions;
import com.dalnotia.golfshot.setup.FacilitySelectActivity;
import com.dalnotia.golfshot.signin.DeviceId;
import com.dalnotia.golfshot.signin.UserAgent;
import com.dalnotia.golfshot2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeActivity extends GolfshotActivity
        implements OnUpgradeSelectedListener, LoaderManager.LoaderCallbacks<HashMap<String, SkuDetails>> {

    /**
     * Log tag for every Log.i call in this class.
     */
    public static final String TAG = UpgradeActivity.class.getSimpleName();

    /**
     * Passed as the API version argument of each getBuyIntent call.
     */
    public static final int BILLING_API_VERSION = 3;

    /**
     * Value 0 also marks an empty pane: onCreate adds no fragment for it, and setFragmentPrice
     * skips it.
     */
    public static final int UPGRADE_TYPE_UKNOWN = 0; // This is the default value if the upgradeType is not supplied in the intent extra.
    public static final int UPGRADE_TYPE_NONE = 1;
    public static final int UPGRADE_TYPE_PRO_TRIAL = 2;
    public static final int UPGRADE_TYPE_PRO_MONTH = 3;
    public static final int UPGRADE_TYPE_PRO_YEAR = 4;
    public static final int UPGRADE_TYPE_TIPS_AND_DRILLS_MONTH = 5;
    public static final int UPGRADE_TYPE_TIPS_AND_DRILLS_YEAR = 6;
    /**
     * Academy gets an AcademyCategoryFragment instead of an UpgradeFragment. It has no fragment
     * tag and no SKU, so price setting skips it.
     */
    public static final int UPGRADE_TYPE_ACADEMY = 7;

    /**
     * Intent extra keys read in onCreate. UPGRADE_TYPE is also the argument key that newFragment
     * puts in each UpgradeFragment bundle.
     */
    public static final String UPGRADE_TYPE = "upgrade_type";
    public static final String UPGRADE_TYPE_LEFT = "upgrade_type_left"; // This can be used if the LAYOUT_MODE is TRIPLE_PANE.
    public static final String UPGRADE_TYPE_CENTER = "upgrade_type_center"; // This can be used if the LAYOUT_MODE is TRIPLE_PANE.
    public static final String UPGRADE_TYPE_RIGHT = "upgrade_type_right"; // This can be used if the LAYOUT_MODE is TRIPLE_PANE.

    /**
     * A layout mode other than these two adds no fragment at all, though the empty transaction is
     * still committed.
     */
    public static final String LAYOUT_MODE = "layout_mode";
    public static final int LAYOUT_MODE_SINGLE_PANE = 0;
    public static final int LAYOUT_MODE_TRIPLE_PANE = 2;

    /**
     * Set once in onCreate from the intent, then read in onStart, onLoadFinished and
     * setFragmentPrice.
     */
    private int layoutMode;
    private int upgradeType;
    private int upgradeTypeLeft;
    private int upgradeTypeCenter;
    private int upgradeTypeRight;

    /**
     * Product ids sent to the billing service. onCreateLoader requests details for all four, and
     * getSkuFromFragmentTag maps each paid fragment tag to one of them.
     */
    public static final String SKU_PRO_MONTHLY = "pro_features_monthly";
    public static final String SKU_PRO_YEARLY = "pro_features_yearly";
    public static final String SKU_TIPS_AND_DRILLS_MONTHLY = "tips_and_drills_monthly";
    public static final String SKU_TIPS_AND_DRILLS_YEARLY = "tips_and_drills_yearly";

    /**
     * Tags come from getFragmentTagFromUpgradeType. setFragmentPrice finds fragments by these
     * tags, so the tag given when adding a fragment must match.
     */
    public static final String FRAGMENT_UPGRADE_NONE = "none";
    public static final String FRAGMENT_UPGRADE_PRO_TRIAL = "pro_trial";
    public static final String FRAGMENT_UPGRADE_PRO_MONTH = "pro_month";
    public static final String FRAGMENT_UPGRADE_PRO_YEAR = "pro_year";
    public static final String FRAGMENT_UPGRADE_TIPS_AND_DRILLS_MONTH = "tips_and_drills_month";
    public static final String FRAGMENT_UPGRADE_TIPS_AND_DRILLS_YEAR = "tips_and_drills_year";

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected. The four paid choices in
     * onUpgradeSelected do nothing while it is null.
     */
    private IInAppBillingService billingService;

    /**
     * The map delivered by loader 0, or null before the first load finishes. setAcademyFragments
     * and the purchase verification loader read it.
     */
    private HashMap<String, SkuDetails> skuDetailsMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // A missing LAYOUT_MODE extra falls back to single pane.
        layoutMode = intent.getIntExtra(LAYOUT_MODE, LAYOUT_MODE_SINGLE_PANE);

        upgradeType = intent.getIntExtra(UPGRADE_TYPE, UPGRADE_TYPE_UKNOWN);
        upgradeTypeLeft = intent.getIntExtra(UPGRADE_TYPE_LEFT, UPGRADE_TYPE_UKNOWN);
        upgradeTypeCenter = intent.getIntExtra(UPGRADE_TYPE_CENTER, UPGRADE_TYPE_UKNOWN);
        upgradeTypeRight = intent.getIntExtra(UPGRADE_TYPE_RIGHT, UPGRADE_TYPE_UKNOWN);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Single pane adds the fragment straight into the window's content view without calling
        // setContentView. Triple pane inflates a layout with left, center and right containers.
        if (layoutMode == LAYOUT_MODE_SINGLE_PANE) {
            ft.add(android.R.id.content, newFragment(upgradeType), getFragmentTagFromUpgradeType(upgradeType));
        }
        else if (layoutMode == LAYOUT_MODE_TRIPLE_PANE) {
            setContentView(R.layout.activity_tri_split_with_divider);
            // An Academy left pane leaves center and right empty here. setAcademyFragments fills
            // them later with the two tips and drills plans by replace.
            if (upgradeTypeLeft == UPGRADE_TYPE_ACADEMY) {
                ft.add(R.id.left, newFragment(upgradeTypeLeft), getFragmentTagFromUpgradeType(upgradeTypeLeft));
            } else {
                // Each pane is optional: a type left at UPGRADE_TYPE_UKNOWN leaves that container
                // empty.
                if (upgradeTypeLeft != UPGRADE_TYPE_UKNOWN) {
                    ft.add(R.id.left, newFragment(upgradeTypeLeft), getFragmentTagFromUpgradeType(upgradeTypeLeft));
                }
                if (upgradeTypeCenter != UPGRADE_TYPE_UKNOWN) {
                    ft.add(R.id.center, newFragment(upgradeTypeCenter), getFragmentTagFromUpgradeType(upgradeTypeCenter));
                }
                if (upgradeTypeRight != UPGRADE_TYPE_UKNOWN) {
                    ft.add(R.id.right, newFragment(upgradeTypeRight), getFragmentTagFromUpgradeType(upgradeTypeRight));
                }
            }
        }
        // The commit runs asynchronously, so fragments can only be found by tag after it executes.
        // Prices are written later, when the loader returns.
        ft.commit();

        // Register the finish action receiver.
        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with this action finishes the activity through mFinishBroadcastReceiver.
        // The receiver stays registered until onDestroy.
        intentFilter.addAction("com.dalnotia.tourcaddie.ACTION_FINISH_FACILITY_SELECT_ACTIVITY");
        this.registerReceiver(mFinishBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(true);
            ab.setTitle(R.string.go_pro);
        }

        // Only the free "none" screen skips binding. In triple pane upgradeType is usually 0,
        // which is not NONE (1), so the service is bound there.
        if (upgradeType != UPGRADE_TYPE_NONE) {
            // Binding is asynchronous. billingService is set only later, in onServiceConnected,
            // which also starts the SKU details loader.
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            this.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinding depends on billingService being non-null, so it happens only after
        // onServiceConnected has run and before onServiceDisconnected clears the field.
        if (billingService != null) {
            this.unbindService(mServiceConnection);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registerReceiver call in onCreate.
        unregisterReceiver(mFinishBroadcastReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Go back to the main screen.
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP finishes the activities above an existing MainActivity instead of
                // stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * The two free choices only set the mode through Subscription.setFreeMode and open
     * FacilitySelectActivity. The four paid choices differ only in SKU: each asks the bound
     * service for a buy intent and launches Play's purchase screen, and onActivityResult receives
     * the result.
     */
    @Override
    public void onUpgradeSelected(int upgradeType) {

        switch (upgradeType) {
            case UpgradeActivity.UPGRADE_TYPE_NONE:

                // Set non-pro mode.
                Subscription.setFreeMode(this, true);

                // Get the first facility.
                Intent intentNone = new Intent(this, FacilitySelectActivity.class);
                startActivity(intentNone);
                break;
            case UpgradeActivity.UPGRADE_TYPE_PRO_TRIAL:

                // Set pro mode.
                Subscription.setFreeMode(this, false);

                // Get the first facility.
                Intent intentTrial = new Intent(this, FacilitySelectActivity.class);
                startActivity(intentTrial);
                break;
            case UpgradeActivity.UPGRADE_TYPE_PRO_MONTH:
                // Without a bound service the choice is silently ignored. The same holds in the
                // three paid cases below.
                if (billingService != null) {
                    try {
                        // The arguments are the API version, this package, the product id, the
                        // "subs" item type and a developer payload string. The returned bundle
                        // carries the purchase PendingIntent under BUY_INTENT.
                        Bundle buyIntentBundle = billingService.getBuyIntent(BILLING_API_VERSION, this.getPackageName(), SKU_PRO_MONTHLY, "subs", "test");
                        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                        // Request code 103 is the value onActivityResult checks for. The blank
                        // fill-in intent and the three zeros add no extras and change no intent
                        // flags.
                        startIntentSenderForResult(pendingIntent.getIntentSender(), 103, new Intent(), 0, 0, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case UpgradeActivity.UPGRADE_TYPE_PRO_YEAR:
                if (billingService != null) {
                    try {
                        Bundle buyIntentBundle = billingService.getBuyIntent(BILLING_API_VERSION, this.getPackageName(), SKU_PRO_YEARLY, "subs", "test");
                        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                        startIntentSenderForResult(pendingIntent.getIntentSender(), 103, new Intent(), 0, 0, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case UpgradeActivity.UPGRADE_TYPE_TIPS_AND_DRILLS_MONTH:
                if (billingService != null) {
                    try {
                        Bundle buyIntentBundle = billingService.getBuyIntent(BILLING_API_VERSION, this.getPackageName(), SKU_TIPS_AND_DRILLS_MONTHLY, "subs", "test");
                        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                        startIntentSenderForResult(pendingIntent.getIntentSender(), 103, new Intent(), 0, 0, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case UpgradeActivity.UPGRADE_TYPE_TIPS_AND_DRILLS_YEAR:
                if (billingService != null) {
                    try {
                        Bundle buyIntentBundle = billingService.getBuyIntent(BILLING_API_VERSION, this.getPackageName(), SKU_TIPS_AND_DRILLS_YEARLY, "subs", "test");
                        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                        startIntentSenderForResult(pendingIntent.getIntentSender(), 103, new Intent(), 0, 0, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Goes on only for request code 103 with a non-null data intent and RESULT_OK. Any other
     * result, such as a cancelled purchase, is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i(TAG, "Activity result received");
        Log.i(TAG, String.format("Request code is %s", requestCode));
        Log.i(TAG, String.format("Result code is %s", resultCode));
        Log.i(TAG, String.format("Data intent is %s", data));

        if (requestCode == 103 && data != null) {

            // INAPP_PURCHASE_DATA holds a JSON string; productId and purchaseToken are the two
            // fields read from it.
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

            if (resultCode == RESULT_OK) {

                Log.i(TAG, "Result code is RESULT_OK");

                try {
                    // getString throws JSONException if either key is missing. The exception is
                    // caught here, and the purchase is then never sent for verification.
                    JSONObject json = new JSONObject(purchaseData);
                    String sku = json.getString("productId");
                    String token = json.getString("purchaseToken");

                    // Provide the SKU and purchase token to our server for verification.
                    Bundle bundle = new Bundle();
                    bundle.putString("SKU", sku);
                    bundle.putString("TOKEN", token);

                    // restartLoader discards any loader 1 left from an earlier purchase. With
                    // initLoader, that old loader and its old bundle would be reused, and this SKU
                    // and token would be ignored. Id 1 keeps this loader separate from the SKU
                    // details loader 0.
                    getSupportLoaderManager().restartLoader(1, bundle, purchaseLoaderCallbacks);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the numeric value found at the end of a price string,
     * e.g. a price prefixed with a currency symbol.
     */
    private double getDoubleFromPriceString(String priceString) {

        // Stays 0 for null or empty input, and when the last character does not parse as a number.
        double price = 0;

        if (StringUtils.isNotEmpty(priceString)) {
            // Tries ever longer suffixes and keeps the last one that parsed. For "$4.99" the
            // suffixes are "9"→9, "99"→99, ".99"→0.99 and "4.99"→4.99. Because i stays below the
            // length, the whole string is never tried, so the result is 4.99.
            for (int i = 1; i < priceString.length(); i++) {
                try {
                    String format = StringUtils.right(priceString, i);
                    price = Double.valueOf(format);
                } catch (NumberFormatException e) {
                    // The loop stops at the first suffix that fails, so longer ones are never
                    // tried. For "1,299.00" the last suffix that parses is "299.00", then
                    // ",299.00" fails, and the result is 299.0.
                    break;
                }
            }
        }

        return price;
    }

    /**
     * Builds loader 0 around the current billingService and all four SKUs. LoaderManager calls
     * this only when no loader with that id exists yet.
     */
    @Override
    public Loader<HashMap<String, SkuDetails>> onCreateLoader(int loaderCode, Bundle args) {

        ArrayList<String> skus = new ArrayList<String>();
        skus.add(SKU_PRO_MONTHLY);
        skus.add(SKU_PRO_YEARLY);
        skus.add(SKU_TIPS_AND_DRILLS_MONTHLY);
        skus.add(SKU_TIPS_AND_DRILLS_YEARLY);

        Loader<HashMap<String, SkuDetails>> loader = new GetSkuDetailsTask(this, billingService, skus);

        return loader;
    }

    /**
     * Caches the map for setAcademyFragments and purchase verification, then prices each pane of
     * the current layout.
     */
    @Override
    public void onLoadFinished(Loader<HashMap<String, SkuDetails>> loader, HashMap<String, SkuDetails> skuDetails) {

        skuDetailsMap = skuDetails;

        if (layoutMode == LAYOUT_MODE_SINGLE_PANE) {
            setFragmentPrice(upgradeType, skuDetails);
        }
        else if (layoutMode == LAYOUT_MODE_TRIPLE_PANE) {
            // All three slots are passed; setFragmentPrice ignores the unknown and Academy ones.
            setFragmentPrice(upgradeTypeLeft, skuDetails);
            setFragmentPrice(upgradeTypeCenter, skuDetails);
            setFragmentPrice(upgradeTypeRight, skuDetails);
        }
    }

    /**
     * Finds the fragment for the type by its tag and sets its price text. The text is blank for
     * "none", the remaining trial days for the trial, and the store price for paid plans.
     */
    private void setFragmentPrice(int upgradeType, HashMap<String, SkuDetails> skuDetails) {

        if (upgradeType != UPGRADE_TYPE_UKNOWN && upgradeType != UPGRADE_TYPE_ACADEMY) {

            String fragmentTag = getFragmentTagFromUpgradeType(upgradeType);

            UpgradeFragment fragment = (UpgradeFragment)getSupportFragmentManager().findFragmentByTag(fragmentTag);

            String sku = getSkuFromFragmentTag(fragmentTag);

            SkuDetails s = skuDetails.get(sku);

            if (upgradeType == UPGRADE_TYPE_NONE) {
                fragment.setPrice("");
            }
            else if (upgradeType == UPGRADE_TYPE_PRO_TRIAL) {

                // Get the trial expiration date and explain how many days they have left.
                String daysRemainingString = "30 days";

                // Reads the first subscription row whose type is CaddieTrial. With no row, or with
                // an expiration already past, the default text is kept.
                Cursor cursor = this.getContentResolver().query(Subscriptions.CONTENT_URI, null, "type=?", new String[] {"CaddieTrial"}, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        long expiration = cursor.getLong(cursor.getColumnIndex("expiration"));
                        long currentTime = System.currentTimeMillis();
                        long difference = expiration - currentTime;
                        if (difference > 0) {
                            // toDays truncates. For example, 216,000,000 ms (2.5 days) left shows
                            // as 2.
                            long days = TimeUnit.MILLISECONDS.toDays(difference);
                            daysRemainingString = String.format(this.getString(R.string.x_days_left), days);
                        }
                    }
                    cursor.close();
                }
                fragment.setPrice(daysRemainingString);
            }
            else {

                sku = getSkuFromFragmentTag(fragmentTag);
                s = skuDetails.get(sku);

                // A missing store entry shows a toast instead of a price. A paid pane whose
                // fragment is not found by its tag is skipped without a message.
                if (s != null) {
                    String price = skuDetails.get(sku).getPrice();

                    Log.i(TAG, "PRICE IS " + getDoubleFromPriceString(price));

                    if (fragment != null) {
                        fragment.setPrice(price);
                    }
                } else {
                    // TODO figure out why there might not be a SkuDetail and possibly display something to the user.
                    Toast.makeText(this, "Couldn't find SkuDetails for " + fragmentTag + " fragment.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Nothing is released here; skuDetailsMap keeps the last delivered map.
     */
    @Override
    public void onLoaderReset(Loader<HashMap<String, SkuDetails>> loader) {

    }

    /**
     * Returns null for UPGRADE_TYPE_UKNOWN, UPGRADE_TYPE_ACADEMY and any other unlisted value, so
     * Academy fragments are added without a tag.
     */
    public static String getFragmentTagFromUpgradeType(int upgradeType) {

        String fragmentTag = null;

        switch (upgradeType) {
            case UPGRADE_TYPE_NONE:
                fragmentTag = FRAGMENT_UPGRADE_NONE;
                break;
            case UPGRADE_TYPE_PRO_TRIAL:
                fragmentTag = FRAGMENT_UPGRADE_PRO_TRIAL;
                break;
            case UPGRADE_TYPE_PRO_MONTH:
                fragmentTag = FRAGMENT_UPGRADE_PRO_MONTH;
                break;
            case UPGRADE_TYPE_PRO_YEAR:
                fragmentTag = FRAGMENT_UPGRADE_PRO_YEAR;
                break;
            case UPGRADE_TYPE_TIPS_AND_DRILLS_MONTH:
                fragmentTag = FRAGMENT_UPGRADE_TIPS_AND_DRILLS_MONTH;
                break;
            case UPGRADE_TYPE_TIPS_AND_DRILLS_YEAR:
                fragmentTag = FRAGMENT_UPGRADE_TIPS_AND_DRILLS_YEAR;
                break;
        }

        return fragmentTag;
    }

    /**
     * Returns null for the "none" and trial tags, which have no store product, and for a null or
     * unknown tag.
     */
    private String getSkuFromFragmentTag(String fragmentTag) {

        String sku = null;

        if (StringUtils.equals(fragmentTag, FRAGMENT_UPGRADE_PRO_MONTH)) {
            sku = SKU_PRO_MONTHLY;
        }
        else if (StringUtils.equals(fragmentTag, FRAGMENT_UPGRADE_PRO_YEAR)) {
            sku = SKU_PRO_YEARLY;
        }
        else if (StringUtils.equals(fragmentTag, FRAGMENT_UPGRADE_TIPS_AND_DRILLS_MONTH)) {
            sku = SKU_TIPS_AND_DRILLS_MONTHLY;
        }
        else if (StringUtils.equals(fragmentTag, FRAGMENT_UPGRADE_TIPS_AND_DRILLS_YEAR)) {
            sku = SKU_TIPS_AND_DRILLS_YEARLY;
        }

        return sku;
    }

    /**
     * Create a new fragment for the given upgrade type.
     */
    private Fragment newFragment(final int upgradeType) {

        Fragment fragment;

        // The Academy fragment gets no arguments; every UpgradeFragment learns its plan from the
        // UPGRADE_TYPE argument.
        if (upgradeType == UPGRADE_TYPE_ACADEMY) {
            fragment = new AcademyCategoryFragment();
        }
        else {
            fragment = new UpgradeFragment();

            Bundle arguments = new Bundle();
            arguments.putInt(UPGRADE_TYPE, upgradeType);
            fragment.setArguments(arguments);
        }

        return fragment;
    }

    /**
     * Swaps the center and right panes for the tips and drills year and month plans, and prices
     * them. runOnUiThread lets callers on other threads use it, because the fragment transaction
     * and the toasts must run on the main thread.
     */
    public void setAcademyFragments() {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Create the two Academy upgrade fragments.
                UpgradeFragment academyFragmentYear = (UpgradeFragment) newFragment(UPGRADE_TYPE_TIPS_AND_DRILLS_YEAR);
                String academyFragmentTagYear = getFragmentTagFromUpgradeType(UPGRADE_TYPE_TIPS_AND_DRILLS_YEAR);

                UpgradeFragment academyFragmentMonth = (UpgradeFragment) newFragment(UPGRADE_TYPE_TIPS_AND_DRILLS_MONTH);
                String academyFragmentTagMonth = getFragmentTagFromUpgradeType(UPGRADE_TYPE_TIPS_AND_DRILLS_MONTH);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // replace works whether or not the containers already hold fragments, but the
                // current layout must have center and right containers, as the triple-pane layout
                // does.
                ft.replace(R.id.center, academyFragmentYear, academyFragmentTagYear);
                ft.replace(R.id.right, academyFragmentMonth, academyFragmentTagMonth);
                ft.commit();

                // With the map already loaded, prices are written at once. Without it, loader 0 is
                // started, or an existing one is reused.
                if (skuDetailsMap != null) {

                    // Set the pricing.
                    String sku = getSkuFromFragmentTag(academyFragmentTagYear);
                    SkuDetails s = skuDetailsMap.get(sku);

                    if (s != null) {
                        String priceYear = skuDetailsMap.get(sku).getPrice();

                        Log.i(TAG, "PRICE IS " + getDoubleFromPriceString(priceYear));

                        academyFragmentYear.setPrice(priceYear);
                    } else {
                        // TODO figure out why there might not be a SkuDetail and possibly display something to the user.
                        Toast.makeText(UpgradeActivity.this, "Couldn't find SkuDetails for " + academyFragmentTagYear + " fragment.", Toast.LENGTH_SHORT).show();
                    }

                    // Set the pricing.
                    sku = getSkuFromFragmentTag(academyFragmentTagMonth);
                    s = skuDetailsMap.get(sku);

                    if (s != null) {
                        String priceMonth = skuDetailsMap.get(sku).getPrice();

                        Log.i(TAG, "PRICE IS " + getDoubleFromPriceString(priceMonth));

                        academyFragmentMonth.setPrice(priceMonth);
                    } else {
                        // TODO figure out why there might not be a SkuDetail and possibly display something to the user.
                        Toast.makeText(UpgradeActivity.this, "Couldn't find SkuDetails for " + academyFragmentTagMonth + " fragment.", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    getSupportLoaderManager().initLoader(0, null, UpgradeActivity.this);
                }
            }
        });
    }

    /**
     * Finishes this activity on any broadcast matching the filter set up in onCreate.
     */
    BroadcastReceiver mFinishBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Stub.asInterface wraps the binder in the AIDL interface the purchase and SKU calls
            // use.
            billingService = IInAppBillingService.Stub.asInterface(service);

            // initLoader creates loader 0 only if none exists. After a later rebind, the existing
            // loader and its data are reused rather than fetched again.
            getSupportLoaderManager().initLoader(0, null, UpgradeActivity.this);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // While the binding is down, paid choices become no-ops until the service reconnects.
            billingService = null;
        }
    };

    /**
     * Loader 1 callbacks, started from onActivityResult with a bundle holding SKU and TOKEN, which
     * have the server verify a completed purchase.
     */
    LoaderManager.LoaderCallbacks<Boolean> purchaseLoaderCallbacks = new LoaderManager.LoaderCallbacks<Boolean>() {

        @Override
        public void onLoaderReset(Loader<Boolean> loader) {

        }

        @Override
        public void onLoadFinished(Loader<Boolean> loader, Boolean succeeded) {
            // On success, thanks the user and returns to MainActivity with CLEAR_TOP. A false
            // result changes nothing on screen.
            if (succeeded.booleanValue()) {
                Toast.makeText(UpgradeActivity.this, UpgradeActivity.this.getString(R.string.thank_you_for_subscribing), Toast.LENGTH_LONG).show();

                Intent intent = new Intent(UpgradeActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }

        @Override
        public Loader<Boolean> onCreateLoader(int loaderCode, Bundle args) {
            // Reads the auth token from default shared preferences; it is null if none was ever
            // stored.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UpgradeActivity.this);
            String authToken = prefs.getString("auth_token", null);
            String agent = UserAgent.get(UpgradeActivity.this);
            String deviceId = DeviceId.get(UpgradeActivity.this);
            String sku = args.getString("SKU");
            String purchaseToken = args.getString("TOKEN");

            Log.i(TAG, "Preparing to call dalnotia.createReceiptVerify");
            Log.i(TAG, String.format("User agent is %s", agent));
            Log.i(TAG, String.format("Device ID is %s", deviceId));
            Log.i(TAG, String.format("SKU (type) is %s", sku));

            WebRequest request = WebRequestFactory.createReceiptVerify(authToken, agent, deviceId, sku, purchaseToken);

            // JsonTask runs the request and hands the response to this adapter as its consumer.
            // The adapter also receives the cached SKU details and the purchased SKU, and the
            // loader's Boolean result arrives in onLoadFinished above.
            PurchaseTaskAdapter consumer = new PurchaseTaskAdapter(UpgradeActivity.this, skuDetailsMap, sku);

            return new JsonTask<Boolean>(UpgradeActivity.this, request, consumer);

        }
    };
}
