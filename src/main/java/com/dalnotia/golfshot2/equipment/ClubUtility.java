/*
 * Converts golf club identifiers into several forms: a canonical key, a stored id, a sort index, a
 * display name, a type, a statistics category and a stock yardage. An id may be bare, such as
 * "3W", or prefixed, such as "club3W", and case is ignored. Each lookup is its own chain of
 * case-insensitive whole-string comparisons. An unrecognised id gets a null, empty or zero result,
 * so supporting a new club means adding a branch to every chain and an entry to the matching ALL_
 * array. getAllClubs joins the constant arrays, and getDefaultClubSetSetting walks that list to
 * build a JSON club-set setting whose enabled flags come from DEFAULT_CLUB_SET and whose distances
 * come from defaultDistanceForClub. The flex, display-string and placeholder-image helpers read
 * localized text and drawables through the application's Resources, and the class keeps no
 * per-call state and cannot be instantiated.
 */
package com.dalnotia.golfshot2.equipment;

import android.content.res.Resources;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.equipment.models.EquipmentClub;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.web.core.json.Setting;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used throughout the app to assist with identifying and handling various club data
 *
 */
public final class ClubUtility {
	
	/**
	 * clubType returns one of IRON, WOOD, DRIVER, WEDGE, HYBRID or PUTTER, and clubCategory
	 * appends "s", so "Driver" becomes "Drivers". getDefaultImageResourceForClub compares clubType
	 * output against these same constants to pick a placeholder drawable.
	 */
	public static final String IRON = "Iron";
	public static final String WOOD = "Wood";
	public static final String DRIVER = "Driver";
	public static final String WEDGE = "Wedge";
	public static final String HYBRID = "Hybrid";
	public static final String PUTTER = "Putter";
	/**
	 * LONG_IRON and SHORT_IRON come only from clubStatCategory. That method also uses WOOD and
	 * PUTTER, but never DRIVER, HYBRID, IRON or WEDGE, so its results form a separate four-value
	 * set from those of clubType.
	 */
	public static final String LONG_IRON = "Long Iron";
	public static final String SHORT_IRON = "Short Iron";
	
	/**
	 * All hybrid clubs known to the app
	 */
	public static final String[] ALL_HYBRID_CLUBS = { "1Hy", "2Hy", "3Hy", "4Hy", "5Hy", "6Hy", "7Hy", "8Hy", "9Hy" };
	
	/**
	 * All wood clubs known to the app
	 */
	public static final String[] ALL_WOOD_CLUBS = { "1W", "2W", "3W", "4W", "5W", "6W", "7W", "8W", "9W", "10W", "11W", "12W", "13W", "14W", "15W" };
	
	/**
	 * All iron clubs known to the app
	 */
	public static final String[] ALL_IRON_CLUBS = { "1i", "2i", "3i", "4i", "5i", "6i", "7i", "8i", "9i", "10i", "11i", "12i", "13i", "14i", "15i" };
	
	/**
	 * All wedge clubs known to the app
	 */
	public static final String[] ALL_WEDGE_CLUBS = { "Pw", "Gw", "Aw", "Dw", "Uw", "Sw", "Lw", "Ulw" };
	
	/**
	 * All clubs that are considered by the app to be "layup" clubs
	 */
	public static final String[] ALL_LAYUP_CLUBS = { "1i", "2i", "3i", "4i", "5i", "6i", "7i", "8i", "9i", "10i", "11i", "12i", "Pw", "Gw", "Aw", "Dw", "Uw" };
	
	/**
	 * All putter clubs known to the app
	 */
	public static final String[] ALL_PUTTER_CLUBS = { "P" };
	
	/**
	 * The default club set used for all app users
	 */
	public static final String[] DEFAULT_CLUB_SET = { "1W", "3W", "5W", "1Hy", "2Hy", "3i", "4i", "5i", "6i", "7i", "8i", "9i", "Pw", "Gw", "Sw", "Lw" };
	
	/**
	 * Resolves the plural category name for the given club, such as "club3W" -> "Woods"
	 * @param clubId the club id to resolve
	 * @return the club type followed by "s"
	 */
	public static String clubCategory(String clubId) {
		// No lookup of its own: it concatenates onto clubType. "club3W" gives "Wood" then "Woods",
		// and "1W" gives "Drivers" because clubType singles out the 1 wood. A null or unknown id
		// gives "" + "s" = "s" rather than null or an empty string.
		return clubType(clubId) + "s";
	}
	
