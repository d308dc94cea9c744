/*
 * Maps golf club identifiers to display text, default distances, sort order and placeholder
 * images, and builds the default club set. A club is named either by a short key such as "7i" or
 * "Pw" or by a database id, which is the key with "club" in front. Each lookup method accepts both
 * forms through its own chain of exact, case-sensitive string comparisons, so the key arrays, the
 * two conversion methods, clubIndex, clubType, clubLongName and defaultDistanceForClub must all be
 * edited together when a club is added. Localized text comes from the application resources
 * through Golfshot.getInstance(), so those methods need the application instance to exist.
 * getAllClubs joins the key arrays, and its order sets the order of the entries that
 * setDefaultClubSet stores and generateDefaultClubSet returns.
 */
package com.dalnotia.golfshot.equipment;

import android.content.res.Resources;

import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot2.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers only, with no fields; every method builds its result from literals, settings or
 * resources on each call.
 */
public class ClubUtility {

	/**
	 * Picks a placeholder image from the type string that clubType returns, compared ignoring
	 * case. 1W gives "Driver" and the other woods give "Wood", and both map to the driver image.
	 * Irons, wedges, null and unknown ids, for which clubType returns the empty string, all fall
	 * through to the iron image. For example "club4Hy" gives "Hybrid" and the hybrid placeholder.
	 */
	public static int getDefaultImageResourceForClub(String clubId) {
		// clubType never returns null, so the equalsIgnoreCase calls below cannot throw even when
		// clubId is null.
		String clubType = clubType(clubId);
		if (clubType.equalsIgnoreCase("Wood") || clubType.equalsIgnoreCase("Driver")) {
			return R.drawable.club_placeholder_driver;
		}
		else if (clubType.equalsIgnoreCase("Hybrid")) {
			return R.drawable.club_placeholder_hybrid;
		}
		else if (clubType.equalsIgnoreCase("Putter")) {
			return R.drawable.club_placeholder_putter;
		}
		else {
			return R.drawable.club_placeholder_iron;
		}
	}

	/**
	 * Returns a new five-element array of localized flex names in the letter order X, S, R, A, L,
	 * the same letters used by fullFlexStringForLetter and flexLetterForFullString. So index 2
	 * holds the regular flex name, which is what fullFlexStringForLetter("R") returns.
	 */
	public static String[] getFlexValues() {
		Resources res = Golfshot.getInstance().getResources();
		String[] arrayOfFlexStrings = new String[5];
		// X, S, R, A, L
		arrayOfFlexStrings[0] = res.getString(R.string.flex_extra_stiff);
		arrayOfFlexStrings[1] = res.getString(R.string.flex_stiff);
		arrayOfFlexStrings[2] = res.getString(R.string.flex_regular);
		arrayOfFlexStrings[3] = res.getString(R.string.flex_senior);
		arrayOfFlexStrings[4] = res.getString(R.string.flex_ladies);
		return arrayOfFlexStrings;
	}
	
	/**
	 * Gets the full flex string for an abbreviated letter flex ("X" -> the extra stiff string, e.g.).
	 * @param letter The flex letter to convert.
	 * @return The converted full string, or "" if it is not a valid flex string.
	 */
	public static String fullFlexStringForLetter(String letter) {
		// Reloads the resources on every call, so the result follows the current locale.
		Resources res = Golfshot.getInstance().getResources();
		String flex = "";
    	// equals is called on the letter itself, so letter must not be null. Matching is exact and
    	// case-sensitive, so "x" or "XS" keep the empty default.
    	if (letter.equals("X")) {
    		flex = res.getString(R.string.flex_extra_stiff);
    	}
    	else if (letter.equals("S")) {
    		flex = res.getString(R.string.flex_stiff);
    	}
    	else if (letter.equals("R")) {
    		flex = res.getString(R.string.flex_regular);
    	}
    	else if (letter.equals("A")) {
    		flex = res.getString(R.string.flex_senior);
    	}
    	else if (letter.equals("L")) {
    		flex = res.getString(R.string.flex_ladies);
    	}
    	return flex;
	}
	
	/**
	 * Gets the flex letter for a full flex string (the stiff string -> "S", e.g.).
	 * @param fullString The full flex string.
	 * @return The abbreviated letter flex string, or "" if not valid.
	 */
	public static String flexLetterForFullString(String fullString) {
		// Inverse of fullFlexStringForLetter: the input is compared with the localized names from
		// the current resources, so a name stored under another language gives the empty result.
		// Round trip example: fullFlexStringForLetter("A") yields the senior name, and passing
		// that name back here returns "A". fullString must not be null, because equals is called
		// on it.
		Resources res = Golfshot.getInstance().getResources();
		String flex = "";
		// Each branch fetches its resource string again. The checks run in X, S, R, A, L order,
		// and the first equal name wins.
		if (fullString.equals(res.getString(R.string.flex_extra_stiff))) {
			flex = "X";
    	}
		else if (fullString.equals(res.getString(R.string.flex_stiff))) {
			flex = "S";
    	}
		else if (fullString.equals(res.getString(R.string.flex_regular))) {
			flex = "R";
    	}
		else if (fullString.equals(res.getString(R.string.flex_senior))) {
			flex = "A";
    	}
		else if (fullString.equals(res.getString(R.string.flex_ladies))) {
			flex = "L";
    	}
    	return flex;
	}
	
	/**
	 * Gets the user-friendly Equipment type strings (club, glove, shoes, ball).
	 * @return The list of user-friendly Equipment types.
	 */
	public static String[] getEquipmentTypes() {
		// Builds a fresh array of four localized names in the fixed order club, glove, shoes,
		// ball, so each position stands for one equipment type and reordering changes what an
		// index means.
		Resources res = Golfshot.getInstance().getResources();
		String[] arrayOfEquipmentStrings = new String[4];
		// Club, glove, shoes, ball
		arrayOfEquipmentStrings[0] = res.getString(R.string.club);
		arrayOfEquipmentStrings[1] = res.getString(R.string.glove);
		arrayOfEquipmentStrings[2] = res.getString(R.string.shoes);
		arrayOfEquipmentStrings[3] = res.getString(R.string.ball);
		return arrayOfEquipmentStrings;
	}
    
    /**
     * Returns all the hybrid club IDs in a string array. 
     * @return The combined string array.
     */
    public static String[] allHybridClubs() {
    	// Keys 1Hy through 9Hy. The array literal creates a new array on each call, so a caller
    	// that changes it affects no other caller.
    	String[] a = {"1Hy","2Hy","3Hy","4Hy","5Hy","6Hy","7Hy","8Hy","9Hy"};
    	return a;
    }
    
    /**
     * Returns all the wood club IDs in a string array.
     * @return The combined string array.
     */
    public static String[] allWoodClubs() {
    	// Fifteen wood keys, 1W to 15W, with an upper-case W. The lookup methods compare
    	// case-sensitively, so "1w" would not be recognized.
    	String[] a = {"1W","2W","3W","4W","5W","6W","7W","8W","9W","10W","11W","12W","13W","14W","15W"};
    	return a;
    }
    
