/*
 * Moves one user's equipment fitting between three forms: a JSON object, a row in the user
 * equipment content provider, and the ContentValues used to write that row. inflate and fromCursor
 * both fill the public fields, and getContentValues turns those fields back into columns. Dates
 * are held as DateUtils strings in the fields and as milliseconds in the columns. Fitted
 * measurements are floats in the fields and text in the columns, with -1.0f standing for none.
 * getUserEquipment looks up a single row by its unique id.
 */
package com.dalnotia.golfshot2.web.equipment.json;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.provider.equipment.UserEquipmentTable;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * WebServer object for user equipment
 *
 */
public class UserEquipment extends WebJsonObject {

	/**
	 * JSON member names, matched in inflate without regard to case.
	 */
	private static final String USER_EQUIPMENT_UID = "UserEquipmentUID";
	private static final String EQUIPMENT_UID = "EquipmentUID";
	private static final String CLUB_KEY = "ClubKey";
	private static final String FITTED_LOFT = "FittedLoft";
	private static final String FITTED_LIE = "FittedLie";
	private static final String FITTED_LENGTH = "FittedLength";
	private static final String FITTED_FLEX = "FittedFlex";
	private static final String MODIFIED = "Modified";
	private static final String ACTIVATED = "Activated";
	private static final String RETIRED = "Retired";
	private static final String DELETED = "Deleted";

    /**
     * The user's equipment ID.
     */
	public String userEquipmentUId;
    /**
     * The equipment ID.
     */
	public String equipmentUId;
    /**
     * The associated club key.
     */
	public String clubKey;
    /**
     * The fitted loft.
     */
	public float fittedLoft = -1.0F;
    /**
     * The fitted lie.
     */
	public float fittedLie = -1.0F;
    /**
     * The fitted length.
     */
	public float fittedLength = -1.0F;
    /**
     * The fitted flex.
     */
	public String fittedFlex;
    /**
     * The last modified date.
     */
	public String modified;
    /**
     * The date the equipment was activated.
     */
	public String activated;
    /**
     * The date the equipment was retired.
     */
	public String retired;
    /**
     * The date the equipment was deleted.
     */
	public String deleted;

    /**
     * Creates a new user equipment object.
     */
	public UserEquipment() {
		super();
	}
	
	/**
	 * Copies the cursor's current row into a new object, so the caller must already have moved the
	 * cursor onto a row; this method neither moves nor closes the cursor. Columns are looked up by
	 * name, so the result does not depend on the column order of the query.
	 */
	public static UserEquipment fromCursor(Cursor equipmentCursor) {
		// Proactively get the column index of the data we need from the cursor.
		int userEquipmentUIdColumn = equipmentCursor.getColumnIndex("unique_id");
		int equipmentUIdColumn = equipmentCursor.getColumnIndex("equipment_id");
		int clubKeyColumn = equipmentCursor.getColumnIndex("club_key");
		int fittedLoftColumn = equipmentCursor.getColumnIndex("fitted_loft");
		int fittedLieColumn = equipmentCursor.getColumnIndex("fitted_lie");
		int fittedLengthColumn = equipmentCursor.getColumnIndex("fitted_length");
		int fittedFlexColumn = equipmentCursor.getColumnIndex("fitted_flex");
		int activatedColumn = equipmentCursor.getColumnIndex("activated_time");
		int retiredColumn = equipmentCursor.getColumnIndex("retired_time");
		int deletedColumn = equipmentCursor.getColumnIndex("deleted_time");
		// Create a new UserEquipment to store the results.
		UserEquipment equipment = new UserEquipment();
		equipment.userEquipmentUId = equipmentCursor.getString(userEquipmentUIdColumn);
		equipment.equipmentUId = equipmentCursor.getString(equipmentUIdColumn);
		equipment.clubKey = equipmentCursor.getString(clubKeyColumn);
		// Get the fitted values from the cursor and set these and the current date.
		String fittedLoft = equipmentCursor.getString(fittedLoftColumn);
		// Fitted values are stored as text: "10.5" becomes 10.5f, while null or "" becomes the
		// -1.0f no-value marker; text that is not a number makes Float.valueOf throw
		// NumberFormatException.
		equipment.fittedLoft = StringUtils.isNotEmpty(fittedLoft) ? Float.valueOf(fittedLoft) : -1.0f;
		String fittedLie = equipmentCursor.getString(fittedLieColumn);
		equipment.fittedLie = StringUtils.isNotEmpty(fittedLie) ? Float.valueOf(fittedLie) : -1.0f;
		String fittedLength = equipmentCursor.getString(fittedLengthColumn);
		equipment.fittedLength = StringUtils.isNotEmpty(fittedLength) ? Float.valueOf(fittedLength) : -1.0f;
		String fittedFlex = equipmentCursor.getString(fittedFlexColumn);
		// Unlike the floats, a missing flex becomes "" rather than staying null.
		equipment.fittedFlex = fittedFlex != null ? fittedFlex : "";
		long now = System.currentTimeMillis();
		// modified comes from the clock at read time rather than from a column, so each call gives
		// the time of the read, whatever the row held.
		equipment.modified = now > 0 ? DateUtils.iso8601InvariantStringFromMillis(now) : "";
		// A stored time of 0 or less becomes "", e.g. activated_time 0 gives activated ""; a
		// positive time is formatted by DateUtils.
		long activated = equipmentCursor.getLong(activatedColumn);
		equipment.activated = activated > 0 ? DateUtils.iso8601InvariantStringFromMillis(activated) : "";
		long retired = equipmentCursor.getLong(retiredColumn);
		equipment.retired = retired > 0 ? DateUtils.iso8601InvariantStringFromMillis(retired) : "";
		long deleted = equipmentCursor.getLong(deletedColumn);
		equipment.deleted = deleted > 0 ? DateUtils.iso8601InvariantStringFromMillis(deleted) : "";
		return equipment;
	}
	
