/*
 * Rebuilds the equipment catalog and the user's equipment from the find-equipment response. Both
 * tables are emptied first, then the catalog items and the user's items are inserted row by row.
 * Dates are converted to epoch milliseconds and stored only when they parse.
 */
package com.dalnotia.golfshot.account;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.dalnotia.common.json.JsonCollection;
import com.dalnotia.common.json.JsonConsumer;
import com.dalnotia.common.json.JsonTask;
import com.dalnotia.golfshot.DateUtility;
import com.dalnotia.golfshot2.provider.equipment.EquipmentTable;
import com.dalnotia.golfshot2.provider.equipment.UserEquipmentTable;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes equipment information to the database.
 *
 */
public class EquipmentWriter implements JsonConsumer {
	
	/**
	 * Source of the content resolver; set once by the constructor.
	 */
	Context mContext;
	
	public EquipmentWriter(Context context) {
		mContext = context;
	}
	
	@Override
	public void onJsonReceived(JsonCollection result, JsonTask<?> source) {
		final String FIND_USER_EQUIPMENT =
			"https://app.dalnotia.com/api/FindUserEquipment";
		
		// Without this endpoint's response both tables are kept as they are.
		JSONObject json = result.getAsObject(FIND_USER_EQUIPMENT);
		if (json == null) {
			return;
		}
		
		// User rows refer to catalog rows through equipment_uid, and both are cleared before
		// either is refilled.
		ContentResolver resolver = mContext.getContentResolver();
		resolver.delete(UserEquipmentTable.getContentUri(), null, null);
		resolver.delete(EquipmentTable.getContentUri(), null, null);
		
		try {
			// A missing array throws after both deletes, leaving both tables empty.
			JSONArray equipment = json.getJSONArray("Equipment");
			for (int i = 0; i < equipment.length(); i++) {
				JSONObject item = equipment.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("unique_id", item.optString("EquipmentUID"));
				values.put("image_url", item.optString("ImageUrl"));
				values.put("brand", item.optString("Brand"));
				values.put("name", item.optString("Name"));
				values.put("category", item.optString("Category"));
				values.put("subcategory", item.optString("Subcategory"));
				values.put("description", item.optString("Description"));
				values.put("standard_loft", item.optString("StandardLoft"));
				values.put("standard_lie", item.optString("StandardLie"));
				values.put("standard_length", item.optString("StandardLength"));
				values.put("standard_flex", item.optString("StandardFlex"));
				
                // The column is left out, not set to zero, when jsonDateFromString returns null.
                final Date modifiedDate = DateUtility.jsonDateFromString(item.optString("Modified"));
                if (modifiedDate != null) {
                    values.put("modified_time", modifiedDate.getTime());
                }
                
				// Each item is inserted separately; a bad item stops the loop with earlier inserts
				// kept.
				resolver.insert(EquipmentTable.getContentUri(), values);
			}
			
			// Read only after every catalog item is inserted, so a missing array leaves the
			// catalog filled and user equipment empty.
			JSONArray userEquipment = json.getJSONArray("UserEquipment");
			for (int i = 0; i < userEquipment.length(); i++) {
				JSONObject item = userEquipment.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("unique_id", item.optString("UserEquipmentUID"));
				values.put("equipment_uid", item.optString("EquipmentUID"));
				values.put("clubkey", item.optString("ClubKey"));
				values.put("fitted_loft", item.optString("FittedLoft"));
				values.put("fitted_lie", item.optString("FittedLie"));
				values.put("fitted_length", item.optString("FittedLength"));
				values.put("fitted_flex", item.optString("FittedFlex"));
				
                // Each of the four dates is independent; any that comes back null simply omits its
                // column.
                final Date modified = DateUtility.jsonDateFromString(item.optString("Modified"));
                final Date activated = DateUtility.jsonDateFromString(item.optString("Activated"));
                final Date retired = DateUtility.jsonDateFromString(item.optString("Retired"));
                final Date deleted = DateUtility.jsonDateFromString(item.optString("Deleted"));

                if (modified != null) {
                    values.put("modified_time", modified.getTime());
                }
                if (activated != null) {
                    values.put("activated_time", activated.getTime());
                }
                if (retired != null) {
                    values.put("retired_time", retired.getTime());
                }
                if (deleted != null) {
                    values.put("deleted_time", deleted.getTime());
                }
                
				// The catalog is fully written by now, so equipment_uid can point at an existing
				// row.
				resolver.insert(UserEquipmentTable.getContentUri(), values);
			}
		} catch (JSONException e) {
			// Stops the remaining inserts; there is no rollback of rows already written.
			e.printStackTrace();
		}
	}

}
