/*
 * Turns a ClubSetJsonSource's JSON array into a MatrixCursor with one row per club, using
 * ClubSet.ALL_COLUMNS as the columns. A source with another name, or an empty JSON string, yields
 * an empty cursor.
 */
package com.dalnotia.golfshot.equipment;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.dalnotia.common.json.JsonSource;
import com.dalnotia.common.json.JsonSourceAdapter;
import com.dalnotia.golfshot.provider.ClubSet;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JsonSourceAdapter class to handle the ClubSet app setting.
 */
public class ClubSetJsonSourceAdapter implements JsonSourceAdapter<Cursor> {

	@Override
	public Cursor adapt(JsonSource js) {
		MatrixCursor result = new MatrixCursor(ClubSet.ALL_COLUMNS);
		boolean name = js.getName().equals(ClubSetJsonSource.NAME);
		
		try {
			if (name) {
				// only adapt it if the name matches
				JSONObject item;
				JSONArray items;
				String json = js.getJson();
				if (StringUtils.isNotEmpty(json)) {
					items = new JSONArray(js.getJson());
					
					for(int i = 0; i < items.length(); i++) {
				        item = items.getJSONObject(i);
				        String modifiedTimeParam;
				        // Entries may carry their time under "modified_time" or under "modified",
				        // the key ClubSetJsonSource writes; either one fills the last column.
				        if (item.has("modified_time")) {
					        modifiedTimeParam = "modified_time";
				        }
				        else {
				        	modifiedTimeParam = "modified";
				        }
				        
			            // addRow is positional, so this order has to follow ClubSet.ALL_COLUMNS;
			            // opt gives null for any absent key, such as "yardage".
			            Object[] row = new Object[] {
			        		item.opt("clubid"), // club id
			        		item.opt("ison"), // ison flag
			        		item.opt("ismanual"), // manual distance flag
			        		item.opt("distance"), // distance
			        		item.opt("yardage"), // yardage
			        		item.opt("favorite"), // favorite flag
			        		item.opt(modifiedTimeParam) // last modified time
			            };
			            result.addRow(row);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

}