    /**
     * Returns all the iron club IDs in a string array.
     * @return The combined string array.
     */
    public static String[] allIronClubs() {
    	// Fifteen iron keys, 1i to 15i, with a lower-case i.
    	String[] a = {"1i","2i","3i","4i","5i","6i","7i","8i","9i","10i","11i","12i","13i","14i","15i"};
    	return a;
    }
    
    /**
     * Returns all the wedge club IDs in a string array.
     * @return The combined string array.
     */
    public static String[] allWedgeClubs() {
    	// Eight wedge keys in the order pitching, gap, approach, dual, utility, sand, lob and
    	// ultra lob, matching the long names in clubLongName and the indices 810 to 880 in
    	// clubIndex.
    	String[] a = {"Pw","Gw","Aw","Dw","Uw","Sw","Lw","Ulw"};
    	return a;
    }
    
    /**
     * Returns the list of club ids that are acceptable as the final layup shot.
     * @return The layup club IDs.
     */
    public static String[] allLayupClubs() {
    	// Irons 1i to 12i plus the Pw, Gw, Aw, Dw and Uw wedges, 17 keys in all. Woods, hybrids,
    	// irons 13i to 15i, Sw, Lw, Ulw and the putter are not layup clubs. isClubKeyALayupClub
    	// scans this list, so the entries must be bare keys, not ids with the "club" prefix.
    	String[] layupClubs = {"1i","2i","3i","4i","5i","6i","7i","8i","9i","10i","11i","12i","Pw","Gw","Aw","Dw","Uw"};
    	return layupClubs;
    }
    
    /**
     * Returns all the club IDs in a string array: woods, hybrids, irons and wedges.
     * @return The combined string array.
     */
    public static String[] getAllClubs() {
    	// Concatenates woods, hybrids, irons and wedges in that order: 15 + 9 + 15 + 8 = 47 keys.
    	// The putter key "P" is not included, although the lookup methods know it. The nested
    	// addAll calls join from the right, but the final order still starts with the woods and
    	// ends with the wedges.
    	return ArrayUtils.addAll(allWoodClubs(), (String[]) ArrayUtils.addAll(allHybridClubs(), (String[]) ArrayUtils.addAll(allIronClubs(), allWedgeClubs())));
    }
    
    /**
     * Returns the club IDs that form the default club set.
     * @return The default club set, in a string array.
     */
    public static String[] defaultClubSet() {
    	// Sixteen keys switched on by default. Every one also appears in getAllClubs, which is
    	// what lets the contains checks in setDefaultClubSet and generateDefaultClubSet mark them.
    	String[] a = {"1W","3W","5W","1Hy","2Hy","3i","4i","5i","6i","7i","8i","9i","Pw","Gw","Sw","Lw"};
    	return a;
    }
    
    /**
     * Returns a display string for a club, i.e.: "10 Degrees, 42 inches, Regular".
     * Falls back to the standard values when no fitted values are set.
     * @param club The club to get the display string for.
     * @return The display string.
     */
    public static String getCustomizeDisplayString(Club club) {
    	// The unit setting only chooses the length label. The stored length number is shown as it
    	// is, with no conversion between inches and centimeters.
    	boolean isMetric = AppSettings.isMetric(AppSettings.getValue(Golfshot.getInstance(), "distanceUnit"));
    	// Parts are joined with ", " only when some text comes before them, so the result never
    	// starts with a separator.
    	String fullDisplay = "";
    	// A loft is shown only if it is non-null, non-empty and parses to a number above zero, so
    	// "0" is skipped. Non-numeric text makes Float.valueOf throw NumberFormatException, and
    	// nothing here catches it.
    	if (club.fittedLoft != null && club.fittedLoft.length() > 0 && Float.valueOf(club.fittedLoft) > 0) {
    		fullDisplay += club.fittedLoft + " " + Golfshot.getInstance().getResources().getString(R.string.degrees);
    	}
    	if (club.fittedLength != null && club.fittedLength.length() > 0 && Float.valueOf(club.fittedLength) > 0) {
    		if (fullDisplay.length() > 0) {
    			fullDisplay += ", ";
    		}
    		// The label is fetched as the inches abbreviation and replaced with the centimeters
    		// one when the metric setting is on.
    		String abbr = Golfshot.getInstance().getResources().getString(R.string.inches_abbr);
    		if (isMetric) {
    			abbr = Golfshot.getInstance().getResources().getString(R.string.centimeters_abbr);
    		}
    		fullDisplay += club.fittedLength + " " + abbr;
    	}
    	// Flex is checked only for emptiness and is expanded through fullFlexStringForLetter. For
    	// example, fitted loft "10.5", an empty length and flex "R" give "10.5", a space, the
    	// degrees word, ", " and the regular flex name.
    	if (club.fittedFlex != null && club.fittedFlex.length() > 0) {
    		if (fullDisplay.length() > 0) {
    			fullDisplay += ", ";
    		}
    		fullDisplay += ClubUtility.fullFlexStringForLetter(club.fittedFlex);
    	}
    	// The standard values are used only when the fitted checks produced no text at all. If any
    	// fitted part was shown, no standard part is added. A fitted flex letter that expands to
    	// an empty name also leaves the text empty, so it still reaches this fallback.
    	if (fullDisplay.length() == 0) {
    		// Same rules as the fitted loft: a positive number is required, and non-numeric text
    		// throws.
    		if (club.standardLoft != null && club.standardLoft.length() > 0 && Float.valueOf(club.standardLoft) > 0) {
        		fullDisplay += club.standardLoft + " " + Golfshot.getInstance().getResources().getString(R.string.degrees);
        	}
        	if (club.standardLength != null && club.standardLength.length() > 0 && Float.valueOf(club.standardLength) > 0) {
        		if (fullDisplay.length() > 0) {
        			fullDisplay += ", ";
        		}
        		String abbr = Golfshot.getInstance().getResources().getString(R.string.inches_abbr);
        		if (isMetric) {
        			abbr = Golfshot.getInstance().getResources().getString(R.string.centimeters_abbr);
        		}
        		fullDisplay += club.standardLength + " " + abbr;
        	}
        	if (club.standardFlex != null && club.standardFlex.length() > 0) {
        		if (fullDisplay.length() > 0) {
        			fullDisplay += ", ";
        		}
        		fullDisplay += ClubUtility.fullFlexStringForLetter(club.standardFlex);
        	}
    	}
    	// The result stays empty when neither the fitted nor the standard values qualify.
    	return fullDisplay;
    }
    
