/*
 * Preference key names for the sponsorship promo, written by PromoService; the strings equal the
 * PROMO_SPONSOR keys in ActivityPromoPrefs, so both name the same entries.
 */
package com.dalnotia.golfshot2.promo;

public class SponsorPromoPrefs {
	public static final String CANONICAL_SIZE_X = "promo_sponsor_canonical_size_x";
	public static final String CANONICAL_SIZE_Y = "promo_sponsor_canonical_size_y";
	public static final String FOOTER_TEXT = "promo_sponsor_footer_text";
	public static final String IMAGE_URL = "promo_sponsor_image_url";
	public static final String UNIQUE_ID = "promo_sponsor_unique_id";
}
