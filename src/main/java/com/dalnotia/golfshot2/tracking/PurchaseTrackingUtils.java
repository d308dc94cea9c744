/*
 * Maps a subscription SKU string to a short event token and to a revenue figure for purchase
 * tracking. Both lookups are plain string switches. Many SKU variants, such as classic and dated
 * editions, collapse onto one of four tokens, while revenue is set SKU by SKU. An unknown SKU gets
 * an empty token but a revenue of 8.99. A null SKU throws NullPointerException, because a switch
 * on a String dereferences it.
 */
package com.dalnotia.golfshot2.tracking;

import com.dalnotia.golfshot2.subscriptions.UpgradeActivity;

public class PurchaseTrackingUtils {

    /**
     * One token per plan and billing period. getAdjustEventToken returns one of these four or an
     * empty string.
     */
    private static final String PRO_MONTHLY = "xr0h4h";
    private static final String PRO_YEARLY = "937x2n";
    private static final String GOLFPLAN_MONTHLY = "9xoir1";
    private static final String GOLFPLAN_YEARLY = "5r1559";

    public static String getAdjustEventToken(@UpgradeActivity.SKU String sku) {
        // Stays empty when no case matches, so callers get "" rather than null for an unlisted
        // SKU.
        String token="";

        // Every monthly pro variant (plain, classic, 2019, 2021 or v2) shares one token, so the
        // token alone does not show which price applied.
        switch (sku) {

            case "pro_features_monthly":
            case "pro_features_monthly_classic":
            case "pro_features_monthly_2019":
            case "pro_features_monthly_classic_2019":
            case "pro_features_monthly_2021":
            case "pro_features_monthly_classic_2021":
            case "pro_features_monthly_classic_v2":
                token = PRO_MONTHLY;
                break;
            case "pro_features_yearly":
            case "pro_features_yearly_classic":
            case "pro_features_yearly_2019":
            case "pro_features_yearly_classic_2019":
            case "pro_features_yearly_2021":
            case "pro_features_yearly_classic_2021":
            case "pro_features_yearly_classic_v2":
                token = PRO_YEARLY;
                break;
            // The golfplan and tips_and_drills SKUs both count as the golfplan plan.
            case "golfplan_monthly_golfshot":
            case "tips_and_drills_monthly":
                token = GOLFPLAN_MONTHLY;
                break;
            case "golfplan_yearly_golfshot":
            case "tips_and_drills_yearly":
                token = GOLFPLAN_YEARLY;
                break;
        }


        return token;
    }

    public static double getRevenue(@UpgradeActivity.SKU String sku) {
        // Also the revenue for pro_features_yearly_classic and unknown SKUs
        double revenue = 8.99;

        // Revenue is set per SKU even where tokens are shared. For example,
        // pro_features_monthly_classic gives 1.99 and pro_features_monthly_2021 gives 12.99,
        // though both map to PRO_MONTHLY.
        switch (sku) {

            case "pro_features_monthly_classic":
                revenue = 1.99;
                break;
            case "pro_features_monthly_classic_2019":
                revenue = 3.99;
                break;
            case "pro_features_monthly":
                revenue = 4.99;
                break;
            case "pro_features_monthly_2021":
                revenue = 12.99;
                break;
            case "pro_features_monthly_classic_2021":
                revenue = 6.99;
                break;
            case "pro_features_monthly_2019":
                revenue = 6.99;
                break;

            case "pro_features_yearly_classic_2019":
                revenue = 18.99;
                break;
            case "pro_features_yearly":
                revenue = 29.99;
                break;
            case "pro_features_yearly_2021":
                revenue = 59.99;
                break;
            // Both SKUs fall through to the same 39.99.
            case "pro_features_yearly_classic_2021":
            case "pro_features_yearly_2019":
                revenue = 39.99;
                break;

            // The v2 classic pair has its own prices: 2.99 monthly and 14.99 yearly.
            case "pro_features_monthly_classic_v2":
                revenue = 2.99;
                break;
            case "pro_features_yearly_classic_v2":
                revenue = 14.99;
                break;

            // Golfplan-family SKUs are priced one by one as well. For example,
            // tips_and_drills_yearly yields 9.99 and golfplan_yearly_golfshot 19.99, though both
            // share GOLFPLAN_YEARLY.
            case "tips_and_drills_monthly":
                revenue = 1.99;
                break;
            case "golfplan_monthly_golfshot":
                revenue = 2.99;
                break;
            case "tips_and_drills_yearly":
                revenue = 9.99;
                break;
            case "golfplan_yearly_golfshot":
                revenue = 19.99;
                break;

        }

        // A plain number with no currency attached. Whoever reports it supplies the currency.
        return revenue;
    }
}