    /**
     * Converts a club key ('1W') or database id ('club1W') into the database id ('club1W').
     * 
     * @param selected The club key or database id.
     * @return The type that can be used to query the clubs database, or null if unknown.
     */
    public static String clubDatabaseID(String selected) {
    	// Starts as null, so a null or unrecognized input returns null and callers must handle
    	// that.
    	String clubDBId = null;
    	if (selected != null) {
    		// Each branch accepts either the prefixed id or the bare key and returns the prefixed
    		// id, so the call is idempotent: "7i" and "club7i" both give "club7i". Matching is
    		// exact and case-sensitive.
    		if (selected.equals("club1W") || selected.equals("1W")) {
    			clubDBId = "club1W";
    		}
    		else if (selected.equals("club2W") || selected.equals("2W")) {
    			clubDBId = "club2W";
    		}
    		else if (selected.equals("club3W") || selected.equals("3W")) {
    			clubDBId = "club3W";
    		}
    		else if (selected.equals("club4W") || selected.equals("4W")) {
    			clubDBId = "club4W";
    		}
    		else if (selected.equals("club5W") || selected.equals("5W")) {
    			clubDBId = "club5W";
    		}
    		else if (selected.equals("club6W") || selected.equals("6W")) {
    			clubDBId = "club6W";
    		}
    		else if (selected.equals("club7W") || selected.equals("7W")) {
    			clubDBId = "club7W";
    		}
    		else if (selected.equals("club8W") || selected.equals("8W")) {
    			clubDBId = "club8W";
    		}
    		else if (selected.equals("club9W") || selected.equals("9W")) {
    			clubDBId = "club9W";
    		}
    		else if (selected.equals("club10W") || selected.equals("10W")) {
    			clubDBId = "club10W";
    		}
    		else if (selected.equals("club11W") || selected.equals("11W")) {
    			clubDBId = "club11W";
    		}
    		else if (selected.equals("club12W") || selected.equals("12W")) {
    			clubDBId = "club12W";
    		}
    		else if (selected.equals("club13W") || selected.equals("13W")) {
    			clubDBId = "club13W";
    		}
    		else if (selected.equals("club14W") || selected.equals("14W")) {
    			clubDBId = "club14W";
    		}
    		else if (selected.equals("club15W") || selected.equals("15W")) {
    			clubDBId = "club15W";
    		}
    		else if (selected.equals("club1Hy") || selected.equals("1Hy")) {
    			clubDBId = "club1Hy";
    		}
    		else if (selected.equals("club2Hy") || selected.equals("2Hy")) {
    			clubDBId = "club2Hy";
    		}
    		else if (selected.equals("club3Hy") || selected.equals("3Hy")) {
    			clubDBId = "club3Hy";
    		}
    		else if (selected.equals("club4Hy") || selected.equals("4Hy")) {
    			clubDBId = "club4Hy";
    		}
    		else if (selected.equals("club5Hy") || selected.equals("5Hy")) {
    			clubDBId = "club5Hy";
    		}
    		else if (selected.equals("club6Hy") || selected.equals("6Hy")) {
    			clubDBId = "club6Hy";
    		}
    		else if (selected.equals("club7Hy") || selected.equals("7Hy")) {
    			clubDBId = "club7Hy";
    		}
    		else if (selected.equals("club8Hy") || selected.equals("8Hy")) {
    			clubDBId = "club8Hy";
    		}
    		else if (selected.equals("club9Hy") || selected.equals("9Hy")) {
    			clubDBId = "club9Hy";
    		}
    		else if (selected.equals("club1i") || selected.equals("1i")) {
    			clubDBId = "club1i";
    		}
    		else if (selected.equals("club2i") || selected.equals("2i")) {
    			clubDBId = "club2i";
    		}
    		else if (selected.equals("club3i") || selected.equals("3i")) {
    			clubDBId = "club3i";
    		}
    		else if (selected.equals("club4i") || selected.equals("4i")) {
    			clubDBId = "club4i";
    		}
    		else if (selected.equals("club5i") || selected.equals("5i")) {
    			clubDBId = "club5i";
    		}
    		else if (selected.equals("club6i") || selected.equals("6i")) {
    			clubDBId = "club6i";
    		}
    		else if (selected.equals("club7i") || selected.equals("7i")) {
    			clubDBId = "club7i";
    		}
    		else if (selected.equals("club8i") || selected.equals("8i")) {
    			clubDBId = "club8i";
    		}
    		else if (selected.equals("club9i") || selected.equals("9i")) {
    			clubDBId = "club9i";
    		}
    		else if (selected.equals("club10i") || selected.equals("10i")) {
    			clubDBId = "club10i";
    		}
    		else if (selected.equals("club11i") || selected.equals("11i")) {
    			clubDBId = "club11i";
    		}
    		else if (selected.equals("club12i") || selected.equals("12i")) {
    			clubDBId = "club12i";
    		}
    		else if (selected.equals("club13i") || selected.equals("13i")) {
    			clubDBId = "club13i";
    		}
    		else if (selected.equals("club14i") || selected.equals("14i")) {
    			clubDBId = "club14i";
    		}
    		else if (selected.equals("club15i") || selected.equals("15i")) {
    			clubDBId = "club15i";
    		}
    		else if (selected.equals("clubPw") || selected.equals("Pw")) {
    			clubDBId = "clubPw";
    		}
    		else if (selected.equals("clubGw") || selected.equals("Gw")) {
    			clubDBId = "clubGw";
    		}
    		else if (selected.equals("clubAw") || selected.equals("Aw")) {
    			clubDBId = "clubAw";
    		}
    		else if (selected.equals("clubDw") || selected.equals("Dw")) {
    			clubDBId = "clubDw";
    		}
    		else if (selected.equals("clubUw") || selected.equals("Uw")) {
    			clubDBId = "clubUw";
    		}
    		else if (selected.equals("clubSw") || selected.equals("Sw")) {
    			clubDBId = "clubSw";
    		}
    		else if (selected.equals("clubLw") || selected.equals("Lw")) {
    			clubDBId = "clubLw";
    		}
    		else if (selected.equals("clubUlw") || selected.equals("Ulw")) {
    			clubDBId = "clubUlw";
    		}
    		else if (selected.equals("clubP") || selected.equals("P")) {
    			clubDBId = "clubP";
    		}
    	}
    	return clubDBId;
    }
    
