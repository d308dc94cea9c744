/*
 * Preference key names for the activity promo in the default shared preferences: PromoService
 * writes them from the promotions response and PromoDialog reads them to show and count the image.
 */
package com.dalnotia.golfshot2.promo;

public class ActivityPromoPrefs {
	public static final String ACTION_URL = "promo_activity_action_url";
	/**
	 * Scales the dialog image with the Y size: a 320-pixel-wide view and a 640 by 400 canonical
	 * size give a height of 200.
	 */
	public static final String CANONICAL_SIZE_X = "promo_activity_canonical_size_x";
	public static final String CANONICAL_SIZE_Y = "promo_activity_canonical_size_y";
	public static final String CODE = "promo_activity_code";
	/**
	 * PromoDialog raises this by one per dialog built; PromoService resets it to 0 when the new
	 * unique id differs, ignoring case.
	 */
	public static final String DISPLAY_COUNT = "promo_activity_display_count";
	public static final String EXCLUDE_FREE_USERS = "promo_activity_exclude_free_users";
	public static final String EXCLUDE_PRO_USERS = "promo_activity_exclude_pro_users";
	public static final String EXCLUDE_TIPS_AND_DRILLS_USERS = "promo_activity_exclude_tips_and_drills_users";
	public static final String EXCLUDE_TRIAL_USERS = "promo_activity_exclude_trial_users";
	public static final String EXPIRATION = "promo_activity_expiration";
	public static final String IMAGE_URL = "promo_activity_image_url";
	public static final String MAX_DISPLAY_COUNT = "promo_activity_max_display_count";
	public static final String PROMO_SPONSOR_CANONICAL_SIZE_X = "promo_sponsor_canonical_size_x";
	public static final String PROMO_SPONSOR_CANONICAL_SIZE_Y = "promo_sponsor_canonical_size_y";
	public static final String PROMO_SPONSOR_FOOTER_TEXT = "promo_sponsor_footer_text";
	public static final String PROMO_SPONSOR_IMAGE_URL = "promo_sponsor_image_url";
	public static final String PROMO_SPONSOR_UNIQUE_ID = "promo_sponsor_unique_id";
	public static final String TITLE = "promo_activity_title";
	public static final String UNIQUE_ID = "promo_activity_unique_id";
}