	/**
	 * Resolves a database id for the given club, such as "club1W"
	 * @param clubId the club id to resolve
	 * @return a database id for the given club, or null if the club does not resolve
	 */
	public static String clubDatabaseID(String clubId) {
		// The result starts as null, so an id that matches no branch falls through and null is
		// returned. Matching is whole-string apart from case, so "club16W", "3 W" or " 3W" all
		// stay null.
		String databaseID = null;
		// The early return is not strictly needed: StringUtils.equalsIgnoreCase returns false when
		// only one side is null, so the chain alone would also end with null.
		if (clubId == null) {
			return null;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club1W") || StringUtils.equalsIgnoreCase(clubId, "1W")) {
			databaseID = "club1W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club2W") || StringUtils.equalsIgnoreCase(clubId, "2W")) {
			databaseID = "club2W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club3W") || StringUtils.equalsIgnoreCase(clubId, "3W")) {
			databaseID = "club3W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club4W") || StringUtils.equalsIgnoreCase(clubId, "4W")) {
			databaseID = "club4W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club5W") || StringUtils.equalsIgnoreCase(clubId, "5W")) {
			databaseID = "club5W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club6W") || StringUtils.equalsIgnoreCase(clubId, "6W")) {
			databaseID = "club6W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club7W") || StringUtils.equalsIgnoreCase(clubId, "7W")) {
			databaseID = "club7W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club8W") || StringUtils.equalsIgnoreCase(clubId, "8W")) {
			databaseID = "club8W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club9W") || StringUtils.equalsIgnoreCase(clubId, "9W")) {
			databaseID = "club9W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club10W") || StringUtils.equalsIgnoreCase(clubId, "10W")) {
			databaseID = "club10W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club11W") || StringUtils.equalsIgnoreCase(clubId, "11W")) {
			databaseID = "club11W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club12W") || StringUtils.equalsIgnoreCase(clubId, "12W")) {
			databaseID = "club12W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club13W") || StringUtils.equalsIgnoreCase(clubId, "13W")) {
			databaseID = "club13W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club14W") || StringUtils.equalsIgnoreCase(clubId, "14W")) {
			databaseID = "club14W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club15W") || StringUtils.equalsIgnoreCase(clubId, "15W")) {
			databaseID = "club15W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club1Hy") || StringUtils.equalsIgnoreCase(clubId, "1Hy")) {
			databaseID = "club1Hy";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club2Hy") || StringUtils.equalsIgnoreCase(clubId, "2Hy")) {
			databaseID = "club2Hy";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club3Hy") || StringUtils.equalsIgnoreCase(clubId, "3Hy")) {
			databaseID = "club3Hy";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club4Hy") || StringUtils.equalsIgnoreCase(clubId, "4Hy")) {
			databaseID = "club4Hy";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club5Hy") || StringUtils.equalsIgnoreCase(clubId, "5Hy")) {
			databaseID = "club5Hy";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club6Hy") || StringUtils.equalsIgnoreCase(clubId, "6Hy")) {
			databaseID = "club6Hy";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club7Hy") || StringUtils.equalsIgnoreCase(clubId, "7Hy")) {
			databaseID = "club7Hy";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club8Hy") || StringUtils.equalsIgnoreCase(clubId, "8Hy")) {
			databaseID = "club8Hy";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club9Hy") || StringUtils.equalsIgnoreCase(clubId, "9Hy")) {
			databaseID = "club9Hy";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club1i") || StringUtils.equalsIgnoreCase(clubId, "1i")) {
			databaseID = "club1i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club2i") || StringUtils.equalsIgnoreCase(clubId, "2i")) {
			databaseID = "club2i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club3i") || StringUtils.equalsIgnoreCase(clubId, "3i")) {
			databaseID = "club3i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club4i") || StringUtils.equalsIgnoreCase(clubId, "4i")) {
			databaseID = "club4i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club5i") || StringUtils.equalsIgnoreCase(clubId, "5i")) {
			databaseID = "club5i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club6i") || StringUtils.equalsIgnoreCase(clubId, "6i")) {
			databaseID = "club6i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club7i") || StringUtils.equalsIgnoreCase(clubId, "7i")) {
			databaseID = "club7i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club8i") || StringUtils.equalsIgnoreCase(clubId, "8i")) {
			databaseID = "club8i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club9i") || StringUtils.equalsIgnoreCase(clubId, "9i")) {
			databaseID = "club9i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club10i") || StringUtils.equalsIgnoreCase(clubId, "10i")) {
			databaseID = "club10i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club11i") || StringUtils.equalsIgnoreCase(clubId, "11i")) {
			databaseID = "club11i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club12i") || StringUtils.equalsIgnoreCase(clubId, "12i")) {
			databaseID = "club12i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club13i") || StringUtils.equalsIgnoreCase(clubId, "13i")) {
			databaseID = "club13i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club14i") || StringUtils.equalsIgnoreCase(clubId, "14i")) {
			databaseID = "club14i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club15i") || StringUtils.equalsIgnoreCase(clubId, "15i")) {
			databaseID = "club15i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubPw") || StringUtils.equalsIgnoreCase(clubId, "Pw")) {
			databaseID = "clubPw";
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubGw") || StringUtils.equalsIgnoreCase(clubId, "Gw")) {
			databaseID = "clubGw";
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubAw") || StringUtils.equalsIgnoreCase(clubId, "Aw")) {
			databaseID = "clubAw";
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubDw") || StringUtils.equalsIgnoreCase(clubId, "Dw")) {
			databaseID = "clubDw";
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubUw") || StringUtils.equalsIgnoreCase(clubId, "Uw")) {
			databaseID = "clubUw";
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubSw") || StringUtils.equalsIgnoreCase(clubId, "Sw")) {
			databaseID = "clubSw";
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubLw") || StringUtils.equalsIgnoreCase(clubId, "Lw")) {
			databaseID = "clubLw";
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubUlw") || StringUtils.equalsIgnoreCase(clubId, "Ulw")) {
			databaseID = "clubUlw";
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubP") || StringUtils.equalsIgnoreCase(clubId, "P")) {
			databaseID = "clubP";
		}
		return databaseID;
	}
	
	/**
	 * Returns a sortable index for the given club, such as "club1W"
	 * @param clubId the club id to resolve
	 * @return a sortable index for the given club, or 0 if the club does not resolve
	 */
	public static int clubIndex(String clubId) {
		// Unknown and null ids get 0. In an ascending sort they therefore come before every known
		// club, whose indices start at 10.
		int index = 0;
		if (clubId == null) {
			return 0;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club1W") || StringUtils.equalsIgnoreCase(clubId, "1W")) {
			// Indices step by 10 inside a group, and each group starts at a new hundred: woods
			// 10–150, hybrids 310–390, irons 510–650, wedges 810–880, putter 890. An ascending
			// sort therefore orders woods, hybrids, irons, wedges, putter. For example, 3W (30) <
			// 2Hy (320) < 7i (570) < Sw (860).
			index = 10;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club2W") || StringUtils.equalsIgnoreCase(clubId, "2W")) {
			index = 20;
		}  else if (StringUtils.equalsIgnoreCase(clubId, "club3W") || StringUtils.equalsIgnoreCase(clubId, "3W")) {
			index = 30;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club4W") || StringUtils.equalsIgnoreCase(clubId, "4W")) {
			index = 40;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club5W") || StringUtils.equalsIgnoreCase(clubId, "5W")) {
			index = 50;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club6W") || StringUtils.equalsIgnoreCase(clubId, "6W")) {
			index = 60;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club7W") || StringUtils.equalsIgnoreCase(clubId, "7W")) {
			index = 70;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club8W") || StringUtils.equalsIgnoreCase(clubId, "8W")) {
			index = 80;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club9W") || StringUtils.equalsIgnoreCase(clubId, "9W")) {
			index = 90;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club10W") || StringUtils.equalsIgnoreCase(clubId, "10W")) {
			index = 100;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club11W") || StringUtils.equalsIgnoreCase(clubId, "11W")) {
			index = 110;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club12W") || StringUtils.equalsIgnoreCase(clubId, "12W")) {
			index = 120;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club13W") || StringUtils.equalsIgnoreCase(clubId, "13W")) {
			index = 130;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club14W") || StringUtils.equalsIgnoreCase(clubId, "14W")) {
			index = 140;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club15W") || StringUtils.equalsIgnoreCase(clubId, "15W")) {
			index = 150;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club1Hy") || StringUtils.equalsIgnoreCase(clubId, "1Hy")) {
			// Hybrids start at 310, which leaves 160–300 unused between the last wood (150) and
			// the first hybrid. A new wood or hybrid can take a value there without renumbering
			// the other groups.
			index = 310;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club2Hy") || StringUtils.equalsIgnoreCase(clubId, "2Hy")) {
			index = 320;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club3Hy") || StringUtils.equalsIgnoreCase(clubId, "3Hy")) {
			index = 330;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club4Hy") || StringUtils.equalsIgnoreCase(clubId, "4Hy")) {
			index = 340;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club5Hy") || StringUtils.equalsIgnoreCase(clubId, "5Hy")) {
			index = 350;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club6Hy") || StringUtils.equalsIgnoreCase(clubId, "6Hy")) {
			index = 360;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club7Hy") || StringUtils.equalsIgnoreCase(clubId, "7Hy")) {
			index = 370;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club8Hy") || StringUtils.equalsIgnoreCase(clubId, "8Hy")) {
			index = 380;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club9Hy") || StringUtils.equalsIgnoreCase(clubId, "9Hy")) {
			index = 390;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club1i") || StringUtils.equalsIgnoreCase(clubId, "1i")) {
			// Irons run from 510 for 1i to 650 for 15i, so even the longest-numbered iron still
			// sorts before the pitching wedge at 810.
			index = 510;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club2i") || StringUtils.equalsIgnoreCase(clubId, "2i")) {
			index = 520;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club3i") || StringUtils.equalsIgnoreCase(clubId, "3i")) {
			index = 530;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club4i") || StringUtils.equalsIgnoreCase(clubId, "4i")) {
			index = 540;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club5i") || StringUtils.equalsIgnoreCase(clubId, "5i")) {
			index = 550;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club6i") || StringUtils.equalsIgnoreCase(clubId, "6i")) {
			index = 560;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club7i") || StringUtils.equalsIgnoreCase(clubId, "7i")) {
			index = 570;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club8i") || StringUtils.equalsIgnoreCase(clubId, "8i")) {
			index = 580;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club9i") || StringUtils.equalsIgnoreCase(clubId, "9i")) {
			index = 590;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club10i") || StringUtils.equalsIgnoreCase(clubId, "10i")) {
			index = 600;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club11i") || StringUtils.equalsIgnoreCase(clubId, "11i")) {
			index = 610;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club12i") || StringUtils.equalsIgnoreCase(clubId, "12i")) {
			index = 620;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club13i") || StringUtils.equalsIgnoreCase(clubId, "13i")) {
			index = 630;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club14i") || StringUtils.equalsIgnoreCase(clubId, "14i")) {
			index = 640;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club15i") || StringUtils.equalsIgnoreCase(clubId, "15i")) {
			index = 650;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubPw") || StringUtils.equalsIgnoreCase(clubId, "Pw")) {
			// Wedge indices follow the order Pw, Gw, Aw, Dw, Uw, Sw, Lw, Ulw, the same order as
			// ALL_WEDGE_CLUBS. Sorting by index therefore reproduces that array's order.
			index = 810;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubGw") || StringUtils.equalsIgnoreCase(clubId, "Gw")) {
			index = 820;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubAw") || StringUtils.equalsIgnoreCase(clubId, "Aw")) {
			index = 830;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubDw") || StringUtils.equalsIgnoreCase(clubId, "Dw")) {
			index = 840;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubUw") || StringUtils.equalsIgnoreCase(clubId, "Uw")) {
			index = 850;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubSw") || StringUtils.equalsIgnoreCase(clubId, "Sw")) {
			index = 860;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubLw") || StringUtils.equalsIgnoreCase(clubId, "Lw")) {
			index = 870;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubUlw") || StringUtils.equalsIgnoreCase(clubId, "Ulw")) {
			index = 880;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubP") || StringUtils.equalsIgnoreCase(clubId, "P")) {
			// The putter gets 890, ten above Ulw at 880, making it the highest index and the last
			// club in any ascending sort.
			index = 890;
		}
		// Only a value assigned by a matching branch or the initial 0 is returned; no arithmetic
		// is done on the id itself.
		return index;
	}
	
	/**
	 * Resolves a readable string for the given club, such as "club1W" -> "1 Wood"
	 * @param clubId the club id to resolve
	 * @return a readable string for the given club, or null if the club does not resolve
	 */
	public static String clubLongName(String clubId) {
        // The null check comes before Resources is fetched, so a null id returns without reaching
        // the application instance at all.
        if (clubId == null) {
			return null;
		}
        // The nouns come from the string resources of the current configuration. For numbered
        // clubs the output is "<number> <localized noun>", so "club7i" gives "7 " followed by the
        // R.string.iron text.
        Resources resources = Golfshot.getInstance().getResources();
		// Stays null for an id that no branch matches, in the same way as clubDatabaseID and
		// getClubKeyForId.
		String name = null;
		if (StringUtils.equalsIgnoreCase(clubId, "club1W") || StringUtils.equalsIgnoreCase(clubId, "1W")) {
			// The number is a hard-coded literal here and is not parsed from the id. Adding a club
			// means writing the number into its branch by hand.
			name = "1 " + resources.getString(R.string.wood);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club2W") || StringUtils.equalsIgnoreCase(clubId, "2W")) {
			name = "2 " + resources.getString(R.string.wood);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club3W") || StringUtils.equalsIgnoreCase(clubId, "3W")) {
			name = "3 " + resources.getString(R.string.wood);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club4W") || StringUtils.equalsIgnoreCase(clubId, "4W")) {
			name = "4 " + resources.getString(R.string.wood);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club5W") || StringUtils.equalsIgnoreCase(clubId, "5W")) {
			name = "5 " + resources.getString(R.string.wood);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club6W") || StringUtils.equalsIgnoreCase(clubId, "6W")) {
			name = "6 " + resources.getString(R.string.wood);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club7W") || StringUtils.equalsIgnoreCase(clubId, "7W")) {
			name = "7 " + resources.getString(R.string.wood);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club8W") || StringUtils.equalsIgnoreCase(clubId, "8W")) {
			name = "8 " + resources.getString(R.string.wood);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club9W") || StringUtils.equalsIgnoreCase(clubId, "9W")) {
			name = "9 " + resources.getString(R.string.wood);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club10W") || StringUtils.equalsIgnoreCase(clubId, "10W")) {
			name = "10 " + resources.getString(R.string.wood);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club11W") || StringUtils.equalsIgnoreCase(clubId, "11W")) {
			name = "11 " + resources.getString(R.string.wood);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club12W") || StringUtils.equalsIgnoreCase(clubId, "12W")) {
			name = "12 " + resources.getString(R.string.wood);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club13W") || StringUtils.equalsIgnoreCase(clubId, "13W")) {
			name = "13 " + resources.getString(R.string.wood);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club14W") || StringUtils.equalsIgnoreCase(clubId, "14W")) {
			name = "14 " + resources.getString(R.string.wood);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club15W") || StringUtils.equalsIgnoreCase(clubId, "15W")) {
			name = "15 " + resources.getString(R.string.wood);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club1Hy") || StringUtils.equalsIgnoreCase(clubId, "1Hy")) {
			// Hybrid names follow the same "<number> <noun>" pattern as woods, using
			// R.string.hybrid, so "3Hy" gives "3 " followed by that text.
			name = "1 " + resources.getString(R.string.hybrid);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club2Hy") || StringUtils.equalsIgnoreCase(clubId, "2Hy")) {
			name = "2 " + resources.getString(R.string.hybrid);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club3Hy") || StringUtils.equalsIgnoreCase(clubId, "3Hy")) {
			name = "3 " + resources.getString(R.string.hybrid);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club4Hy") || StringUtils.equalsIgnoreCase(clubId, "4Hy")) {
			name = "4 " + resources.getString(R.string.hybrid);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club5Hy") || StringUtils.equalsIgnoreCase(clubId, "5Hy")) {
			name = "5 " + resources.getString(R.string.hybrid);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club6Hy") || StringUtils.equalsIgnoreCase(clubId, "6Hy")) {
			name = "6 " + resources.getString(R.string.hybrid);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club7Hy") || StringUtils.equalsIgnoreCase(clubId, "7Hy")) {
			name = "7 " + resources.getString(R.string.hybrid);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club8Hy") || StringUtils.equalsIgnoreCase(clubId, "8Hy")) {
			name = "8 " + resources.getString(R.string.hybrid);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club9Hy") || StringUtils.equalsIgnoreCase(clubId, "9Hy")) {
			name = "9 " + resources.getString(R.string.hybrid);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club1i") || StringUtils.equalsIgnoreCase(clubId, "1i")) {
			name = "1 " + resources.getString(R.string.iron);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club2i") || StringUtils.equalsIgnoreCase(clubId, "2i")) {
			name = "2 " + resources.getString(R.string.iron);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club3i") || StringUtils.equalsIgnoreCase(clubId, "3i")) {
			name = "3 " + resources.getString(R.string.iron);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club4i") || StringUtils.equalsIgnoreCase(clubId, "4i")) {
			name = "4 " + resources.getString(R.string.iron);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club5i") || StringUtils.equalsIgnoreCase(clubId, "5i")) {
			name = "5 " + resources.getString(R.string.iron);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club6i") || StringUtils.equalsIgnoreCase(clubId, "6i")) {
			name = "6 " + resources.getString(R.string.iron);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club7i") || StringUtils.equalsIgnoreCase(clubId, "7i")) {
			name = "7 " + resources.getString(R.string.iron);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club8i") || StringUtils.equalsIgnoreCase(clubId, "8i")) {
			name = "8 " + resources.getString(R.string.iron);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club9i") || StringUtils.equalsIgnoreCase(clubId, "9i")) {
			name = "9 " + resources.getString(R.string.iron);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club10i") || StringUtils.equalsIgnoreCase(clubId, "10i")) {
			name = "10 " + resources.getString(R.string.iron);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club11i") || StringUtils.equalsIgnoreCase(clubId, "11i")) {
			name = "11 " + resources.getString(R.string.iron);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club12i") || StringUtils.equalsIgnoreCase(clubId, "12i")) {
			name = "12 " + resources.getString(R.string.iron);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club13i") || StringUtils.equalsIgnoreCase(clubId, "13i")) {
			name = "13 " + resources.getString(R.string.iron);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club14i") || StringUtils.equalsIgnoreCase(clubId, "14i")) {
			name = "14 " + resources.getString(R.string.iron);
		} else if (StringUtils.equalsIgnoreCase(clubId, "club15i") || StringUtils.equalsIgnoreCase(clubId, "15i")) {
			name = "15 " + resources.getString(R.string.iron);
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubPw") || StringUtils.equalsIgnoreCase(clubId, "Pw")) {
			// Wedges and the putter use one whole localized string each, with no number prefix.
			// "Pw" gives exactly the R.string.pitching_wedge text.
			name = resources.getString(R.string.pitching_wedge);
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubGw") || StringUtils.equalsIgnoreCase(clubId, "Gw")) {
			name = resources.getString(R.string.gap_wedge);
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubAw") || StringUtils.equalsIgnoreCase(clubId, "Aw")) {
			name = resources.getString(R.string.approach_wedge);
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubDw") || StringUtils.equalsIgnoreCase(clubId, "Dw")) {
			name = resources.getString(R.string.dual_wedge);
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubUw") || StringUtils.equalsIgnoreCase(clubId, "Uw")) {
			name = resources.getString(R.string.utility_wedge);
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubSw") || StringUtils.equalsIgnoreCase(clubId, "Sw")) {
			name = resources.getString(R.string.sand_wedge);
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubLw") || StringUtils.equalsIgnoreCase(clubId, "Lw")) {
			name = resources.getString(R.string.lob_wedge);
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubUlw") || StringUtils.equalsIgnoreCase(clubId, "Ulw")) {
			name = resources.getString(R.string.ultra_lob_wedge);
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubP") || StringUtils.equalsIgnoreCase(clubId, "P")) {
			name = resources.getString(R.string.putter);
		}
		// May be null for an unknown id, so callers that build text from it need to handle that
		// case.
		return name;
	}
	
	/**
	 * Resolves a type of club for statistic use, such as "Wood", "Long Iron", "Short Iron" or "Putter"
	 * @param clubId the club id to resolve
	 * @return a string describing the stat category of the given club
	 */
	public static String clubStatCategory(String clubId) {
		// A null id gives an empty string here, unlike clubLongName and clubDatabaseID, which
		// return null.
		if (clubId == null) {
			return "";
		}
		// An unknown id also keeps this empty default, so an empty result covers both null and
		// unrecognised input.
		String category = "";
		
		if (StringUtils.equalsIgnoreCase(clubId, "club1W") || StringUtils.equalsIgnoreCase(clubId, "1W")) {
			// Every wood is WOOD in this method, including 1W. clubType instead returns DRIVER for
			// 1W, so the two methods disagree for that club by design of their branches.
			category = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club2W") || StringUtils.equalsIgnoreCase(clubId, "2W")) {
			category = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club3W") || StringUtils.equalsIgnoreCase(clubId, "3W")) {
			category = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club4W") || StringUtils.equalsIgnoreCase(clubId, "4W")) {
			category = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club5W") || StringUtils.equalsIgnoreCase(clubId, "5W")) {
			category = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club6W") || StringUtils.equalsIgnoreCase(clubId, "6W")) {
			category = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club7W") || StringUtils.equalsIgnoreCase(clubId, "7W")) {
			category = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club8W") || StringUtils.equalsIgnoreCase(clubId, "8W")) {
			category = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club9W") || StringUtils.equalsIgnoreCase(clubId, "9W")) {
			category = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club10W") || StringUtils.equalsIgnoreCase(clubId, "10W")) {
			category = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club11W") || StringUtils.equalsIgnoreCase(clubId, "11W")) {
			category = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club12W") || StringUtils.equalsIgnoreCase(clubId, "12W")) {
			category = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club13W") || StringUtils.equalsIgnoreCase(clubId, "13W")) {
			category = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club14W") || StringUtils.equalsIgnoreCase(clubId, "14W")) {
			category = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club15W") || StringUtils.equalsIgnoreCase(clubId, "15W")) {
			category = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club1Hy") || StringUtils.equalsIgnoreCase(clubId, "1Hy")) {
			// Hybrids split by number: 1Hy–5Hy are LONG_IRON and 6Hy–9Hy are SHORT_IRON. This is
			// the same cut-off used for irons below.
			category = LONG_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club2Hy") || StringUtils.equalsIgnoreCase(clubId, "2Hy")) {
			category = LONG_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club3Hy") || StringUtils.equalsIgnoreCase(clubId, "3Hy")) {
			category = LONG_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club4Hy") || StringUtils.equalsIgnoreCase(clubId, "4Hy")) {
			category = LONG_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club5Hy") || StringUtils.equalsIgnoreCase(clubId, "5Hy")) {
			category = LONG_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club6Hy") || StringUtils.equalsIgnoreCase(clubId, "6Hy")) {
			// 6Hy is the first hybrid counted as SHORT_IRON.
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club7Hy") || StringUtils.equalsIgnoreCase(clubId, "7Hy")) {
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club8Hy") || StringUtils.equalsIgnoreCase(clubId, "8Hy")) {
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club9Hy") || StringUtils.equalsIgnoreCase(clubId, "9Hy")) {
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club1i") || StringUtils.equalsIgnoreCase(clubId, "1i")) {
			// Irons 1i–5i are LONG_IRON.
			category = LONG_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club2i") || StringUtils.equalsIgnoreCase(clubId, "2i")) {
			category = LONG_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club3i") || StringUtils.equalsIgnoreCase(clubId, "3i")) {
			category = LONG_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club4i") || StringUtils.equalsIgnoreCase(clubId, "4i")) {
			category = LONG_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club5i") || StringUtils.equalsIgnoreCase(clubId, "5i")) {
			category = LONG_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club6i") || StringUtils.equalsIgnoreCase(clubId, "6i")) {
			// Irons 6i through 15i are all SHORT_IRON, so the long-iron group holds exactly five
			// irons and five hybrids.
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club7i") || StringUtils.equalsIgnoreCase(clubId, "7i")) {
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club8i") || StringUtils.equalsIgnoreCase(clubId, "8i")) {
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club9i") || StringUtils.equalsIgnoreCase(clubId, "9i")) {
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club10i") || StringUtils.equalsIgnoreCase(clubId, "10i")) {
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club11i") || StringUtils.equalsIgnoreCase(clubId, "11i")) {
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club12i") || StringUtils.equalsIgnoreCase(clubId, "12i")) {
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club13i") || StringUtils.equalsIgnoreCase(clubId, "13i")) {
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club14i") || StringUtils.equalsIgnoreCase(clubId, "14i")) {
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club15i") || StringUtils.equalsIgnoreCase(clubId, "15i")) {
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubPw") || StringUtils.equalsIgnoreCase(clubId, "Pw")) {
			// All eight wedges are counted as SHORT_IRON, so statistics grouped by this method
			// have no separate wedge bucket.
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubGw") || StringUtils.equalsIgnoreCase(clubId, "Gw")) {
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubAw") || StringUtils.equalsIgnoreCase(clubId, "Aw")) {
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubDw") || StringUtils.equalsIgnoreCase(clubId, "Dw")) {
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubUw") || StringUtils.equalsIgnoreCase(clubId, "Uw")) {
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubSw") || StringUtils.equalsIgnoreCase(clubId, "Sw")) {
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubLw") || StringUtils.equalsIgnoreCase(clubId, "Lw")) {
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubUlw") || StringUtils.equalsIgnoreCase(clubId, "Ulw")) {
			category = SHORT_IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubP") || StringUtils.equalsIgnoreCase(clubId, "P")) {
			// PUTTER is the only category besides WOOD that this method shares with clubType.
			category = PUTTER;
		}
		// The result is one of WOOD, LONG_IRON, SHORT_IRON, PUTTER or "".
		return category;
	}
	
	/**
	 * Resolves a type of club for general use, such as "iron", "driver", etc.
	 * @param clubId the club id to resolve
	 * @return a string describing the type or general grouping of the given club
	 */
	public static String clubType(String clubId) {
		// Null gives "", which callers such as getDefaultImageResourceForClub treat like any
		// unknown type.
		if (clubId == null) {
			return "";
		}
		// An unrecognised id keeps "". clubCategory then turns it into "s", and the image lookup
		// falls back to the iron placeholder.
		String type = "";
		
		if (StringUtils.equalsIgnoreCase(clubId, "club1W") || StringUtils.equalsIgnoreCase(clubId, "1W")) {
			// Only the 1 wood is DRIVER. That is why clubCategory("1W") is "Drivers" while
			// clubStatCategory("1W") still reports WOOD.
			type = DRIVER;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club2W") || StringUtils.equalsIgnoreCase(clubId, "2W")) {
			// 2W through 15W are all plain WOOD.
			type = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club3W") || StringUtils.equalsIgnoreCase(clubId, "3W")) {
			type = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club4W") || StringUtils.equalsIgnoreCase(clubId, "4W")) {
			type = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club5W") || StringUtils.equalsIgnoreCase(clubId, "5W")) {
			type = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club6W") || StringUtils.equalsIgnoreCase(clubId, "6W")) {
			type = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club7W") || StringUtils.equalsIgnoreCase(clubId, "7W")) {
			type = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club8W") || StringUtils.equalsIgnoreCase(clubId, "8W")) {
			type = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club9W") || StringUtils.equalsIgnoreCase(clubId, "9W")) {
			type = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club10W") || StringUtils.equalsIgnoreCase(clubId, "10W")) {
			type = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club11W") || StringUtils.equalsIgnoreCase(clubId, "11W")) {
			type = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club12W") || StringUtils.equalsIgnoreCase(clubId, "12W")) {
			type = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club13W") || StringUtils.equalsIgnoreCase(clubId, "13W")) {
			type = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club14W") || StringUtils.equalsIgnoreCase(clubId, "14W")) {
			type = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club15W") || StringUtils.equalsIgnoreCase(clubId, "15W")) {
			type = WOOD;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club1Hy") || StringUtils.equalsIgnoreCase(clubId, "1Hy")) {
			// Every hybrid is HYBRID whatever its number. clubStatCategory instead splits hybrids
			// into long and short.
			type = HYBRID;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club2Hy") || StringUtils.equalsIgnoreCase(clubId, "2Hy")) {
			type = HYBRID;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club3Hy") || StringUtils.equalsIgnoreCase(clubId, "3Hy")) {
			type = HYBRID;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club4Hy") || StringUtils.equalsIgnoreCase(clubId, "4Hy")) {
			type = HYBRID;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club5Hy") || StringUtils.equalsIgnoreCase(clubId, "5Hy")) {
			type = HYBRID;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club6Hy") || StringUtils.equalsIgnoreCase(clubId, "6Hy")) {
			type = HYBRID;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club7Hy") || StringUtils.equalsIgnoreCase(clubId, "7Hy")) {
			type = HYBRID;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club8Hy") || StringUtils.equalsIgnoreCase(clubId, "8Hy")) {
			type = HYBRID;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club9Hy") || StringUtils.equalsIgnoreCase(clubId, "9Hy")) {
			type = HYBRID;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club1i") || StringUtils.equalsIgnoreCase(clubId, "1i")) {
			// All fifteen irons share IRON; the number makes no difference here.
			type = IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club2i") || StringUtils.equalsIgnoreCase(clubId, "2i")) {
			type = IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club3i") || StringUtils.equalsIgnoreCase(clubId, "3i")) {
			type = IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club4i") || StringUtils.equalsIgnoreCase(clubId, "4i")) {
			type = IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club5i") || StringUtils.equalsIgnoreCase(clubId, "5i")) {
			type = IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club6i") || StringUtils.equalsIgnoreCase(clubId, "6i")) {
			type = IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club7i") || StringUtils.equalsIgnoreCase(clubId, "7i")) {
			type = IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club8i") || StringUtils.equalsIgnoreCase(clubId, "8i")) {
			type = IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club9i") || StringUtils.equalsIgnoreCase(clubId, "9i")) {
			type = IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club10i") || StringUtils.equalsIgnoreCase(clubId, "10i")) {
			type = IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club11i") || StringUtils.equalsIgnoreCase(clubId, "11i")) {
			type = IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club12i") || StringUtils.equalsIgnoreCase(clubId, "12i")) {
			type = IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club13i") || StringUtils.equalsIgnoreCase(clubId, "13i")) {
			type = IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club14i") || StringUtils.equalsIgnoreCase(clubId, "14i")) {
			type = IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club15i") || StringUtils.equalsIgnoreCase(clubId, "15i")) {
			type = IRON;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubPw") || StringUtils.equalsIgnoreCase(clubId, "Pw")) {
			// All eight wedge codes map to WEDGE.
			type = WEDGE;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubGw") || StringUtils.equalsIgnoreCase(clubId, "Gw")) {
			type = WEDGE;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubAw") || StringUtils.equalsIgnoreCase(clubId, "Aw")) {
			type = WEDGE;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubDw") || StringUtils.equalsIgnoreCase(clubId, "Dw")) {
			type = WEDGE;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubUw") || StringUtils.equalsIgnoreCase(clubId, "Uw")) {
			type = WEDGE;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubSw") || StringUtils.equalsIgnoreCase(clubId, "Sw")) {
			type = WEDGE;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubLw") || StringUtils.equalsIgnoreCase(clubId, "Lw")) {
			type = WEDGE;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubUlw") || StringUtils.equalsIgnoreCase(clubId, "Ulw")) {
			type = WEDGE;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubP") || StringUtils.equalsIgnoreCase(clubId, "P")) {
			// The putter is the only club that yields PUTTER.
			type = PUTTER;
		}
		// The returned string is one of the six type constants or "".
		return type;
	}
	
	/**
	 * Returns a stock distance for the given club. This is used by the {@link #getDefaultClubSetSetting()} method.
	 * @param clubId the club id to resolve
	 * @return a distance in yards for the given club, or 0 if the club does not resolve
	 */
	public static int defaultDistanceForClub(String clubId) {
		// Null gives 0, the same value used for unknown ids at the end of the chain.
		if (clubId == null) {
			return 0;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club1W") || StringUtils.equalsIgnoreCase(clubId, "1W")) {
			// Woods fall from 240 for 1W to 125 for 15W in alternating steps of about 7 or 8 yards
			// (240, 225, 215, 207, 200, 192 …). Each value is a literal, so changing one does not
			// shift the others.
			return 240;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club2W") || StringUtils.equalsIgnoreCase(clubId, "2W")) {
			return 225;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club3W") || StringUtils.equalsIgnoreCase(clubId, "3W")) {
			return 215;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club4W") || StringUtils.equalsIgnoreCase(clubId, "4W")) {
			return 207;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club5W") || StringUtils.equalsIgnoreCase(clubId, "5W")) {
			return 200;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club6W") || StringUtils.equalsIgnoreCase(clubId, "6W")) {
			return 192;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club7W") || StringUtils.equalsIgnoreCase(clubId, "7W")) {
			return 185;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club8W") || StringUtils.equalsIgnoreCase(clubId, "8W")) {
			return 177;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club9W") || StringUtils.equalsIgnoreCase(clubId, "9W")) {
			return 170;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club10W") || StringUtils.equalsIgnoreCase(clubId, "10W")) {
			return 162;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club11W") || StringUtils.equalsIgnoreCase(clubId, "11W")) {
			return 155;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club12W") || StringUtils.equalsIgnoreCase(clubId, "12W")) {
			return 147;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club13W") || StringUtils.equalsIgnoreCase(clubId, "13W")) {
			return 140;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club14W") || StringUtils.equalsIgnoreCase(clubId, "14W")) {
			return 132;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club15W") || StringUtils.equalsIgnoreCase(clubId, "15W")) {
			return 125;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club1Hy") || StringUtils.equalsIgnoreCase(clubId, "1Hy")) {
			// Hybrids start at 215, drop 15 to 200, then drop 10 per number down to 130 for 9Hy.
			return 215;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club2Hy") || StringUtils.equalsIgnoreCase(clubId, "2Hy")) {
			return 200;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club3Hy") || StringUtils.equalsIgnoreCase(clubId, "3Hy")) {
			return 190;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club4Hy") || StringUtils.equalsIgnoreCase(clubId, "4Hy")) {
			return 180;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club5Hy") || StringUtils.equalsIgnoreCase(clubId, "5Hy")) {
			return 170;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club6Hy") || StringUtils.equalsIgnoreCase(clubId, "6Hy")) {
			return 160;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club7Hy") || StringUtils.equalsIgnoreCase(clubId, "7Hy")) {
			return 150;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club8Hy") || StringUtils.equalsIgnoreCase(clubId, "8Hy")) {
			return 140;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club9Hy") || StringUtils.equalsIgnoreCase(clubId, "9Hy")) {
			return 130;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club1i") || StringUtils.equalsIgnoreCase(clubId, "1i")) {
			// Irons go 195, 185, 175, then drop 15 to 160 for 4i, then 10 per number down to 50
			// for 15i. So 7i gives 130.
			return 195;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club2i") || StringUtils.equalsIgnoreCase(clubId, "2i")) {
			return 185;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club3i") || StringUtils.equalsIgnoreCase(clubId, "3i")) {
			return 175;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club4i") || StringUtils.equalsIgnoreCase(clubId, "4i")) {
			return 160;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club5i") || StringUtils.equalsIgnoreCase(clubId, "5i")) {
			return 150;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club6i") || StringUtils.equalsIgnoreCase(clubId, "6i")) {
			return 140;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club7i") || StringUtils.equalsIgnoreCase(clubId, "7i")) {
			return 130;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club8i") || StringUtils.equalsIgnoreCase(clubId, "8i")) {
			return 120;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club9i") || StringUtils.equalsIgnoreCase(clubId, "9i")) {
			return 110;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club10i") || StringUtils.equalsIgnoreCase(clubId, "10i")) {
			return 100;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club11i") || StringUtils.equalsIgnoreCase(clubId, "11i")) {
			return 90;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club12i") || StringUtils.equalsIgnoreCase(clubId, "12i")) {
			return 80;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club13i") || StringUtils.equalsIgnoreCase(clubId, "13i")) {
			return 70;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club14i") || StringUtils.equalsIgnoreCase(clubId, "14i")) {
			return 60;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club15i") || StringUtils.equalsIgnoreCase(clubId, "15i")) {
			return 50;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubPw") || StringUtils.equalsIgnoreCase(clubId, "Pw")) {
			// Wedge yardages do not fall steadily in the ALL_WEDGE_CLUBS order. Gw and Aw share
			// 90, Dw and Uw share 70, and Sw at 80 is longer than both of them.
			return 100;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubGw") || StringUtils.equalsIgnoreCase(clubId, "Gw")) {
			return 90;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubAw") || StringUtils.equalsIgnoreCase(clubId, "Aw")) {
			return 90;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubDw") || StringUtils.equalsIgnoreCase(clubId, "Dw")) {
			return 70;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubUw") || StringUtils.equalsIgnoreCase(clubId, "Uw")) {
			return 70;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubSw") || StringUtils.equalsIgnoreCase(clubId, "Sw")) {
			return 80;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubLw") || StringUtils.equalsIgnoreCase(clubId, "Lw")) {
			return 60;
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubUlw") || StringUtils.equalsIgnoreCase(clubId, "Ulw")) {
			// Ulw is the last branch. There is no branch for the putter, so "P" reaches the final
			// return 0, and getDefaultClubSetSetting writes "0" as its distance.
			return 55;
		}
		// Unknown ids and the putter both end here with 0.
		return 0;
	}
	
	/**
	 * Returns one of the Golfshot flex values as a string
	 * @param fullFlex the string to get the short version of
	 * @return a String representation of the given flex value
	 */
	public static String flexLetterForFullString(String fullFlex) {
		// Matching is against localized strings, so the result depends on the current locale. A
		// flex name saved under another language matches nothing and gives "".
		Resources resources = Golfshot.getInstance().getResources();
		// A null fullFlex matches no branch, because StringUtils.equalsIgnoreCase returns false
		// for null against a non-null string, and so falls through to "".
		if (StringUtils.equalsIgnoreCase(fullFlex, resources.getString(R.string.flex_extra_stiff))) {
			return "X";
		} else if (StringUtils.equalsIgnoreCase(fullFlex, resources.getString(R.string.flex_stiff))) {
			return "S";
		} else if (StringUtils.equalsIgnoreCase(fullFlex, resources.getString(R.string.flex_regular))) {
			return "R";
		} else if (StringUtils.equalsIgnoreCase(fullFlex, resources.getString(R.string.flex_senior))) {
			// Senior maps to the letter "A" because "S" is already taken by stiff.
			return "A";
		} else if (StringUtils.equalsIgnoreCase(fullFlex, resources.getString(R.string.flex_ladies))) {
			return "L";
		}
		// The empty string marks an unrecognised flex name. It is also what
		// fullFlexStringForLetter returns for an unknown letter, so the two stay consistent.
		return "";
	}
	
	/**
	 * Returns the long version of one of the Golfshot flex values as a string
	 * @param letter the flex letter to get the long version of
	 * @return a String representation of the long version of the given flex value
	 */
	public static String fullFlexStringForLetter(String letter) {
		// Resources are fetched on every call, even when the letter turns out to be unknown.
		Resources resources = Golfshot.getInstance().getResources();
		// Letters match without regard to case, so "x" and "X" both give the extra-stiff text. For
		// any name that flexLetterForFullString recognises, passing its letter back here returns
		// that localized name.
		if (StringUtils.equalsIgnoreCase(letter, "X")) {
			return resources.getString(R.string.flex_extra_stiff);
		} else if (StringUtils.equalsIgnoreCase(letter, "S")) {
			return resources.getString(R.string.flex_stiff);
		} else if (StringUtils.equalsIgnoreCase(letter, "R")) {
			return resources.getString(R.string.flex_regular);
		} else if (StringUtils.equalsIgnoreCase(letter, "A")) {
			return resources.getString(R.string.flex_senior);
		} else if (StringUtils.equalsIgnoreCase(letter, "L")) {
			return resources.getString(R.string.flex_ladies);
		}
		// Null or unrecognised letters give "". getCustomizeDisplayString appends this result
		// directly.
		return "";
	}
	
	/**
	 * Returns a combined array of all WOOD, HYBRID, IRON, WEDGE and PUTTER clubs known to the app
	 * @return a combined array of all clubs known to the app
	 */
	public static String[] getAllClubs() {
		// ArrayUtils.addAll builds a new array when given two non-null arrays. The chain therefore
		// only reads ALL_WOOD_CLUBS and the other constants and never writes into them.
		String[] allClubs = ALL_WOOD_CLUBS;
		// The group order is woods, hybrids, irons, wedges, putter, which gives 15 + 9 + 15 + 8 +
		// 1 = 48 entries. This is the same group order that clubIndex encodes.
		allClubs = ArrayUtils.addAll(allClubs, ALL_HYBRID_CLUBS);
		allClubs = ArrayUtils.addAll(allClubs, ALL_IRON_CLUBS);
		allClubs = ArrayUtils.addAll(allClubs, ALL_WEDGE_CLUBS);
		allClubs = ArrayUtils.addAll(allClubs, ALL_PUTTER_CLUBS);
		// Four concatenations run on every call and produce a fresh array, so callers can modify
		// the result without affecting the constants.
		return allClubs;
	}
	
	/**
	 * Resolves a common club identifier, such as "1W" from any of the known identifiers for the given club
	 * @param clubId the club id to resolve
	 * @return a common identifier for the given club, such as "1W" for "club1W", or null if the club does not resolve
	 */
	public static String getClubKeyForId(String clubId) {
		if (clubId == null) {
			return null;
		} else if (StringUtils.equalsIgnoreCase(clubId, "club1W") || StringUtils.equalsIgnoreCase(clubId, "1W")) {
			return "1W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club2W") || StringUtils.equalsIgnoreCase(clubId, "2W")) {
			return "2W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club3W") || StringUtils.equalsIgnoreCase(clubId, "3W")) {
			return "3W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club4W") || StringUtils.equalsIgnoreCase(clubId, "4W")) {
			return "4W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club5W") || StringUtils.equalsIgnoreCase(clubId, "5W")) {
			return "5W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club6W") || StringUtils.equalsIgnoreCase(clubId, "6W")) {
			return "6W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club7W") || StringUtils.equalsIgnoreCase(clubId, "7W")) {
			return "7W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club8W") || StringUtils.equalsIgnoreCase(clubId, "8W")) {
			return "8W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club9W") || StringUtils.equalsIgnoreCase(clubId, "9W")) {
			return "9W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club10W") || StringUtils.equalsIgnoreCase(clubId, "10W")) {
			return "10W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club11W") || StringUtils.equalsIgnoreCase(clubId, "11W")) {
			return "11W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club12W") || StringUtils.equalsIgnoreCase(clubId, "12W")) {
			return "12W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club13W") || StringUtils.equalsIgnoreCase(clubId, "13W")) {
			return "13W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club14W") || StringUtils.equalsIgnoreCase(clubId, "14W")) {
			return "14W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club15W") || StringUtils.equalsIgnoreCase(clubId, "15W")) {
			return "15W";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club1Hy") || StringUtils.equalsIgnoreCase(clubId, "1Hy")) {
			return "1Hy";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club2Hy") || StringUtils.equalsIgnoreCase(clubId, "2Hy")) {
			return "2Hy";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club3Hy") || StringUtils.equalsIgnoreCase(clubId, "3Hy")) {
			return "3Hy";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club4Hy") || StringUtils.equalsIgnoreCase(clubId, "4Hy")) {
			return "4Hy";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club5Hy") || StringUtils.equalsIgnoreCase(clubId, "5Hy")) {
			return "5Hy";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club6Hy") || StringUtils.equalsIgnoreCase(clubId, "6Hy")) {
			return "6Hy";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club7Hy") || StringUtils.equalsIgnoreCase(clubId, "7Hy")) {
			return "7Hy";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club8Hy") || StringUtils.equalsIgnoreCase(clubId, "8Hy")) {
			return "8Hy";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club9Hy") || StringUtils.equalsIgnoreCase(clubId, "9Hy")) {
			return "9Hy";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club1i") || StringUtils.equalsIgnoreCase(clubId, "1i")) {
			return "1i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club2i") || StringUtils.equalsIgnoreCase(clubId, "2i")) {
			return "2i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club3i") || StringUtils.equalsIgnoreCase(clubId, "3i")) {
			return "3i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club4i") || StringUtils.equalsIgnoreCase(clubId, "4i")) {
			return "4i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club5i") || StringUtils.equalsIgnoreCase(clubId, "5i")) {
			return "5i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club6i") || StringUtils.equalsIgnoreCase(clubId, "6i")) {
			return "6i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club7i") || StringUtils.equalsIgnoreCase(clubId, "7i")) {
			return "7i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club8i") || StringUtils.equalsIgnoreCase(clubId, "8i")) {
			return "8i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club9i") || StringUtils.equalsIgnoreCase(clubId, "9i")) {
			return "9i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club10i") || StringUtils.equalsIgnoreCase(clubId, "10i")) {
			return "10i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club11i") || StringUtils.equalsIgnoreCase(clubId, "11i")) {
			return "11i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club12i") || StringUtils.equalsIgnoreCase(clubId, "12i")) {
			return "12i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club13i") || StringUtils.equalsIgnoreCase(clubId, "13i")) {
			return "13i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club14i") || StringUtils.equalsIgnoreCase(clubId, "14i")) {
			return "14i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "club15i") || StringUtils.equalsIgnoreCase(clubId, "15i")) {
			return "15i";
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubPw") || StringUtils.equalsIgnoreCase(clubId, "Pw")) {
			return "Pw";
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubGw") || StringUtils.equalsIgnoreCase(clubId, "Gw")) {
			return "Gw";
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubAw") || StringUtils.equalsIgnoreCase(clubId, "Aw")) {
			return "Aw";
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubDw") || StringUtils.equalsIgnoreCase(clubId, "Dw")) {
			return "Dw";
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubUw") || StringUtils.equalsIgnoreCase(clubId, "Uw")) {
			return "Uw";
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubSw") || StringUtils.equalsIgnoreCase(clubId, "Sw")) {
			return "Sw";
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubLw") || StringUtils.equalsIgnoreCase(clubId, "Lw")) {
			return "Lw";
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubUlw") || StringUtils.equalsIgnoreCase(clubId, "Ulw")) {
			return "Ulw";
		} else if (StringUtils.equalsIgnoreCase(clubId, "clubP") || StringUtils.equalsIgnoreCase(clubId, "P")) {
			return "P";
		}
		return null;
	}
	
	/**
	 * Returns a string representing the length measurement for a club. If this club has been fitted then the fitted
	 * length, loft and flex will be combined in a customized string. If this club has not been fitted then the standard
	 * length, loft and flex will be returned (when they're available).
	 * @param club The club to be evaluated.
	 * @return A string the length, loft and flex.
	 */
	public static String getCustomizeDisplayString( EquipmentClub club ) {
		// Only the unit label depends on the setting. The fitted and standard length values below
		// are appended exactly as stored, with no conversion between inches and centimetres.
		String distanceUnit;
		// The label is the centimetres abbreviation when AppSettings.isMetric accepts the stored
		// "distanceUnit" value, and the inches abbreviation otherwise.
		if (AppSettings.isMetric(AppSettings.getValue(Golfshot.getInstance(), "distanceUnit")))
			distanceUnit = Golfshot.getInstance().getResources().getString(R.string.centimeters_abbr);
		else
			distanceUnit = Golfshot.getInstance().getResources().getString(R.string.inches_abbr);

		// The empty string does two jobs: it decides whether a ", " separator is needed before
		// each part, and whether to fall back to standard values.
		String combinedString = "";
		Resources resources = Golfshot.getInstance().getResources();
		// A loft is used only when it is non-empty and parses to a positive float, so "0" or "0.0"
		// is skipped. A non-numeric string makes Float.valueOf throw NumberFormatException, which
		// is not caught here. The club argument must be non-null.
		if (StringUtils.isNotEmpty(club.getFittedLoft()) && Float.valueOf(club.getFittedLoft()) > 0) {
			// The loft text is passed to the n_degrees resource exactly as stored, not as the
			// parsed float, so "10.50" keeps its trailing zero.
			combinedString += String.format(resources.getString(R.string.n_degrees), club.getFittedLoft());
		}
		if (StringUtils.isNotEmpty(club.getFittedLength()) && Float.valueOf(club.getFittedLength()) > 0) {
			// A separator goes in only when some earlier part was written. With no loft and a
			// fitted length of "45", the result starts "45 " plus the unit label, with no leading
			// comma.
			if (combinedString.length() > 0) {
				combinedString += ", ";
			}
			combinedString += club.getFittedLength() + " " + distanceUnit;
		}
		// Flex only needs to be non-empty; it is not checked numerically. The stored letter is
		// turned into its localized name, so "S" becomes the stiff text.
		if (StringUtils.isNotEmpty(club.getFittedFlex())) {
			if (combinedString.length() > 0) {
				combinedString += ", ";
			}
			combinedString += fullFlexStringForLetter(club.getFittedFlex());
		}
		// Standard values are used only when no fitted part produced text, so fitted and standard
		// parts are never mixed. For example, a fitted flex alone hides the standard loft and
		// length.
		if (combinedString.length() == 0) {
			// The standard parts follow the same rules as the fitted ones: a positive parsed loft
			// and length, a non-empty flex, and ", " only between parts.
			if (StringUtils.isNotEmpty(club.getStandardLoft()) && Float.valueOf(club.getStandardLoft()) > 0) {
				combinedString += String.format(resources.getString(R.string.n_degrees), club.getStandardLoft());
			}
			if (StringUtils.isNotEmpty(club.getStandardLength()) && Float.valueOf(club.getStandardLength()) > 0) {
				if (combinedString.length() > 0) {
					combinedString += ", ";
				}
				combinedString += club.getStandardLength() + " " + distanceUnit;
			}
			if (StringUtils.isNotEmpty(club.getStandardFlex())) {
				if (combinedString.length() > 0) {
					combinedString += ", ";
				}
				combinedString += fullFlexStringForLetter(club.getStandardFlex());
			}
		}
		
		// The result is empty when neither the fitted nor the standard values contribute anything.
		// Callers get "" rather than null in that case.
		return combinedString;
	}
	
	/**
	 * Resolves a default {@link Setting} object containing a new instance of all clubs known to the app
	 * @return a {@link Setting} object containing a new instance of all clubs known to the app
	 */
	public static Setting getDefaultClubSetSetting() {
		// Each club becomes one JSON object in this array, in the same order as getAllClubs.
		JSONArray jsonArray = new JSONArray();
		// Arrays.asList gives a list view just for contains(). That check uses case-sensitive
		// equals, which works because DEFAULT_CLUB_SET and the ALL_ arrays spell keys identically.
		List<String> clubSet = Arrays.asList(DEFAULT_CLUB_SET);
		// The try wraps the whole loop, so a JSONException stops it. The array then keeps only the
		// objects already appended and is still saved below.
		try {
			// The loop covers all 48 known clubs, not just the default set; clubs outside
			// DEFAULT_CLUB_SET are still listed but switched off.
			for (String club : getAllClubs()) {
				JSONObject clubObject = new JSONObject();
				// Every value, flags included, is written as a string, so readers of this setting
				// see "1" and "0" rather than JSON booleans or numbers.
				clubObject.put("clubid", club);
				// The 16 clubs in DEFAULT_CLUB_SET get "1" and the rest get "0". For example, "3W"
				// gives "1" and "2W" gives "0".
				clubObject.put("ison", clubSet.contains(club) ? "1" : "0");
				clubObject.put("ismanual", "0");
				// "distance" and "yardage" both receive the same stock yardage, which is computed
				// twice per club. For example, "7i" gives "130" for both, and the putter gives
				// "0".
				clubObject.put("distance", String.valueOf(ClubUtility.defaultDistanceForClub(club)));
				clubObject.put("yardage", String.valueOf(ClubUtility.defaultDistanceForClub(club)));
				// "ismanual", "favorite" and "modified" start as "0" for every club.
				clubObject.put("favorite", "0");
				clubObject.put("modified", "0");
				jsonArray.put(clubObject);
			}
		} catch (JSONException e) {
			// The exception is printed and not rethrown, so callers always receive a Setting even
			// if the array is incomplete.
			e.printStackTrace();
		}
		// The array is serialized to JSON text and stored under the name "clubSet", together with
		// the literal 0L as the third constructor argument.
		return new Setting("clubSet", jsonArray.toString(), 0L);
	}
	
	/**
	 * Returns a drawable resource for the given club, using the default image resources
	 * @param clubId the club id to resolve
	 * @return a drawable resource identifier
	 */
	public static int getDefaultImageResourceForClub(String clubId) {
		// Goes through clubType, so bare, prefixed and any-case ids are all accepted, and null or
		// unknown ids arrive here as "".
		String type = clubType(clubId);
		int imageResource;
		// Woods and the driver share one placeholder, so 1W and 3W show the same image even though
		// clubType tells them apart.
		if ((StringUtils.equalsIgnoreCase(type, WOOD)) || (StringUtils.equalsIgnoreCase(type, DRIVER))) {
			imageResource = R.drawable.placeholder_club_driver;
		} else if (StringUtils.equalsIgnoreCase(type, HYBRID)) {
			imageResource = R.drawable.placeholder_club_hybrid;
		} else if (StringUtils.equalsIgnoreCase(type, PUTTER)) {
			imageResource = R.drawable.placeholder_club_putter;
		} else {
			// Iron, Wedge and the "" of an unknown id all land here. The method therefore always
			// returns a drawable and never a sentinel value.
			imageResource = R.drawable.placeholder_club_iron;
		}
		return imageResource;
	}
	
	/**
	 * Returns a drawable resource for the given type, using the default image resources
	 * @param clubType the club type to resolve
	 * @return a drawable resource identifier
	 */
	public static int getDefaultImageResourceForType(String clubType) {
		int imageResource;
		// Takes a type name directly. The literals compared here have the same spelling as the
		// WOOD, DRIVER, HYBRID, PUTTER, IRON and WEDGE constants, so clubType output can be passed
		// straight in.
		if ((StringUtils.equalsIgnoreCase(clubType, "Wood")) || (StringUtils.equalsIgnoreCase(clubType, "Driver"))) {
			imageResource = R.drawable.placeholder_club_driver;
		} else if (StringUtils.equalsIgnoreCase(clubType, "Hybrid")) {
			imageResource = R.drawable.placeholder_club_hybrid;
		} else if (StringUtils.equalsIgnoreCase(clubType, "Putter")) {
			imageResource = R.drawable.placeholder_club_putter;
		} else if ((StringUtils.equalsIgnoreCase(clubType, "Iron")) || (StringUtils.equalsIgnoreCase(clubType, "Wedge"))) {
			imageResource = R.drawable.placeholder_club_iron;
		} else if ((StringUtils.equalsIgnoreCase(clubType, "Glove")) || (StringUtils.equalsIgnoreCase(clubType, "Gloves"))) {
			imageResource = R.drawable.placeholder_gloves;
		} else if ((StringUtils.equalsIgnoreCase(clubType, "Ball")) || (StringUtils.equalsIgnoreCase(clubType, "Balls"))) {
			imageResource = R.drawable.placeholder_balls;
		} else if ((StringUtils.equalsIgnoreCase(clubType, "Shoe")) || (StringUtils.equalsIgnoreCase(clubType, "Shoes"))) {
			imageResource = R.drawable.placeholder_shoes;
		} else {
			// The fallback gives the same drawable as the explicit Iron/Wedge branch. Null and
			// unrecognised types therefore also show the iron placeholder.
			imageResource = R.drawable.placeholder_club_iron;
		}
		return imageResource;
	}
	
	/**
	 * Returns the localized names of the equipment types
	 * @return an array of strings with the names of the equipment types
	 */
	public static String[] getEquipmentTypes() {
		Resources resources = Golfshot.getInstance().getResources();
		// A new four-slot array is built on each call, in the order club, glove, shoes, ball, so
		// callers may change it freely.
		String[] types = new String[4];
		types[0] = resources.getString(R.string.club);
		types[1] = resources.getString(R.string.glove);
		types[2] = resources.getString(R.string.shoes);
		types[3] = resources.getString(R.string.ball);
		return types;
	}
	
	/**
	 * Returns the localized long names of the flex values for clubs
	 * @return an array of strings with the long names of the flex values
	 */
	public static String[] getFlexValues() {
		Resources resources = Golfshot.getInstance().getResources();
		// The order is extra stiff, stiff, regular, senior, ladies, which matches the letters X,
		// S, R, A, L. So flexValues[i] is what fullFlexStringForLetter returns for the i-th of
		// those letters.
		String[] flexValues = new String[5];
		flexValues[0] = resources.getString(R.string.flex_extra_stiff);
		flexValues[1] = resources.getString(R.string.flex_stiff);
		flexValues[2] = resources.getString(R.string.flex_regular);
		flexValues[3] = resources.getString(R.string.flex_senior);
		flexValues[4] = resources.getString(R.string.flex_ladies);
		return flexValues;
	}
	
	/**
	 * Resolves the common key for the given club id and checks whether it is considered a "layup" club
	 * @param clubId the club to resolve
	 * @return true if the supplied club is considered a layup club
	 */
	public static boolean isClubIdALayupClub(String clubId) {
		// The id is normalized first because ALL_LAYUP_CLUBS holds bare keys in their canonical
		// case. "club3I" becomes "3i" and is a layup club, while an unknown id becomes null and
		// gives false.
		String clubKey = getClubKeyForId(clubId);
		return isClubKeyALayupClub(clubKey);
	}
	
	/**
	 * Checks whether the given club key is one of the clubs considered a "layup" club
	 * @param clubKey the common key for the club to be resolved, such as "1W" or "3i" 
	 * @return true if the supplied club key is considered a layup club
	 */
	public static boolean isClubKeyALayupClub(String clubKey) {
		// The comparison is exact and case-sensitive, so "3I" or "club3i" give false here; raw ids
		// should go through isClubIdALayupClub. Layup clubs are 1i–12i plus Pw, Gw, Aw, Dw and Uw.
		// Woods, hybrids, 13i–15i, Sw, Lw, Ulw and P are not.
		boolean isLayupClub = false;
		for (String layupClub : ALL_LAYUP_CLUBS) {
			// StringUtils.equals returns false for a null key against any entry, so null ends with
			// the initial false.
			if (StringUtils.equals(clubKey, layupClub)) {
				isLayupClub = true;
				// The scan stops at the first match in the 17-entry list; since each key appears
				// only once, the result would be the same without the break.
				break;
			}
		}
		return isLayupClub;
	}
	
	/**
	 * The private constructor blocks instantiation; every member is static and is used through the
	 * class name.
	 */
	private ClubUtility() {}
	
}