    /**
     * Finds the club key for the club Id passed in. (From 'club1W' to '1W', for example).
     * @param dbId The club Id or key.
     * @return The club key, or null if unknown.
     */
    public static String getClubKeyForId(String dbId) {
    	// Inverse of clubDatabaseID: the "club" prefix is removed by table lookup, so "clubSw" and
    	// "Sw" both give "Sw". A null or unknown input, including a differently cased "club7I",
    	// returns null.
    	String clubId = null;
		// The comparisons call equals on dbId, so this check is what lets a null id return null
		// instead of throwing.
		if (dbId != null) {
			if (dbId.equals("club1W") || dbId.equals("1W")) {
				clubId = "1W";
			}
			else if (dbId.equals("club2W") || dbId.equals("2W")) {
				clubId = "2W";
			}
			else if (dbId.equals("club3W") || dbId.equals("3W")) {
				clubId = "3W";
			}
			else if (dbId.equals("club4W") || dbId.equals("4W")) {
				clubId = "4W";
			}
			else if (dbId.equals("club5W") || dbId.equals("5W")) {
				clubId = "5W";
			}
			else if (dbId.equals("club6W") || dbId.equals("6W")) {
				clubId = "6W";
			}
			else if (dbId.equals("club7W") || dbId.equals("7W")) {
				clubId = "7W";
			}
			else if (dbId.equals("club8W") || dbId.equals("8W")) {
				clubId = "8W";
			}
			else if (dbId.equals("club9W") || dbId.equals("9W")) {
				clubId = "9W";
			}
			else if (dbId.equals("club10W") || dbId.equals("10W")) {
				clubId = "10W";
			}
			else if (dbId.equals("club11W") || dbId.equals("11W")) {
				clubId = "11W";
			}
			else if (dbId.equals("club12W") || dbId.equals("12W")) {
				clubId = "12W";
			}
			else if (dbId.equals("club13W") || dbId.equals("13W")) {
				clubId = "13W";
			}
			else if (dbId.equals("club14W") || dbId.equals("14W")) {
				clubId = "14W";
			}
			else if (dbId.equals("club15W") || dbId.equals("15W")) {
				clubId = "15W";
			}
			else if (dbId.equals("club1Hy") || dbId.equals("1Hy")) {
				clubId = "1Hy";
			}
			else if (dbId.equals("club2Hy") || dbId.equals("2Hy")) {
				clubId = "2Hy";
			}
			else if (dbId.equals("club3Hy") || dbId.equals("3Hy")) {
				clubId = "3Hy";
			}
			else if (dbId.equals("club4Hy") || dbId.equals("4Hy")) {
				clubId = "4Hy";
			}
			else if (dbId.equals("club5Hy") || dbId.equals("5Hy")) {
				clubId = "5Hy";
			}
			else if (dbId.equals("club6Hy") || dbId.equals("6Hy")) {
				clubId = "6Hy";
			}
			else if (dbId.equals("club7Hy") || dbId.equals("7Hy")) {
				clubId = "7Hy";
			}
			else if (dbId.equals("club8Hy") || dbId.equals("8Hy")) {
				clubId = "8Hy";
			}
			else if (dbId.equals("club9Hy") || dbId.equals("9Hy")) {
				clubId = "9Hy";
			}
			else if (dbId.equals("club1i") || dbId.equals("1i")) {
				clubId = "1i";
			}
			else if (dbId.equals("club2i") || dbId.equals("2i")) {
				clubId = "2i";
			}
			else if (dbId.equals("club3i") || dbId.equals("3i")) {
				clubId = "3i";
			}
			else if (dbId.equals("club4i") || dbId.equals("4i")) {
				clubId = "4i";
			}
			else if (dbId.equals("club5i") || dbId.equals("5i")) {
				clubId = "5i";
			}
			else if (dbId.equals("club6i") || dbId.equals("6i")) {
				clubId = "6i";
			}
			else if (dbId.equals("club7i") || dbId.equals("7i")) {
				clubId = "7i";
			}
			else if (dbId.equals("club8i") || dbId.equals("8i")) {
				clubId = "8i";
			}
			else if (dbId.equals("club9i") || dbId.equals("9i")) {
				clubId = "9i";
			}
			else if (dbId.equals("club10i") || dbId.equals("10i")) {
				clubId = "10i";
			}
			else if (dbId.equals("club11i") || dbId.equals("11i")) {
				clubId = "11i";
			}
			else if (dbId.equals("club12i") || dbId.equals("12i")) {
				clubId = "12i";
			}
			else if (dbId.equals("club13i") || dbId.equals("13i")) {
				clubId = "13i";
			}
			else if (dbId.equals("club14i") || dbId.equals("14i")) {
				clubId = "14i";
			}
			else if (dbId.equals("club15i") || dbId.equals("15i")) {
				clubId = "15i";
			}
			else if (dbId.equals("clubPw") || dbId.equals("Pw")) {
				clubId = "Pw";
			}
			else if (dbId.equals("clubGw") || dbId.equals("Gw")) {
				clubId = "Gw";
			}
			else if (dbId.equals("clubAw") || dbId.equals("Aw")) {
				clubId = "Aw";
			}
			else if (dbId.equals("clubDw") || dbId.equals("Dw")) {
				clubId = "Dw";
			}
			else if (dbId.equals("clubUw") || dbId.equals("Uw")) {
				clubId = "Uw";
			}
			else if (dbId.equals("clubSw") || dbId.equals("Sw")) {
				clubId = "Sw";
			}
			else if (dbId.equals("clubLw") || dbId.equals("Lw")) {
				clubId = "Lw";
			}
			else if (dbId.equals("clubUlw") || dbId.equals("Ulw")) {
				clubId = "Ulw";
			}
			else if (dbId.equals("clubP") || dbId.equals("P")) {
				clubId = "P";
			}
		}
		return clubId;
    }
    
