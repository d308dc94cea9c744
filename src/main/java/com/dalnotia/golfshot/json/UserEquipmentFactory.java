/*
 * Converts user equipment (club) records between three forms: JSON entries in an array,
 * ContentValues rows for the local database, and string maps keyed by the JSON field names.
 * appendUserEquipment adds one entry to a caller's array. parseUserEquipment turns one entry into
 * database columns, with dates changed to epoch milliseconds. The two getUserEquipmentHashMap
 * overloads build a map from either a database row or a Club and turn stored milliseconds back
 * into date strings through DateUtility. The column names written into ContentValues match the
 * ones read back from the Cursor.
 */
package com.dalnotia.golfshot.json;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalnotia.golfshot.DateUtility;
import com.dalnotia.golfshot.equipment.Club;

import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserEquipmentFactory {
	
	/**
	 * Key names shared by the JSON entries and the string maps built below.
	 */
	public static class UserEquipmentFields extends BaseFields {
		
		public static final String USER_EQUIPMENT = "UserEquipment";
		public static final String USER_EQUIPMENT_ID = "UserEquipmentUID";
		public static final String EQUIPMENT_ID = "EquipmentUID";
		public static final String CLUB_KEY = "ClubKey";
		public static final String FITTED_LOFT = "FittedLoft";
		public static final String FITTED_LIE = "FittedLie";
		public static final String FITTED_LENGTH = "FittedLength";
		public static final String FITTED_FLEX = "FittedFlex";
		public static final String MODIFIED = "Modified";
		public static final String ACTIVATED = "Activated";
		public static final String RETIRED = "Retired";
		public static final String DELETED = "Deleted";
		
	}
	
	/**
	 * Returns a new empty array for appendUserEquipment to fill.
	 */
	public static JSONArray createUserEquipmentArray() {
		JSONArray userEquipment = new JSONArray();
		return userEquipment;
	}
	
	/**
	 * Changes and returns the same array it is given, so calls can be chained. Fitted values go in
	 * as JSON numbers and modified is always put; activated, retired and deleted are put only when
	 * neither null nor empty. For example, an entry with retired set to "" has no Retired key at
	 * all.
	 */
	public static JSONArray appendUserEquipment(JSONArray userEquipmentArray, String uniqueId, String equipmentId,
			String clubKey, float fittedLoft, float fittedLie, float fittedLength, float fittedFlex, String modified,
			String activated, String retired, String deleted) throws JSONException {
		JSONObject userEquipment = new JSONObject();
		userEquipment.put(UserEquipmentFields.USER_EQUIPMENT_ID, uniqueId);
		userEquipment.put(UserEquipmentFields.EQUIPMENT_ID, equipmentId);
		userEquipment.put(UserEquipmentFields.CLUB_KEY, clubKey);
		userEquipment.put(UserEquipmentFields.FITTED_LOFT, fittedLoft);
		userEquipment.put(UserEquipmentFields.FITTED_LIE, fittedLie);
		userEquipment.put(UserEquipmentFields.FITTED_LENGTH, fittedLength);
		userEquipment.put(UserEquipmentFields.FITTED_FLEX, fittedFlex);
		userEquipment.put(UserEquipmentFields.MODIFIED, modified);
		if (StringUtils.isNotEmpty(activated)) {
			userEquipment.put(UserEquipmentFields.ACTIVATED, activated);
		}
		if (StringUtils.isNotEmpty(retired)) {
			userEquipment.put(UserEquipmentFields.RETIRED, retired);
		}
		if (StringUtils.isNotEmpty(deleted)) {
			userEquipment.put(UserEquipmentFields.DELETED, deleted);
		}
		userEquipmentArray.put(userEquipment);
		return userEquipmentArray;
	}
	
	/**
	 * Copies one JSON entry into ContentValues under database column names. optString returns an
	 * empty string for a missing key, so an absent ID or fitted value becomes an empty string
	 * rather than null, and fitted numbers are stored as text.
	 */
	public static ContentValues parseUserEquipment(JSONObject userEquipment) {
		ContentValues equipmentValues = new ContentValues();
		equipmentValues.put("unique_id", userEquipment.optString(UserEquipmentFields.USER_EQUIPMENT_ID));
    	equipmentValues.put("equipment_uid", userEquipment.optString(UserEquipmentFields.EQUIPMENT_ID));
    	equipmentValues.put("clubkey", userEquipment.optString(UserEquipmentFields.CLUB_KEY));
    	equipmentValues.put("fitted_loft", userEquipment.optString(UserEquipmentFields.FITTED_LOFT));
    	equipmentValues.put("fitted_lie", userEquipment.optString(UserEquipmentFields.FITTED_LIE));
    	equipmentValues.put("fitted_length", userEquipment.optString(UserEquipmentFields.FITTED_LENGTH));
    	equipmentValues.put("fitted_flex", userEquipment.optString(UserEquipmentFields.FITTED_FLEX));
    	// Start getting string date values first!
    	Date modified = null;
    	// Each date is parsed only when its text is non-empty, so a missing key leaves that Date
    	// null and its time column is skipped below.
    	String def = userEquipment.optString(UserEquipmentFields.MODIFIED);
        if (StringUtils.isNotEmpty(def))
        	modified = DateUtility.jsonDateFromString(def);
        Date activated = null;
        def = userEquipment.optString(UserEquipmentFields.ACTIVATED);
        if (StringUtils.isNotEmpty(def))
        	activated = DateUtility.jsonDateFromString(def);
        Date retired = null;
        def = userEquipment.optString(UserEquipmentFields.RETIRED);
        if (StringUtils.isNotEmpty(def))
        	retired = DateUtility.jsonDateFromString(def);
        Date deleted = null;
        def = userEquipment.optString(UserEquipmentFields.DELETED);
        if (StringUtils.isNotEmpty(def))
        	deleted = DateUtility.jsonDateFromString(def);
        // Now set ContentValues object!
        String clubKey = userEquipment.optString(UserEquipmentFields.CLUB_KEY);
        equipmentValues.put("clubkey", clubKey);
        // getTime turns each Date into epoch milliseconds; a column whose Date is null is left out
        // of the ContentValues rather than set to null.
        if (modified != null) {
        	equipmentValues.put("modified_time", modified.getTime());
        }
        if (activated != null) {
        	equipmentValues.put("activated_time", activated.getTime());
        }
        if (retired != null) {
        	equipmentValues.put("retired_time", retired.getTime());
        }
        if (deleted != null) {
        	equipmentValues.put("deleted_time", deleted.getTime());
        }
        return equipmentValues;
	}
	
	/**
	 * Reads the row the cursor currently points at, so the caller must move it to a valid row
	 * first; column indexes are looked up by name on every call.
	 */
	public static HashMap<String, String> getUserEquipmentHashMap(Cursor cUserEquipment) {
		int iUniqueId = cUserEquipment.getColumnIndex("unique_id");
		int iUserEquipmentUniqueId = cUserEquipment.getColumnIndex("equipment_uid");
		int iClubKey = cUserEquipment.getColumnIndex("clubkey");
		int iFittedLoft = cUserEquipment.getColumnIndex("fitted_loft");
		int iFittedLie = cUserEquipment.getColumnIndex("fitted_lie");
		int iFittedLength = cUserEquipment.getColumnIndex("fitted_length");
		int iFittedFlex = cUserEquipment.getColumnIndex("fitted_flex");
		int iActivated = cUserEquipment.getColumnIndex("activated_time");
		int iRetired = cUserEquipment.getColumnIndex("retired_time");
		int iDeleted = cUserEquipment.getColumnIndex("deleted_time");
		HashMap<String, String> userEquipment = new HashMap<String, String>();
		userEquipment.put(UserEquipmentFields.USER_EQUIPMENT_ID, cUserEquipment.getString(iUniqueId));
		userEquipment.put(UserEquipmentFields.EQUIPMENT_ID, cUserEquipment.getString(iUserEquipmentUniqueId));
		userEquipment.put(UserEquipmentFields.CLUB_KEY, cUserEquipment.getString(iClubKey));
		userEquipment.put(UserEquipmentFields.FITTED_LOFT, cUserEquipment.getString(iFittedLoft));
		userEquipment.put(UserEquipmentFields.FITTED_LIE, cUserEquipment.getString(iFittedLie));
		userEquipment.put(UserEquipmentFields.FITTED_LENGTH, cUserEquipment.getString(iFittedLength));
		userEquipment.put(UserEquipmentFields.FITTED_FLEX, cUserEquipment.getString(iFittedFlex));
		// MODIFIED is stamped with the current clock time when the map is built, not read from the
		// row, so it reflects this call rather than any stored time.
		long time = System.currentTimeMillis();
		if (time > 0) {
			userEquipment.put(UserEquipmentFields.MODIFIED, DateUtility.iso8601InvariantStringFromMillis(time));
		}
		// A stored time of zero or less is treated as unset and its key is left out:
		// activated_time 0 gives no Activated key, while any positive value becomes a date string.
		time = cUserEquipment.getLong(iActivated);
		if (time > 0) {
			userEquipment.put(UserEquipmentFields.ACTIVATED, DateUtility.iso8601InvariantStringFromMillis(time));
		}
		time = cUserEquipment.getLong(iRetired);
		if (time > 0) {
			userEquipment.put(UserEquipmentFields.RETIRED, DateUtility.iso8601InvariantStringFromMillis(time));
		}
		time = cUserEquipment.getLong(iDeleted);
		if (time > 0) {
			userEquipment.put(UserEquipmentFields.DELETED, DateUtility.iso8601InvariantStringFromMillis(time));
		}
		return userEquipment;
	}
	
	/**
	 * Builds the same map from an in-memory Club; null fitted values become empty strings, so all
	 * four fitted keys are always present.
	 */
	public static HashMap<String, String> getUserEquipmentHashMap(Club club) {
		HashMap<String, String> userEquipment = new HashMap<String, String>();
		userEquipment.put(UserEquipmentFields.USER_EQUIPMENT_ID, club.userEquipmentUID);
		userEquipment.put(UserEquipmentFields.EQUIPMENT_ID, club.equipmentUID);
		userEquipment.put(UserEquipmentFields.CLUB_KEY, club.club);
		userEquipment.put(UserEquipmentFields.FITTED_LOFT, club.fittedLoft != null ? club.fittedLoft : "");
		userEquipment.put(UserEquipmentFields.FITTED_LIE, club.fittedLie != null ? club.fittedLie : "");
		userEquipment.put(UserEquipmentFields.FITTED_LENGTH, club.fittedLength != null ? club.fittedLength : "");
		userEquipment.put(UserEquipmentFields.FITTED_FLEX, club.fittedFlex != null ? club.fittedFlex : "");
		long time = System.currentTimeMillis();
		if (time > 0) {
			userEquipment.put(UserEquipmentFields.MODIFIED, DateUtility.iso8601InvariantStringFromMillis(time));
		}
		// The Club timestamps are cast to long and go through the same greater-than-zero check as
		// in the cursor version, so a zero timestamp leaves out its key.
		time = (long) club.addedTS;
		if (time > 0) {
			userEquipment.put(UserEquipmentFields.ACTIVATED, DateUtility.iso8601InvariantStringFromMillis(time));
		}
		time = (long) club.retiredTS;
		if (time > 0) {
			userEquipment.put(UserEquipmentFields.RETIRED, DateUtility.iso8601InvariantStringFromMillis(time));
		}
		time = (long) club.deletedTS;
		if (time > 0) {
			userEquipment.put(UserEquipmentFields.DELETED, DateUtility.iso8601InvariantStringFromMillis(time));
		}
		return userEquipment;
	}

}