	/**
	 * Returns null when uniqueId is null or empty, when the query gives no cursor, or when no row
	 * matches. Otherwise it builds the object from the first matching row. The cursor is closed
	 * whether or not a row matched, after fromCursor has read from it.
	 */
	public static UserEquipment getUserEquipment(Context context, String uniqueId) {
		UserEquipment equipment = null;
		if (StringUtils.isNotEmpty(uniqueId)) {
			// Query the provider for the existing entry for this Equipment.
			ContentResolver resolver = context.getContentResolver();
			String selection = "unique_id=?";
			String[] selectionArgs = new String[] { uniqueId };
			// A null projection returns all columns, which fromCursor needs because it looks each
			// one up by name.
			Cursor cursor = resolver.query(UserEquipmentTable.getContentUri(), null, selection, selectionArgs, null);
			if (cursor != null) {
				// Should only have a single result.
				if (cursor.moveToFirst()) {
					equipment = UserEquipment.fromCursor(cursor);
				}
				cursor.close();
			}
		}
		return equipment;
	}

    /**
     * Reverse of fromCursor: null or empty text becomes "", and a -1.0f fitted value becomes "",
     * e.g. fittedLie 62.0f gives "62.0". modified is always written, as whatever
     * DateUtils.parseTimeInMilliseconds returns for it.
     */
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("unique_id", StringUtils.isNotEmpty(userEquipmentUId) ? userEquipmentUId : "");
        cv.put("equipment_id", StringUtils.isNotEmpty(equipmentUId) ? equipmentUId : "");
        cv.put("club_key", StringUtils.isNotEmpty(clubKey) ? clubKey : "");
        cv.put("fitted_loft", fittedLoft != -1.0f ? String.valueOf(fittedLoft) : "");
        cv.put("fitted_lie", fittedLie != -1.0f ? String.valueOf(fittedLie) : "");
        cv.put("fitted_length", fittedLength != -1.0f ? String.valueOf(fittedLength) : "");
        cv.put("fitted_flex", StringUtils.isNotEmpty(fittedFlex) ? fittedFlex : "");
        cv.put("club_key", StringUtils.isNotEmpty(clubKey) ? clubKey : "");
        cv.put("modified_time", DateUtils.parseTimeInMilliseconds(modified));
        // Only store these values if they could be parsed.
        long activatedTime = DateUtils.parseTimeInMilliseconds(activated, -1L);
        if (activatedTime != -1L) {
            cv.put("activated_time", activatedTime);
        }
        long retiredTime = DateUtils.parseTimeInMilliseconds(retired, -1L);
        if (retiredTime != -1L) {
            cv.put("retired_time", retiredTime);
        }
        long deletedTime = DateUtils.parseTimeInMilliseconds(deleted, -1L);
        if (deletedTime != -1L) {
            cv.put("deleted_time", deletedTime);
        }
        return cv;
    }

	@Override
	public void inflate(JsonParser parser) throws IOException {
		// Same token walk as Equipment.inflate. Each recognised field consumes its own value, and
		// numbers go through nextToken then getFloatValue. An unknown member is stepped onto and
		// skipped with skipChildren, so a nested object or array cannot end the loop early.
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
				String field = parser.getCurrentName();
				if (StringUtils.equalsIgnoreCase(field, USER_EQUIPMENT_UID)) {
					userEquipmentUId = parser.nextTextValue();
				} else if (StringUtils.equalsIgnoreCase(field, EQUIPMENT_UID)) {
					equipmentUId = parser.nextTextValue();
				} else if (StringUtils.equalsIgnoreCase(field, CLUB_KEY)) {
					clubKey = parser.nextTextValue();
				} else if (StringUtils.equalsIgnoreCase(field, FITTED_LOFT)) {
					parser.nextToken();
					fittedLoft = parser.getFloatValue();
				} else if (StringUtils.equalsIgnoreCase(field, FITTED_LIE)) {
					parser.nextToken();
					fittedLie = parser.getFloatValue();
				} else if (StringUtils.equalsIgnoreCase(field, FITTED_LENGTH)) {
					parser.nextToken();
					fittedLength = parser.getFloatValue();
				} else if (StringUtils.equalsIgnoreCase(field, FITTED_FLEX)) {
					fittedFlex = parser.nextTextValue();
				} else if (StringUtils.equalsIgnoreCase(field, MODIFIED)) {
					modified = parser.nextTextValue();
				} else if (StringUtils.equalsIgnoreCase(field, ACTIVATED)) {
					activated = parser.nextTextValue();
				} else if (StringUtils.equalsIgnoreCase(field, RETIRED)) {
					retired = parser.nextTextValue();
				} else if (StringUtils.equalsIgnoreCase(field, DELETED)) {
					deleted = parser.nextTextValue();
				} else {
					parser.nextToken();
					parser.skipChildren();
				}
			}
		}
	}
}