    /**
     * Provides index to be used for comparator when sorting a list of clubs.
     * 
     * @param selected The club to represent.
     * @return Index of how to compare clubs in sorting.
     */
    public static int clubIndex(String selected) {
    	// Unknown or null clubs keep index 0, so they sort before every known club, whose indices
    	// start at 10.
    	int index = 0;
    	if (selected != null) {
    		// Woods use ten times the number (10 to 150). Hybrids use 300 plus ten times the
    		// number (310 to 390). Irons use 500 plus ten times the number (510 to 650). Wedges
    		// take 810 to 880 in allWedgeClubs order, and the putter takes 890. The gaps keep each
    		// group together when sorting: 15W at 150 still sorts before 1Hy at 310, and 15i at
    		// 650 before Pw at 810.
    		if (selected.equals("club1W") || selected.equals("1W")) {
    			index = 10;
    		}
    		else if (selected.equals("club2W") || selected.equals("2W")) {
    			index = 20;
    		}
    		else if (selected.equals("club3W") || selected.equals("3W")) {
    			index = 30;
    		}
    		else if (selected.equals("club4W") || selected.equals("4W")) {
    			index = 40;
    		}
    		else if (selected.equals("club5W") || selected.equals("5W")) {
    			index = 50;
    		}
    		else if (selected.equals("club6W") || selected.equals("6W")) {
    			index = 60;
    		}
    		else if (selected.equals("club7W") || selected.equals("7W")) {
    			index = 70;
    		}
    		else if (selected.equals("club8W") || selected.equals("8W")) {
    			index = 80;
    		}
    		else if (selected.equals("club9W") || selected.equals("9W")) {
    			index = 90;
    		}
    		else if (selected.equals("club10W") || selected.equals("10W")) {
    			index = 100;
    		}
    		else if (selected.equals("club11W") || selected.equals("11W")) {
    			index = 110;
    		}
    		else if (selected.equals("club12W") || selected.equals("12W")) {
    			index = 120;
    		}
    		else if (selected.equals("club13W") || selected.equals("13W")) {
    			index = 130;
    		}
    		else if (selected.equals("club14W") || selected.equals("14W")) {
    			index = 140;
    		}
    		else if (selected.equals("club15W") || selected.equals("15W")) {
    			index = 150;
    		}
    		else if (selected.equals("club1Hy") || selected.equals("1Hy")) {
    			index = 310;
    		}
    		else if (selected.equals("club2Hy") || selected.equals("2Hy")) {
    			index = 320;
    		}
    		else if (selected.equals("club3Hy") || selected.equals("3Hy")) {
    			index = 330;
    		}
    		else if (selected.equals("club4Hy") || selected.equals("4Hy")) {
    			index = 340;
    		}
    		else if (selected.equals("club5Hy") || selected.equals("5Hy")) {
    			index = 350;
    		}
    		else if (selected.equals("club6Hy") || selected.equals("6Hy")) {
    			index = 360;
    		}
    		else if (selected.equals("club7Hy") || selected.equals("7Hy")) {
    			index = 370;
    		}
    		else if (selected.equals("club8Hy") || selected.equals("8Hy")) {
    			index = 380;
    		}
    		else if (selected.equals("club9Hy") || selected.equals("9Hy")) {
    			index = 390;
    		}
    		else if (selected.equals("club1i") || selected.equals("1i")) {
    			index = 510;
    		}
    		else if (selected.equals("club2i") || selected.equals("2i")) {
    			index = 520;
    		}
    		else if (selected.equals("club3i") || selected.equals("3i")) {
    			index = 530;
    		}
    		else if (selected.equals("club4i") || selected.equals("4i")) {
    			index = 540;
    		}
    		else if (selected.equals("club5i") || selected.equals("5i")) {
    			index = 550;
    		}
    		else if (selected.equals("club6i") || selected.equals("6i")) {
    			index = 560;
    		}
    		else if (selected.equals("club7i") || selected.equals("7i")) {
    			index = 570;
    		}
    		else if (selected.equals("club8i") || selected.equals("8i")) {
    			index = 580;
    		}
    		else if (selected.equals("club9i") || selected.equals("9i")) {
    			index = 590;
    		}
    		else if (selected.equals("club10i") || selected.equals("10i")) {
    			index = 600;
    		}
    		else if (selected.equals("club11i") || selected.equals("11i")) {
    			index = 610;
    		}
    		else if (selected.equals("club12i") || selected.equals("12i")) {
    			index = 620;
    		}
    		else if (selected.equals("club13i") || selected.equals("13i")) {
    			index = 630;
    		}
    		else if (selected.equals("club14i") || selected.equals("14i")) {
    			index = 640;
    		}
    		else if (selected.equals("club15i") || selected.equals("15i")) {
    			index = 650;
    		}
    		else if (selected.equals("clubPw") || selected.equals("Pw")) {
    			index = 810;
    		}
    		else if (selected.equals("clubGw") || selected.equals("Gw")) {
    			index = 820;
    		}
    		else if (selected.equals("clubAw") || selected.equals("Aw")) {
    			index = 830;
    		}
    		else if (selected.equals("clubDw") || selected.equals("Dw")) {
    			index = 840;
    		}
    		else if (selected.equals("clubUw") || selected.equals("Uw")) {
    			index = 850;
    		}
    		else if (selected.equals("clubSw") || selected.equals("Sw")) {
    			index = 860;
    		}
    		else if (selected.equals("clubLw") || selected.equals("Lw")) {
    			index = 870;
    		}
    		else if (selected.equals("clubUlw") || selected.equals("Ulw")) {
    			index = 880;
    		}
    		else if (selected.equals("clubP") || selected.equals("P")) {
    			index = 890;
    		}
    	}
    	return index;
    }
    
