/*
 * Static helpers shared across the app: checks for yes/no flags, handicaps and email addresses,
 * conversions between meters, kilometers, miles and yards, and player display names. Tee box
 * colors move between localized names, invariant English names and integer color values through
 * systemColorName, localizedColorName and a lazily built, cached color table that colorFromName
 * searches. Other helpers write default app settings, resolve a tee box for a round by name and
 * store its id on that round, and parse decimals typed with either separator. Several helpers read
 * resources or the content resolver from the application singleton.
 */
package com.dalnotia.golfshot;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.Rounds;
import com.dalnotia.golfshot2.provider.TeeBoxes;
import com.dalnotia.golfshot2.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class Utility {

	/**
	 * Cache for teeboxColorArray; null until the first call builds and sorts the table, after
	 * which every caller gets this same list instance.
	 */
	private static ArrayList<Object[]> _teeboxColorArray = null;

	public static boolean parseYesNo(String string) {
		// Matching ignores case, so "yes", "True" and "TRUE" all give true; any other text gives
		// false, and a null string throws from equalsIgnoreCase.
		return (string.equalsIgnoreCase("YES") || string.equalsIgnoreCase("TRUE"));
	}

	public static boolean isValidHandicap(String handicap) {
		boolean valid = false;
		// First pass allows only digits, '.', and a sign in the first position, so "1-2" fails at
		// index 1 before any parsing.
		for (int i = 0; i < handicap.length(); i++) {
			char c = handicap.charAt(i);
			valid = Character.isDigit(c) || c == '.' || (i == 0 && (c == '-' || c == '+'));
			if (!valid) {
				return valid;
			}
		}
		if (handicap.length() > 0) {
			double handicap_dbl;
			// Character checks alone let through shapes like "1.2.3" or "+", so parseDouble does
			// the final check and its failure means invalid.
			try {
				handicap_dbl = Double.parseDouble(handicap);
			} catch (NumberFormatException e) {
				return false;
			}
			// Accepted range is -65.0 to 10.0 inclusive: "+5" parses to 5.0 and passes, "-70" is
			// rejected.
			if (handicap_dbl < -65.0 || handicap_dbl > 10.0) return false;
		}
		// An empty string skips both checks and counts as valid.
		return true;
	}

	public static boolean isValidEmail(String target) {
		if (target == null) {
			return false;
		} else {
			// Create the pattern to use for matching
			String EMAIL_PATTERN = "\\b[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}\\b";

			// Return whether it is a valid match
			return target.toUpperCase(Locale.US).matches(EMAIL_PATTERN);
		}
	}

	public static double metersToKilometers(double meters) {
		return 0.001*meters;
	}

	public static double metersToMiles(double meters) {
		return 0.000621371*meters;
	}

	public static double metersToYards(double meters) {
		// Roughly the reciprocal of the 0.9144 in yardsToMeters, so a round trip returns close to,
		// not exactly, the starting value.
		return 1.09361*meters;
	}

	public static double yardsToMeters(double yards) {
		return 0.9144*yards;
	}

	public static String getDisplayName(String firstName, String lastName, String nickName) {
		// Nulls become empty strings so the length checks below never dereference null.
		firstName = (firstName != null) ? firstName : "";
		lastName = (lastName != null) ? lastName : "";
		nickName = (nickName != null) ? nickName : "";
				
		// Only the nickname is trimmed before this test; any non-space nickname wins, and first
		// and last names are used as given, then trimmed together afterwards.
		String displayName = nickName.trim();
		if (displayName.length() == 0) {
			if (firstName.length() != 0 && lastName.length() != 0) {
				displayName = firstName + " " + lastName;
			} else if (firstName.length() != 0) {
				displayName = firstName;
			} else if (lastName.length() != 0) {
				displayName = lastName;
			}
		}
		// Trimming the joined result turns whitespace-only names into empty text: first "  " and
		// last "" give "  ", which becomes "" and falls through to the fallback below.
		displayName = displayName.trim();
		
		if (displayName.length() == 0) {
			// When nothing usable remains, the unnamed-golfer string from app resources is
			// returned instead of an empty name.
			Resources res = Golfshot.getInstance().getResources();
			displayName = res.getString(R.string.unnamed_golfer);
		}
		
		return displayName;
	}

	/**
	 * Maps a color name in the current language back to its English key, comparing without case;
	 * text that matches none is returned unchanged, and a null name throws.
	 */
	public static String systemColorName(String name) {
		Resources res = Golfshot.getInstance().getResources();
		if (name.equalsIgnoreCase(res.getString(R.string.black))) {
			name = "Black";
		} else if (name.equalsIgnoreCase(res.getString(R.string.blue))) {
			name = "Blue";
		} else if (name.equalsIgnoreCase(res.getString(R.string.white))) {
			name = "White";
		} else if (name.equalsIgnoreCase(res.getString(R.string.red))) {
			name = "Red";
		} else if (name.equalsIgnoreCase(res.getString(R.string.gold))) {
			name = "Gold";
		} else if (name.equalsIgnoreCase(res.getString(R.string.silver))) {
			name = "Silver";
		} else if (name.equalsIgnoreCase(res.getString(R.string.bronze))) {
			name = "Bronze";
		} else if (name.equalsIgnoreCase(res.getString(R.string.brass))) {
			name = "Brass";
		} else if (name.equalsIgnoreCase(res.getString(R.string.brown))) {
			name = "Brown";
		} else if (name.equalsIgnoreCase(res.getString(R.string.burgundy))) {
			name = "Burgundy";
		} else if (name.equalsIgnoreCase(res.getString(R.string.copper))) {
			name = "Copper";
		} else if (name.equalsIgnoreCase(res.getString(R.string.gray))) {
			name = "Gray";
		} else if (name.equalsIgnoreCase(res.getString(R.string.green))) {
			name = "Green";
		} else if (name.equalsIgnoreCase(res.getString(R.string.jade))) {
			name = "Jade";
		} else if (name.equalsIgnoreCase(res.getString(R.string.magenta))) {
			name = "Magenta";
		} else if (name.equalsIgnoreCase(res.getString(R.string.orange))) {
			name = "Orange";
		} else if (name.equalsIgnoreCase(res.getString(R.string.pink))) {
			name = "Pink";
		} else if (name.equalsIgnoreCase(res.getString(R.string.platinum))) {
			name = "Platinum";
		} else if (name.equalsIgnoreCase(res.getString(R.string.purple))) {
			name = "Purple";
		} else if (name.equalsIgnoreCase(res.getString(R.string.teal))) {
			name = "Teal";
		} else if (name.equalsIgnoreCase(res.getString(R.string.turquoise))) {
			name = "Turquoise";
		} else if (name.equalsIgnoreCase(res.getString(R.string.yellow))) {
			name = "Yellow";
		} else if (name.equalsIgnoreCase(res.getString(R.string.zinc))) {
			name = "Zinc";
		}
		return name;
	}

	/**
	 * Inverse of systemColorName: takes the English key in any case and returns the resource
	 * string for the current language; "Burgandy" is accepted as well as "Burgundy", and unknown
	 * names pass through unchanged.
	 */
	public static String localizedColorName(String name) {
		Resources res = Golfshot.getInstance().getResources();
		if (name.equalsIgnoreCase("Black")) {
			name = res.getString(R.string.black);
		} else if (name.equalsIgnoreCase("Blue")) {
			name = res.getString(R.string.blue);
		} else if (name.equalsIgnoreCase("White")) {
			name = res.getString(R.string.white);
		} else if (name.equalsIgnoreCase("Red")) {
			name = res.getString(R.string.red);
		} else if (name.equalsIgnoreCase("Gold")) {
			name = res.getString(R.string.gold);
		} else if (name.equalsIgnoreCase("Silver")) {
			name = res.getString(R.string.silver);
		} else if (name.equalsIgnoreCase("Bronze")) {
			name = res.getString(R.string.bronze);
		} else if (name.equalsIgnoreCase("Brass")) {
			name = res.getString(R.string.brass);
		} else if (name.equalsIgnoreCase("Brown")) {
			name = res.getString(R.string.brown);
		} else if (name.equalsIgnoreCase("Burgundy") || name.equalsIgnoreCase("Burgandy")) {
			name = res.getString(R.string.burgundy);
		} else if (name.equalsIgnoreCase("Copper")) {
			name = res.getString(R.string.copper);
		} else if (name.equalsIgnoreCase("Gray")) {
			name = res.getString(R.string.gray);
		} else if (name.equalsIgnoreCase("Green")) {
			name = res.getString(R.string.green);
		} else if (name.equalsIgnoreCase("Jade")) {
			name = res.getString(R.string.jade);
		} else if (name.equalsIgnoreCase("Magenta")) {
			name = res.getString(R.string.magenta);
		} else if (name.equalsIgnoreCase("Orange")) {
			name = res.getString(R.string.orange);
		} else if (name.equalsIgnoreCase("Pink")) {
			name = res.getString(R.string.pink);
		} else if (name.equalsIgnoreCase("Platinum")) {
			name = res.getString(R.string.platinum);
		} else if (name.equalsIgnoreCase("Purple")) {
			name = res.getString(R.string.purple);
		} else if (name.equalsIgnoreCase("Teal")) {
			name = res.getString(R.string.teal);
		} else if (name.equalsIgnoreCase("Turquoise")) {
			name = res.getString(R.string.turquoise);
		} else if (name.equalsIgnoreCase("Yellow")) {
			name = res.getString(R.string.yellow);
		} else if (name.equalsIgnoreCase("Zinc")) {
			name = res.getString(R.string.zinc);
		}
		return name;
	}

	/**
	 * Each entry is {Integer color value, English name}; the first call builds and caches the
	 * table, so later calls return the same mutable list.
	 */
	public static ArrayList<Object[]> teeboxColorArray() {
		if (_teeboxColorArray == null) {
			ArrayList<Object[]> array = new ArrayList<Object[]>();
			array.add(new Object[] {-16777216, "Black"});
			array.add(new Object[] {-14656601, "Blue"});
			array.add(new Object[] {-1, "White"});
			array.add(new Object[] {-65536, "Red"});
			array.add(new Object[] {-4552915, "Gold"});
			array.add(new Object[] {-1644294, "Silver"});
			array.add(new Object[] {-7571373, "Bronze"});
			array.add(new Object[] {-4872638, "Brass"});
			array.add(new Object[] {-7652327, "Brown"});
			array.add(new Object[] {-8388576, "Burgundy"});
			array.add(new Object[] {-5677027, "Copper"});
			array.add(new Object[] {-4144960, "Gray"});
			array.add(new Object[] {-14768866, "Green"});
			array.add(new Object[] {-15306699, "Jade"});
			array.add(new Object[] {-7667573, "Magenta"});
			array.add(new Object[] {-33024, "Orange"});
			array.add(new Object[] {-4419697, "Pink"});
			array.add(new Object[] {-6710887, "Platinum"});
			array.add(new Object[] {-10091162, "Purple"});
			array.add(new Object[] {-16744320, "Teal"});
			array.add(new Object[] {-15486559, "Turquoise"});
			array.add(new Object[] {-256, "Yellow"});
			array.add(new Object[] {-7561552, "Zinc"});
			// Sorting by localized names, ignoring case, makes the order alphabetical in the
			// language active at the first call; that order then stays fixed for the life of the
			// cache.
			Collections.sort(array, new Comparator<Object[]>() {
				@Override
				public int compare(Object[] lhs, Object[] rhs) {
					String color1 = localizedColorName((String) lhs[1]);
					String color2 = localizedColorName((String) rhs[1]);
					return color1.compareToIgnoreCase(color2);
				}
	        });
			_teeboxColorArray = array;
		}
		return _teeboxColorArray;
	}

	/**
	 * The name is converted to its English key first, because the table stores English names and
	 * the comparison below is case-sensitive.
	 */
	public static int colorFromName(String name) {
		name = systemColorName(name);
		ArrayList<Object[]> colors = teeboxColorArray();
		for (int i = 0; i < colors.size(); i++) {
			String name2 = (String) colors.get(i)[1];
			if (name.equals(name2)) {
				return (Integer) colors.get(i)[0];
			}
		}		
		// Zero is returned for any name with no table entry, such as text matching none of the
		// localized strings.
		return 0;
	}
	
	public static void setDefaultSettings() {
		// Get the app instance and modified time
		Golfshot app = Golfshot.getInstance();
		// One timestamp is taken so all four settings record the same modified time.
		String modifiedTime = DateUtility.iso8601InvariantStringFromCurrentTime();
		
		// Set default settings
		AppSettings.setValue(app, "scorecardWhenRotated", AppSettings.booleanToYesNoString(true), modifiedTime);
		AppSettings.setValue(app, "distanceUnit", "yards", modifiedTime);
		AppSettings.setValue(app, "caddyDebug", AppSettings.booleanToYesNoString(false), modifiedTime);
		AppSettings.setValue(app, "pickedUpBallActive", AppSettings.booleanToYesNoString(true), modifiedTime);
	}
	
	/**
	 * Picks the course tee box whose name equals teeName exactly, case-sensitive and null-safe
	 * through StringUtils.equals, else the first row's id, else 0, then writes the chosen id to
	 * the round's front or back tee column.
	 */
	public static long findAndResolveTeeboxId(String courseUid, String teeName, String roundUid, boolean frontNine) {
		
		int teeId = -1;
		int defaultTeeId = -1;
		
		Uri teeBoxUri = TeeBoxes.getUri(courseUid);
		ContentResolver contentResolver = Golfshot.getInstance().getContentResolver();
		Cursor teeBoxCursor = contentResolver.query(teeBoxUri, null, null, null, null);
		if (teeBoxCursor != null) {
			// Loop through each tee box in this course; if a match of the supplied teebox
			// is found, then use it. Otherwise, default to the first tee box in the course.
			if (teeBoxCursor.moveToFirst()) {
				int teeNameColumn = teeBoxCursor.getColumnIndex("name");
				int teeIdColumn = teeBoxCursor.getColumnIndex("_id");
				do {
					// The first row visited sets the fallback id; later rows leave it alone.
					if (defaultTeeId == -1) {
						defaultTeeId = teeBoxCursor.getInt(teeIdColumn);
					}
					String teeBoxName = teeBoxCursor.getString(teeNameColumn);
					// The first exact match wins and stops the loop, so duplicate names resolve to
					// the earliest row in cursor order.
					if (StringUtils.equals(teeBoxName,teeName)) {
						teeId = teeBoxCursor.getInt(teeIdColumn);
						break;
					}
				} while (teeBoxCursor.moveToNext());
			}
			
			// Reached after both a match with break and a full scan, so the cursor is closed
			// either way.
			teeBoxCursor.close();
		}
		
		// If we found a tee, use it; otherwise return the first default tee.
		if (teeId == -1) teeId = defaultTeeId;
		// Example: rows (4, "Blue") and (7, "Red") with teeName "Red" give 7; teeName "Gold" gives
		// 4; no rows or a null cursor give 0.
		if (teeId == -1) teeId = 0; // If we don't have a default, use zero.
		
		// Update the round for the tee box
		ContentValues values = new ContentValues();
		// frontNine true stores into front_tee_id, false into back_tee_id; the update runs even
		// when 0 was chosen.
		String columnName = frontNine ? "front_tee_id" : "back_tee_id";
		values.put(columnName, Long.valueOf(teeId));
		// Rows are matched by unique_id, so a roundUid matching no row changes nothing and the id
		// is still returned.
		contentResolver.update(Rounds.getContentUri(), values, "unique_id=?", new String[] {roundUid});
		
		return teeId;
	}

	// Parses decimals accepting either '.' or ',' as the decimal separator
	public static double parseDecimal(String string) throws NullPointerException, ParseException {
		// Null is reported as NullPointerException rather than ParseException, as the throws
		// clause declares.
		if (string == null) {
			throw new NullPointerException();
		}
		// Get rid of leading/trailing spaces, and convert user inputted comma separator to a period
		string = string.trim().replace(',', '.');

		// Fixing Locale.US makes '.' the decimal separator whatever the device locale; after the
		// comma swap "3,5" parses as 3.5, while "1,234.5" becomes "1.234.5" and is rejected
		// because parsing stops at the second '.'.
		NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
		ParsePosition position = new ParsePosition(0);

		Number number = format.parse(string, position);
		// parse stops at the first character it cannot use. Requiring the index to reach the end
		// rejects trailing text: "3.5x" fails at index 3. A blank string parses to nothing at
		// index 0 and is rejected too.
		if(number == null || position.getIndex() != string.length()) {
			throw new ParseException("Invalid input", position.getIndex());
		} else {
			return number.doubleValue();
		}
	}

}