    /**
     * Provides a club's type displayable string.
     * 
     * @param selected The club to represent.
     * @return The club type displayable string.
     */
    public static String clubType(String selected) {
    	// Returns fixed English words, not resources. getDefaultImageResourceForClub and
    	// clubCategory depend on these exact words, so renaming one changes their results. Null or
    	// unknown input returns the empty string.
    	String type = "";
    	if (selected != null) {
    		// Only 1W is "Driver"; 2W through 15W are "Wood".
    		if (selected.equals("club1W") || selected.equals("1W")) {
    			type = "Driver";
    		}
    		else if (selected.equals("club2W") || selected.equals("2W")) {
    			type = "Wood";
    		}
    		else if (selected.equals("club3W") || selected.equals("3W")) {
    			type = "Wood";
    		}
    		else if (selected.equals("club4W") || selected.equals("4W")) {
    			type = "Wood";
    		}
    		else if (selected.equals("club5W") || selected.equals("5W")) {
    			type = "Wood";
    		}
    		else if (selected.equals("club6W") || selected.equals("6W")) {
    			type = "Wood";
    		}
    		else if (selected.equals("club7W") || selected.equals("7W")) {
    			type = "Wood";
    		}
    		else if (selected.equals("club8W") || selected.equals("8W")) {
    			type = "Wood";
    		}
    		else if (selected.equals("club9W") || selected.equals("9W")) {
    			type = "Wood";
    		}
    		else if (selected.equals("club10W") || selected.equals("10W")) {
    			type = "Wood";
    		}
    		else if (selected.equals("club11W") || selected.equals("11W")) {
    			type = "Wood";
    		}
    		else if (selected.equals("club12W") || selected.equals("12W")) {
    			type = "Wood";
    		}
    		else if (selected.equals("club13W") || selected.equals("13W")) {
    			type = "Wood";
    		}
    		else if (selected.equals("club14W") || selected.equals("14W")) {
    			type = "Wood";
    		}
    		else if (selected.equals("club15W") || selected.equals("15W")) {
    			type = "Wood";
    		}
    		else if (selected.equals("club1Hy") || selected.equals("1Hy")) {
    			type = "Hybrid";
    		}
    		else if (selected.equals("club2Hy") || selected.equals("2Hy")) {
    			type = "Hybrid";
    		}
    		else if (selected.equals("club3Hy") || selected.equals("3Hy")) {
    			type = "Hybrid";
    		}
    		else if (selected.equals("club4Hy") || selected.equals("4Hy")) {
    			type = "Hybrid";
    		}
    		else if (selected.equals("club5Hy") || selected.equals("5Hy")) {
    			type = "Hybrid";
    		}
    		else if (selected.equals("club6Hy") || selected.equals("6Hy")) {
    			type = "Hybrid";
    		}
    		else if (selected.equals("club7Hy") || selected.equals("7Hy")) {
    			type = "Hybrid";
    		}
    		else if (selected.equals("club8Hy") || selected.equals("8Hy")) {
    			type = "Hybrid";
    		}
    		else if (selected.equals("club9Hy") || selected.equals("9Hy")) {
    			type = "Hybrid";
    		}
    		else if (selected.equals("club1i") || selected.equals("1i")) {
    			type = "Iron";
    		}
    		else if (selected.equals("club2i") || selected.equals("2i")) {
    			type = "Iron";
    		}
    		else if (selected.equals("club3i") || selected.equals("3i")) {
    			type = "Iron";
    		}
    		else if (selected.equals("club4i") || selected.equals("4i")) {
    			type = "Iron";
    		}
    		else if (selected.equals("club5i") || selected.equals("5i")) {
    			type = "Iron";
    		}
    		else if (selected.equals("club6i") || selected.equals("6i")) {
    			type = "Iron";
    		}
    		else if (selected.equals("club7i") || selected.equals("7i")) {
    			type = "Iron";
    		}
    		else if (selected.equals("club8i") || selected.equals("8i")) {
    			type = "Iron";
    		}
    		else if (selected.equals("club9i") || selected.equals("9i")) {
    			type = "Iron";
    		}
    		else if (selected.equals("club10i") || selected.equals("10i")) {
    			type = "Iron";
    		}
    		else if (selected.equals("club11i") || selected.equals("11i")) {
    			type = "Iron";
    		}
    		else if (selected.equals("club12i") || selected.equals("12i")) {
    			type = "Iron";
    		}
    		else if (selected.equals("club13i") || selected.equals("13i")) {
    			type = "Iron";
    		}
    		else if (selected.equals("club14i") || selected.equals("14i")) {
    			type = "Iron";
    		}
    		else if (selected.equals("club15i") || selected.equals("15i")) {
    			type = "Iron";
    		}
    		else if (selected.equals("clubPw") || selected.equals("Pw")) {
    			type = "Wedge";
    		}
    		else if (selected.equals("clubGw") || selected.equals("Gw")) {
    			type = "Wedge";
    		}
    		else if (selected.equals("clubAw") || selected.equals("Aw")) {
    			type = "Wedge";
    		}
    		else if (selected.equals("clubDw") || selected.equals("Dw")) {
    			type = "Wedge";
    		}
    		else if (selected.equals("clubUw") || selected.equals("Uw")) {
    			type = "Wedge";
    		}
    		else if (selected.equals("clubSw") || selected.equals("Sw")) {
    			type = "Wedge";
    		}
    		else if (selected.equals("clubLw") || selected.equals("Lw")) {
    			type = "Wedge";
    		}
    		else if (selected.equals("clubUlw") || selected.equals("Ulw")) {
    			type = "Wedge";
    		}
    		else if (selected.equals("clubP") || selected.equals("P")) {
    			type = "Putter";
    		}
    	}
    	return type;
    }
    
    /**
     * Provides a club's category displayable string.
     * 
     * @param selected The club to represent.
     * @return The club category displayable string.
     */
    public static String clubCategory(String selected) {
    	// Pluralizes by appending "s" to clubType's word, so "Iron" becomes "Irons" and 1W gives
    	// "Drivers". An unknown club gives just "s".
    	return clubType(selected)+"s";
    }
    
    /**
     * Provides a club's descriptive displayable string.
     * 
     * @param selected The club to represent.
     * @return The descriptive displayable string for the club.
     */
    public static String clubLongName(String selected) {
    	// The result stays null for null or unknown input, and resources are loaded only after the
    	// null check.
    	String longName = null;
    	if (selected != null) {
    		Resources res = Golfshot.getInstance().getResources();
    		// A numbered club is built from the number, a space and the localized type word, so
    		// "7i" gives "7 " followed by the iron string. The number itself is not localized.
    		if (selected.equals("club1W") || selected.equals("1W")) {
    			longName = "1 " + res.getString(R.string.wood);
    		}
    		else if (selected.equals("club2W") || selected.equals("2W")) {
    			longName = "2 " + res.getString(R.string.wood);
    		}
    		else if (selected.equals("club3W") || selected.equals("3W")) {
    			longName = "3 " + res.getString(R.string.wood);
    		}
    		else if (selected.equals("club4W") || selected.equals("4W")) {
    			longName = "4 " + res.getString(R.string.wood);
    		}
    		else if (selected.equals("club5W") || selected.equals("5W")) {
    			longName = "5 " + res.getString(R.string.wood);
    		}
    		else if (selected.equals("club6W") || selected.equals("6W")) {
    			longName = "6 " + res.getString(R.string.wood);
    		}
    		else if (selected.equals("club7W") || selected.equals("7W")) {
    			longName = "7 " + res.getString(R.string.wood);
    		}
    		else if (selected.equals("club8W") || selected.equals("8W")) {
    			longName = "8 " + res.getString(R.string.wood);
    		}
    		else if (selected.equals("club9W") || selected.equals("9W")) {
    			longName = "9 " + res.getString(R.string.wood);
    		}
    		else if (selected.equals("club10W") || selected.equals("10W")) {
    			longName = "10 " + res.getString(R.string.wood);
    		}
    		else if (selected.equals("club11W") || selected.equals("11W")) {
    			longName = "11 " + res.getString(R.string.wood);
    		}
    		else if (selected.equals("club12W") || selected.equals("12W")) {
    			longName = "12 " + res.getString(R.string.wood);
    		}
    		else if (selected.equals("club13W") || selected.equals("13W")) {
    			longName = "13 " + res.getString(R.string.wood);
    		}
    		else if (selected.equals("club14W") || selected.equals("14W")) {
    			longName = "14 " + res.getString(R.string.wood);
    		}
    		else if (selected.equals("club15W") || selected.equals("15W")) {
    			longName = "15 " + res.getString(R.string.wood);
    		}
    		else if (selected.equals("club1Hy") || selected.equals("1Hy")) {
    			longName = "1 " + res.getString(R.string.hybrid);
    		}
    		else if (selected.equals("club2Hy") || selected.equals("2Hy")) {
    			longName = "2 " + res.getString(R.string.hybrid);
    		}
    		else if (selected.equals("club3Hy") || selected.equals("3Hy")) {
    			longName = "3 " + res.getString(R.string.hybrid);
    		}
    		else if (selected.equals("club4Hy") || selected.equals("4Hy")) {
    			longName = "4 " + res.getString(R.string.hybrid);
    		}
    		else if (selected.equals("club5Hy") || selected.equals("5Hy")) {
    			longName = "5 " + res.getString(R.string.hybrid);
    		}
    		else if (selected.equals("club6Hy") || selected.equals("6Hy")) {
    			longName = "6 " + res.getString(R.string.hybrid);
    		}
    		else if (selected.equals("club7Hy") || selected.equals("7Hy")) {
    			longName = "7 " + res.getString(R.string.hybrid);
    		}
    		else if (selected.equals("club8Hy") || selected.equals("8Hy")) {
    			longName = "8 " + res.getString(R.string.hybrid);
    		}
    		else if (selected.equals("club9Hy") || selected.equals("9Hy")) {
    			longName = "9 " + res.getString(R.string.hybrid);
    		}
    		else if (selected.equals("club1i") || selected.equals("1i")) {
    			longName = "1 " + res.getString(R.string.iron);
    		}
    		else if (selected.equals("club2i") || selected.equals("2i")) {
    			longName = "2 " + res.getString(R.string.iron);
    		}
    		else if (selected.equals("club3i") || selected.equals("3i")) {
    			longName = "3 " + res.getString(R.string.iron);
    		}
    		else if (selected.equals("club4i") || selected.equals("4i")) {
    			longName = "4 " + res.getString(R.string.iron);
    		}
    		else if (selected.equals("club5i") || selected.equals("5i")) {
    			longName = "5 " + res.getString(R.string.iron);
    		}
    		else if (selected.equals("club6i") || selected.equals("6i")) {
    			longName = "6 " + res.getString(R.string.iron);
    		}
    		else if (selected.equals("club7i") || selected.equals("7i")) {
    			longName = "7 " + res.getString(R.string.iron);
    		}
    		else if (selected.equals("club8i") || selected.equals("8i")) {
    			longName = "8 " + res.getString(R.string.iron);
    		}
    		else if (selected.equals("club9i") || selected.equals("9i")) {
    			longName = "9 " + res.getString(R.string.iron);
    		}
    		else if (selected.equals("club10i") || selected.equals("10i")) {
    			longName = "10 " + res.getString(R.string.iron);
    		}
    		else if (selected.equals("club11i") || selected.equals("11i")) {
    			longName = "11 " + res.getString(R.string.iron);
    		}
    		else if (selected.equals("club12i") || selected.equals("12i")) {
    			longName = "12 " + res.getString(R.string.iron);
    		}
    		else if (selected.equals("club13i") || selected.equals("13i")) {
    			longName = "13 " + res.getString(R.string.iron);
    		}
    		else if (selected.equals("club14i") || selected.equals("14i")) {
    			longName = "14 " + res.getString(R.string.iron);
    		}
    		else if (selected.equals("club15i") || selected.equals("15i")) {
    			longName = "15 " + res.getString(R.string.iron);
    		}
    		else if (selected.equals("clubPw") || selected.equals("Pw")) {
    			// Wedges and the putter have no number, so each returns its own localized name.
    			longName = res.getString(R.string.pitching_wedge);
    		}
    		else if (selected.equals("clubGw") || selected.equals("Gw")) {
    			longName = res.getString(R.string.gap_wedge);
			}
    		else if (selected.equals("clubAw") || selected.equals("Aw")) {
    			longName = res.getString(R.string.approach_wedge);
    		}
    		else if (selected.equals("clubDw") || selected.equals("Dw")) {
    			longName = res.getString(R.string.dual_wedge);
    		}
    		else if (selected.equals("clubUw") || selected.equals("Uw")) {
    			longName = res.getString(R.string.utility_wedge);
    		}
    		else if (selected.equals("clubSw") || selected.equals("Sw")) {
    			longName = res.getString(R.string.sand_wedge);
    		}
    		else if (selected.equals("clubLw") || selected.equals("Lw")) {
    			longName = res.getString(R.string.lob_wedge);
    		}
    		else if (selected.equals("clubUlw") || selected.equals("Ulw")) {
    			longName = res.getString(R.string.ultra_lob_wedge);
    		}
    		else if (selected.equals("clubP") || selected.equals("P")) {
    			longName = res.getString(R.string.putter);
    		}
    	}
    	return longName;
    }
    
    /**
     * Returns whether the passed in clubId is an acceptable layup club.
     * @param clubId The clubId to check.
     * @return boolean True if the club is acceptable as a layup club, false if not.
     */
    public static boolean isClubIdALayupClub(String clubId) {
    	// Normalizes with getClubKeyForId first, so both "club7i" and "7i" work. An unknown id
    	// becomes null, and the key check then returns false.
    	return isClubKeyALayupClub(getClubKeyForId(clubId));
    }
    
    /**
     * Returns whether the passed in clubKey is an acceptable layup club.
     * @param clubKey The clubKey to check.
     * @return boolean True if the club is acceptable as a layup club, false if not.
     */
    public static boolean isClubKeyALayupClub(String clubKey) {
    	boolean isALayupClub = false;
    	String[] layupClubs = allLayupClubs();
    	// Linear scan over the 17 layup keys that stops at the first match.
    	for (String layupClub : layupClubs) {
    		// StringUtils.equals is null-safe and returns false when null is compared with any
    		// list entry, so a null key yields false rather than an exception. The comparison is
    		// exact, so an id with the "club" prefix passed here never matches; isClubIdALayupClub
    		// handles those.
    		if (StringUtils.equals(clubKey, layupClub)) {
    			isALayupClub = true;
    			break;
    		}
    	}
    	return isALayupClub;
    }
    
    /**
     * Returns a default distance from a fixed table, with 0 for the putter and for any null or
     * unknown id. setDefaultClubSet and generateDefaultClubSet write this same number into both
     * the distance and the yardage field.
     */
    public static int defaultDistanceForClub(String clubId) {
    	int distance = 0;
    	if (clubId != null) {
    		// Woods start at 240 for 1W, then 225, 215, 207 and 200. Below 5W they step down
    		// alternately by 8 and 7, ending at 125 for 15W.
    		if (clubId.equals("club1W") || clubId.equals("1W")) {
    			distance = 240;
    		}
    		else if (clubId.equals("club2W") || clubId.equals("2W")) {
    			distance = 225;
    		}
    		else if (clubId.equals("club3W") || clubId.equals("3W")) {
    			distance = 215;
    		}
    		else if (clubId.equals("club4W") || clubId.equals("4W")) {
    			distance = 207;
    		}
    		else if (clubId.equals("club5W") || clubId.equals("5W")) {
    			distance = 200;
    		}
    		else if (clubId.equals("club6W") || clubId.equals("6W")) {
    			distance = 192;
    		}
    		else if (clubId.equals("club7W") || clubId.equals("7W")) {
    			distance = 185;
    		}
    		else if (clubId.equals("club8W") || clubId.equals("8W")) {
    			distance = 177;
    		}
    		else if (clubId.equals("club9W") || clubId.equals("9W")) {
    			distance = 170;
    		}
    		else if (clubId.equals("club10W") || clubId.equals("10W")) {
    			distance = 162;
    		}
    		else if (clubId.equals("club11W") || clubId.equals("11W")) {
    			distance = 155;
    		}
    		else if (clubId.equals("club12W") || clubId.equals("12W")) {
    			distance = 147;
    		}
    		else if (clubId.equals("club13W") || clubId.equals("13W")) {
    			distance = 140;
    		}
    		else if (clubId.equals("club14W") || clubId.equals("14W")) {
    			distance = 132;
    		}
    		else if (clubId.equals("club15W") || clubId.equals("15W")) {
    			distance = 125;
    		}
    		else if (clubId.equals("club1Hy") || clubId.equals("1Hy")) {
    			distance = 215;
    		}
    		else if (clubId.equals("club2Hy") || clubId.equals("2Hy")) {
    			distance = 200;
    		}
    		else if (clubId.equals("club3Hy") || clubId.equals("3Hy")) {
    			distance = 190;
    		}
    		else if (clubId.equals("club4Hy") || clubId.equals("4Hy")) {
    			distance = 180;
    		}
    		else if (clubId.equals("club5Hy") || clubId.equals("5Hy")) {
    			distance = 170;
    		}
    		else if (clubId.equals("club6Hy") || clubId.equals("6Hy")) {
    			distance = 160;
    		}
    		else if (clubId.equals("club7Hy") || clubId.equals("7Hy")) {
    			distance = 150;
    		}
    		else if (clubId.equals("club8Hy") || clubId.equals("8Hy")) {
    			distance = 140;
    		}
    		else if (clubId.equals("club9Hy") || clubId.equals("9Hy")) {
    			distance = 130;
    		}
    		else if (clubId.equals("club1i") || clubId.equals("1i")) {
    			distance = 195;
    		}
    		else if (clubId.equals("club2i") || clubId.equals("2i")) {
    			distance = 185;
    		}
    		else if (clubId.equals("club3i") || clubId.equals("3i")) {
    			distance = 175;
    		}
    		else if (clubId.equals("club4i") || clubId.equals("4i")) {
    			distance = 160;
    		}
    		else if (clubId.equals("club5i") || clubId.equals("5i")) {
    			distance = 150;
    		}
    		else if (clubId.equals("club6i") || clubId.equals("6i")) {
    			distance = 140;
    		}
    		else if (clubId.equals("club7i") || clubId.equals("7i")) {
    			distance = 130;
    		}
    		else if (clubId.equals("club8i") || clubId.equals("8i")) {
    			distance = 120;
    		}
    		else if (clubId.equals("club9i") || clubId.equals("9i")) {
    			distance = 110;
    		}
    		else if (clubId.equals("club10i") || clubId.equals("10i")) {
    			distance = 100;
    		}
    		else if (clubId.equals("club11i") || clubId.equals("11i")) {
    			distance = 90;
    		}
    		else if (clubId.equals("club12i") || clubId.equals("12i")) {
    			distance = 80;
    		}
    		else if (clubId.equals("club13i") || clubId.equals("13i")) {
    			distance = 70;
    		}
    		else if (clubId.equals("club14i") || clubId.equals("14i")) {
    			distance = 60;
    		}
    		else if (clubId.equals("club15i") || clubId.equals("15i")) {
    			distance = 50;
    		}
    		else if (clubId.equals("clubPw") || clubId.equals("Pw")) {
    			distance = 100;
    		}
    		else if (clubId.equals("clubGw") || clubId.equals("Gw")) {
    			distance = 90;
			}
    		else if (clubId.equals("clubAw") || clubId.equals("Aw")) {
    			distance = 90;
    		}
    		else if (clubId.equals("clubDw") || clubId.equals("Dw")) {
    			distance = 70;
    		}
    		else if (clubId.equals("clubUw") || clubId.equals("Uw")) {
    			distance = 70;
    		}
    		else if (clubId.equals("clubSw") || clubId.equals("Sw")) {
    			distance = 80;
    		}
    		else if (clubId.equals("clubLw") || clubId.equals("Lw")) {
    			distance = 60;
    		}
    		else if (clubId.equals("clubUlw") || clubId.equals("Ulw")) {
    			distance = 55;
    		}
    	}
    	return distance;
    }
    
    /**
     * Stores the default club set through a ClubSetJsonSource.
     */
    public static void setDefaultClubSet() {
    	// Builds one JSON object per key from getAllClubs, 47 in all and in that order, with every
    	// value stored as a string, then hands the array to ClubSetJsonSource.
    	JSONArray jsonArray = new JSONArray();
    	// Arrays.asList gives a fixed-size list view, used here only for contains.
    	List<String> defaultClubSet = Arrays.asList(ClubUtility.defaultClubSet());
    	try {
			for (String club : getAllClubs()) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("clubid", club);
				// "ison" is "1" only for the sixteen defaultClubSet keys and "0" for the other 31.
				jsonObject.put("ison", defaultClubSet.contains(club) ? "1" : "0");
				jsonObject.put("ismanual", "0");
				// Both distance and yardage get the table default as text, such as "240" for 1W or
				// "55" for Ulw.
				jsonObject.put("distance", defaultDistanceForClub(club)+"");
				jsonObject.put("yardage", defaultDistanceForClub(club)+"");
				jsonObject.put("favorite", "0");
				jsonObject.put("modified", "0");
				jsonArray.put(jsonObject);
			}
		} 
    	catch (JSONException e) {
			// A JSONException ends the loop early, but the objects added before it are still
			// passed to the store below.
			e.printStackTrace();
		}
    	// The store is created with the application instance, so this needs Golfshot.getInstance()
    	// to return it.
    	ClubSetJsonSource jsonSource = new ClubSetJsonSource(Golfshot.getInstance());
    	jsonSource.setJson(jsonArray);
    }
    
    /**
     * Generates an ArrayList of HashMaps based on the default club set.
     * @return The populated ArrayList.
     */
	public static ArrayList<HashMap<String, Object>> generateDefaultClubSet() {
    	// Produces the same 47 entries, in the same order and with the same field names as
    	// setDefaultClubSet, but as in-memory maps, and stores nothing. The two field lists have
    	// to be kept matching.
    	ArrayList<HashMap<String, Object>> all = new ArrayList<HashMap<String, Object>>();
    	List<String> defaultClubSet = Arrays.asList(ClubUtility.defaultClubSet());
    	for (String club : getAllClubs()) {
    		HashMap<String, Object> clubHashMap = new HashMap<String, Object>();
    		clubHashMap.put("clubid", club);
    		clubHashMap.put("ison", defaultClubSet.contains(club) ? "1" : "0");
    		clubHashMap.put("ismanual", "0");
    		// String.valueOf gives the same text as the concatenation with an empty string in
    		// setDefaultClubSet, so both forms hold identical values. The values are strings even
    		// though the map type allows any Object.
    		clubHashMap.put("distance", String.valueOf(defaultDistanceForClub(club)));
    		clubHashMap.put("yardage", String.valueOf(defaultDistanceForClub(club)));
    		clubHashMap.put("favorite", "0");
    		clubHashMap.put("modified", "0");
    		all.add(clubHashMap);
    	}
    	return all;
    }

}
