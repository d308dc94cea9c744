package com.dalnotia.golfshot.repair;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalnotia.common.web.DalnotiaWeb;
import com.dalnotia.golfshot.DateUtility;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.equipment.Club;
import com.dalnotia.golfshot.equipment.ClubSetJsonSource;
import com.dalnotia.golfshot.equipment.ClubUtility;
import com.dalnotia.golfshot.equipment.GetClubsTask;
import com.dalnotia.golfshot.json.UserEquipmentFactory;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot2.provider.equipment.UserEquipmentTable;
import com.dalnotia.golfshot.signin.DeviceId;
import com.dalnotia.golfshot.signin.UserAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class to repair Club Bag settings.
 * <p>
 * - Retires duplicate equipment for a club (the most recently modified one stays active)
 * - Added "modified" field
 * - Converted numbers and booleans to strings ("1" and "0")
 * </p>
 *
 */
public class ClubsetRepairUtility
{
	
    public static final String TAG = ClubsetRepairUtility.class.getSimpleName();

    /**
     * Validates the stored JSON clubset and normalizes its fields.
     * @param context The application context.
     * @param createClubset Whether a missing "ison" value is taken from the default clubset.
     */
    public static void validateClubset(Context context, boolean createClubset)
    {
	        boolean changed = false;
	
	        // Get the current clubset
	        String jsonString = AppSettings.getValue(context, "clubSet");
	        
	        try {
		        // With no stored clubset this method does nothing, even when createClubset is
		        // true. It only fills fields of clubs that already exist.
		        if (jsonString != null) {
		            JSONArray jsonClubset = null;
		            // If we have a clubset, modify it
		            jsonClubset = new JSONArray(jsonString);
		
		            // Get the default clubset and use it 
		            String[] defaultClubSet = ClubUtility.defaultClubSet();
		            List<String> clubs = Arrays.asList(defaultClubSet);
		
		            for (int i = 0; i < jsonClubset.length(); i++) {
		
		            	JSONObject jsonClub = jsonClubset.getJSONObject(i);
		            	// A club without "clubid" throws here. The catch below then ends the whole
		            	// pass, and fixes made to earlier clubs are not saved.
		            	String realClubId = jsonClub.getString("clubid");

		            	// Fix any bad club IDs
		            	String fixedClubId = fixClubId(realClubId);
		            	if (!StringUtils.equals(realClubId, fixedClubId)) {
		            		realClubId = fixedClubId;
		            		jsonClub.put("clubid", realClubId);
		            		changed = true;
		            	}

		            	// Fill in a missing "ison" value
		            	if (!jsonClub.has("ison")) {
		            		changed = true;

		            		// createClubset only decides how a missing "ison" is filled. Clubs in
		            		// the default clubset start on, and all others start off.
		            		if (createClubset) {
		            			if (clubs.contains(realClubId)) {
		            				jsonClub.put("ison", "1");
		            			} else {
		            				jsonClub.put("ison", "0");
		            			}
		            		} else {
			            		// Just go ahead and set it to off
		            			jsonClub.put("ison", "0");
		            		}

		            	} else {
		            		// If we're still here and it's a number instead of a string
		            		Object value = jsonClub.get("ison");
		            		if (value instanceof String) {
		            			// Already a string, so we don't need to do anything
		            		} else if (value instanceof Integer) {
		            			changed = true;
		            			// Only the integer 1 becomes "1". Any other integer, such as 2 or
		            			// -1, becomes "0", and values of other types (for example a Double
		            			// 1.0) are left as they are.
		            			jsonClub.put("ison", jsonClub.getInt("ison") == 1 ? "1" : "0");
		            		} else if (value instanceof Boolean) {
		            			changed = true;
		            			jsonClub.put("ison", jsonClub.getBoolean("ison") ? "1" : "0");
		            		}
		            	}

	            		// Fill in a missing "ismanual" value
	            		if (!jsonClub.has("ismanual")) {
	            			changed = true;
	            			jsonClub.put("ismanual", "0");
	            		} else {
		            		// If we're still here and it's a number instead of a string
		            		Object value = jsonClub.get("ismanual");
		            		if (value instanceof String) {
		            			// Already a string, so we don't need to do anything
		            		} else if (value instanceof Integer) {
		            			changed = true;
		            			jsonClub.put("ismanual", jsonClub.getInt("ismanual") == 1 ? "1" : "0");
		            		} else if (value instanceof Boolean) {
		            			changed = true;
		            			jsonClub.put("ismanual", jsonClub.getBoolean("ismanual") ? "1" : "0");
		            		}
	            		}
	
	            		// Fill in a missing "distance" value from the club's default distance
	            		if (!jsonClub.has("distance")) {
	            			changed = true;
	            			double distance = ClubUtility.defaultDistanceForClub(realClubId);
	            			jsonClub.put("distance", String.valueOf(distance));
	            		} else {
	   						// If we're still here and it's a number instead of a string
		            		Object value = jsonClub.get("distance");
		            		if (value instanceof String) {
		            			// If we're still here, it's a string, so we don't need to do anything
		            		} else {
		            			changed = true;
		            			// Any non-string is written as a double string, e.g. 150 becomes
		            			// "150.0". A boolean here makes getDouble throw, which ends the
		            			// pass.
		            			jsonClub.put("distance", String.valueOf(jsonClub.getDouble("distance")));
		            		}
	            		}
	
	            		// Fill in a missing "yardage" value from the club's default distance
	            		if (!jsonClub.has("yardage")) {
	            			// A missing "yardage" gets the same default distance as "distance", as
	            			// a string such as "150.0".
	            			changed = true;
	            			double distance = ClubUtility.defaultDistanceForClub(realClubId);
	            			jsonClub.put("yardage", String.valueOf(distance));
	            			
	            		} else {
	            			// If we're still here and it's a number instead of a string
		            		Object value = jsonClub.get("yardage");
		            		if (value instanceof String) {
		            			// If we're still here, it's a string, so we don't need to do anything
		            		} else {
		            			changed = true;
		            			jsonClub.put("yardage", String.valueOf(jsonClub.getDouble("yardage")));
		            		}
	            		}
	
	            		// Fill in a missing "favorite" value
	            		if (!jsonClub.has("favorite")) {
	            			changed = true;
	            			jsonClub.put("favorite", "0");
	            		} else {
	            			// If we're still here and it's a number instead of a string
		            		Object value = jsonClub.get("favorite");
		            		if (value instanceof String) {
		            			// Already a string, so we don't need to do anything
		            		} else if (value instanceof Integer) {
		            			changed = true;
		            			jsonClub.put("favorite", jsonClub.getInt("favorite") == 1 ? "1" : "0");
		            		} else if (value instanceof Boolean) {
		            			changed = true;
		            			jsonClub.put("favorite", jsonClub.getBoolean("favorite") ? "1" : "0");
		            		}
	            		}
	            		
	            		String oldModifiedTime = null;
	            		if (jsonClub.has("modified_time")) {
	            			// Older clubs use the "modified_time" field
	            			changed = true;
	            			// The old field is removed before the check below, so it never
	            			// survives. When both fields exist, the existing "modified" wins and
	            			// the old value is dropped.
	            			oldModifiedTime = String.valueOf(jsonClub.remove("modified_time"));
	            		}
	            		
	            		// Rename modified_time to modified
	            		if (!jsonClub.has("modified")) {
	            			changed = true;

	            			if (StringUtils.isNotEmpty(oldModifiedTime)) {
	            				jsonClub.put("modified", oldModifiedTime);
	            			} else {
	            				// Didn't have a modified value before, make it 0
	            				jsonClub.put("modified", "0");
	            			}

	            		} else {
	            			// If we're still here and it's a number instead of a string
		            		Object value = jsonClub.get("modified");
		            		if (value instanceof String) {
		            			// Already a string, so we don't need to do anything
		            		} else {
		            			changed = true;

		            			// getLong truncates a fractional number, e.g. 1.4E9 gives
		            			// "1400000000" and 12.7 gives "12". A boolean throws and ends the
		            			// pass.
		            			jsonClub.put("modified", String.valueOf(jsonClub.getLong("modified")));
		            		}
	            		}
		            }

		            // The clubset is written only when some field was actually rewritten, so an
		            // already normalized clubset is not saved again. The clubs were edited in
		            // place inside jsonClubset, so saving the array saves them.
		            if (changed) {
		                // If anything was changed, save it out
		            	ClubSetJsonSource javaClubset = new ClubSetJsonSource(context);
		                javaClubset.setJson(jsonClubset);
		            }
	            }
            
	        } catch (JSONException e) {
				// Any JSONException skips the save below, so the stored clubset is left exactly as
				// it was.
				e.printStackTrace();
			}
    }
    
    // Returns the canonical club ID, or null if the ID is not recognized
    private static String fixClubId(String id) {
    	
    	String lowercaseId = id;
    	if (lowercaseId != null) {
    		// The "club" prefix is optional and case is ignored, and the result uses the canonical
    		// casing, e.g. "CLUB3HY" gives "3Hy".
    		if (lowercaseId.equalsIgnoreCase("club1W") || lowercaseId.equalsIgnoreCase("1W")) {
    			lowercaseId = "1W"; 
    		} else if (lowercaseId.equalsIgnoreCase("club2W") || lowercaseId.equalsIgnoreCase("2W")) {
    			lowercaseId = "2W"; 
    		} else if (lowercaseId.equalsIgnoreCase("club3W") || lowercaseId.equalsIgnoreCase("3W")) {
    			lowercaseId = "3W";
    		} else if (lowercaseId.equalsIgnoreCase("club4W") || lowercaseId.equalsIgnoreCase("4W")) {
    			lowercaseId = "4W";     			
    		} else if (lowercaseId.equalsIgnoreCase("club5W") || lowercaseId.equalsIgnoreCase("5W")) {
    			lowercaseId = "5W";
    		} else if (lowercaseId.equalsIgnoreCase("club6W") || lowercaseId.equalsIgnoreCase("6W")) {
    			lowercaseId = "6W";     			
    		} else if (lowercaseId.equalsIgnoreCase("club7W") || lowercaseId.equalsIgnoreCase("7W")) {
    			lowercaseId = "7W";
    		} else if (lowercaseId.equalsIgnoreCase("club8W") || lowercaseId.equalsIgnoreCase("8W")) {
    			lowercaseId = "8W";     			
    		} else if (lowercaseId.equalsIgnoreCase("club9W") || lowercaseId.equalsIgnoreCase("9W")) {
    			lowercaseId = "9W";
    		} else if (lowercaseId.equalsIgnoreCase("club10W") || lowercaseId.equalsIgnoreCase("10W")) {
    			lowercaseId = "10W";     			
    		} else if (lowercaseId.equalsIgnoreCase("club11W") || lowercaseId.equalsIgnoreCase("11W")) {
    			lowercaseId = "11W";
    		} else if (lowercaseId.equalsIgnoreCase("club12W") || lowercaseId.equalsIgnoreCase("12W")) {
    			lowercaseId = "12W";     			
    		} else if (lowercaseId.equalsIgnoreCase("club13W") || lowercaseId.equalsIgnoreCase("13W")) {
    			lowercaseId = "13W";
    		} else if (lowercaseId.equalsIgnoreCase("club14W") || lowercaseId.equalsIgnoreCase("14W")) {
    			lowercaseId = "14W";     			
    		} else if (lowercaseId.equalsIgnoreCase("club15W") || lowercaseId.equalsIgnoreCase("15W")) {
    			lowercaseId = "15W";
    			
    		} else if (lowercaseId.equalsIgnoreCase("club1Hy") || lowercaseId.equalsIgnoreCase("1Hy")) {
    			lowercaseId = "1Hy"; 
    		} else if (lowercaseId.equalsIgnoreCase("club2Hy") || lowercaseId.equalsIgnoreCase("2Hy")) {
    			lowercaseId = "2Hy"; 
    		} else if (lowercaseId.equalsIgnoreCase("club3Hy") || lowercaseId.equalsIgnoreCase("3Hy")) {
    			lowercaseId = "3Hy";
    		} else if (lowercaseId.equalsIgnoreCase("club4Hy") || lowercaseId.equalsIgnoreCase("4Hy")) {
    			lowercaseId = "4Hy";     			
    		} else if (lowercaseId.equalsIgnoreCase("club5Hy") || lowercaseId.equalsIgnoreCase("5Hy")) {
    			lowercaseId = "5Hy";
    		} else if (lowercaseId.equalsIgnoreCase("club6Hy") || lowercaseId.equalsIgnoreCase("6Hy")) {
    			lowercaseId = "6Hy";     			
    		} else if (lowercaseId.equalsIgnoreCase("club7Hy") || lowercaseId.equalsIgnoreCase("7Hy")) {
    			lowercaseId = "7Hy";
    		} else if (lowercaseId.equalsIgnoreCase("club8Hy") || lowercaseId.equalsIgnoreCase("8Hy")) {
    			lowercaseId = "8Hy";     			
    		} else if (lowercaseId.equalsIgnoreCase("club9Hy") || lowercaseId.equalsIgnoreCase("9Hy")) {
    			lowercaseId = "9Hy";
    			
            } else if (lowercaseId.equalsIgnoreCase("club1i") || lowercaseId.equalsIgnoreCase("1i")) {
    			lowercaseId = "1i";
            } else if (lowercaseId.equalsIgnoreCase("club2i") || lowercaseId.equalsIgnoreCase("2i")) {
    			lowercaseId = "2i";
            } else if (lowercaseId.equalsIgnoreCase("club3i") || lowercaseId.equalsIgnoreCase("3i")) {
    			lowercaseId = "3i";
            } else if (lowercaseId.equalsIgnoreCase("club4i") || lowercaseId.equalsIgnoreCase("4i")) {
    			lowercaseId = "4i";
            } else if (lowercaseId.equalsIgnoreCase("club5i") || lowercaseId.equalsIgnoreCase("5i")) {
    			lowercaseId = "5i";
            } else if (lowercaseId.equalsIgnoreCase("club6i") || lowercaseId.equalsIgnoreCase("6i")) {
    			lowercaseId = "6i";
            } else if (lowercaseId.equalsIgnoreCase("club7i") || lowercaseId.equalsIgnoreCase("7i")) {
    			lowercaseId = "7i";
            } else if (lowercaseId.equalsIgnoreCase("club8i") || lowercaseId.equalsIgnoreCase("8i")) {
    			lowercaseId = "8i";
            } else if (lowercaseId.equalsIgnoreCase("club9i") || lowercaseId.equalsIgnoreCase("9i")) {
    			lowercaseId = "9i";
            } else if (lowercaseId.equalsIgnoreCase("club10i") || lowercaseId.equalsIgnoreCase("10i")) {
    			lowercaseId = "10i";
            } else if (lowercaseId.equalsIgnoreCase("club11i") || lowercaseId.equalsIgnoreCase("11i")) {
    			lowercaseId = "11i";
            } else if (lowercaseId.equalsIgnoreCase("club12i") || lowercaseId.equalsIgnoreCase("12i")) {
    			lowercaseId = "12i";
            } else if (lowercaseId.equalsIgnoreCase("club13i") || lowercaseId.equalsIgnoreCase("13i")) {
    			lowercaseId = "13i";
            } else if (lowercaseId.equalsIgnoreCase("club14i") || lowercaseId.equalsIgnoreCase("14i")) {
    			lowercaseId = "14i";
            } else if (lowercaseId.equalsIgnoreCase("club15i") || lowercaseId.equalsIgnoreCase("15i")) {
    			lowercaseId = "15i";
    			
    		} else if (lowercaseId.equalsIgnoreCase("clubPw") || lowercaseId.equalsIgnoreCase("Pw")) {
    			lowercaseId = "Pw";
    		} else if (lowercaseId.equalsIgnoreCase("clubGw") || lowercaseId.equalsIgnoreCase("Gw")) {
    			lowercaseId = "Gw";
    		} else if (lowercaseId.equalsIgnoreCase("clubAw") || lowercaseId.equalsIgnoreCase("Aw")) {
    			lowercaseId = "Aw";
    		} else if (lowercaseId.equalsIgnoreCase("clubDw") || lowercaseId.equalsIgnoreCase("Dw")) {
    			lowercaseId = "Dw";
    		} else if (lowercaseId.equalsIgnoreCase("clubUw") || lowercaseId.equalsIgnoreCase("Uw")) {
    			lowercaseId = "Uw";
    		} else if (lowercaseId.equalsIgnoreCase("clubSw") || lowercaseId.equalsIgnoreCase("Sw")) {
    			lowercaseId = "Sw";
    		} else if (lowercaseId.equalsIgnoreCase("clubLw") || lowercaseId.equalsIgnoreCase("Lw")) {
    			lowercaseId = "Lw";
    		} else if (lowercaseId.equalsIgnoreCase("clubUlw") || lowercaseId.equalsIgnoreCase("Ulw")) {
    			lowercaseId = "Ulw";
    			
    		} else if (lowercaseId.equalsIgnoreCase("clubP") || lowercaseId.equalsIgnoreCase("P")) {
    			lowercaseId = "P";
    		} else {
    			// Unrecognized IDs map to null. A null id also returns null.
    			lowercaseId = null;
    		}
		}
    	
    	return lowercaseId;
    }
    
    public static void adjustClubsetToMatchEquipment(Context context) {
    	   // Let's start fresh with all of the hardcoded clubs
            GetClubsTask clubsTask = new GetClubsTask(context);
            // loadInBackground runs on the calling thread. This method also runs content queries
            // and one update call per duplicate, so it blocks its caller.
            List<Club> clubs = clubsTask.loadInBackground();

            boolean didModifyClubset = false;
            
            // Add these to a hashmap for easy lookup
            HashMap<String, Club> clubsHash = new HashMap<String, Club>();
            
            // Add them all to the hash
            for (Club club : clubs) {
            	// Keyed by club ID. If the loaded list repeats an ID, the later club replaces the
            	// earlier one.
            	clubsHash.put(club.club, club);
            }
            
            // Now, let's add any additional clubs that we have on our accounts
            Cursor cursor = context.getContentResolver().query(UserEquipmentTable.getContentUri(), null, "retired_time IS NULL AND (deleted_time IS NULL OR deleted_time=0)", null, null);
            if (null != cursor) {

                if (cursor.moveToFirst()) {
                    final int clubKeyIndex = cursor.getColumnIndex("clubkey");

                    do {
                        // See if the clubkey exists. If it does, turn it on. If we don't have that club, add it
                        String clubKey = cursor.getString(clubKeyIndex);
                        // Rows with an empty or whitespace-only clubkey are skipped.
                        if (StringUtils.isNotBlank(clubKey)) {
                            if (clubsHash.containsKey(clubKey)) {
                            	// Turn this one on if it's off or linked to other equipment
                            	String uniqueId = cursor.getString(cursor.getColumnIndex("unique_id"));
                            	
                            	Club club = clubsHash.get(clubKey);
                        		// The clubset counts as modified when the club was off, or when
                        		// its linked equipment ID differs from this row's unique_id.
                        		if (!club.isOn || !StringUtils.equals(club.userEquipmentUID, uniqueId)) {
                            		club.isOn = true;
                            		club.userEquipmentUID = uniqueId;
                            		didModifyClubset = true;
                            	}

                            } else {
                            	// Didn't exist in the clubset, add it and turn it on
                            	Club club = new Club();
                            	club.club = clubKey;
                            	club.isManual = false;
                            	club.distance = ClubUtility.defaultDistanceForClub(clubKey);
                            	club.favorite = false;
                            	club.isOn = true;

                            	// Storing the new club makes later rows with the same key take the
                            	// branch above instead of adding it twice.
                            	clubsHash.put(clubKey, club);
                            	didModifyClubset = true;
                            }
                        }
                    } while (cursor.moveToNext());

                }
                cursor.close();
            }

            // Now that we have our equipment matched up with the club list, let's retire any duplicates
            Golfshot app = Golfshot.getInstance();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // This is null when no token is stored, and it is passed to the update call as it is.
            String token = prefs.getString("auth_token", null);
            String userAgent = UserAgent.get(context);
            String deviceIdentifier = DeviceId.get(context);
            DalnotiaWeb dalnotiaWeb = app.getDalnotiaWeb();

            // Scan for any on/existing clubs that have duplicates
            for (Club club : clubsHash.values()) {

            	// We only need to concern ourselves with clubs we're using (on)
            	if (club.isOn) {

            		// Get the equipment for that clubkey, most recent first
            		String selectString = "clubkey=? AND retired_time IS NULL AND (deleted_time IS NULL OR deleted_time=0)";
	                // The cursor variable is reused; the earlier cursor was already closed above.
	                cursor = context.getContentResolver().query(
	                		UserEquipmentTable.getContentUri(),
	                		null,
	                		selectString,
	                		new String[] { club.club },
	                		"modified_time DESC"
	                		);

	                if (null != cursor) {
	                    // If we have more than one row (0 is the most recent)
	                    int count = cursor.getCount();
	                    if (count > 1) {
	                    	for (int i = 1; i < count; i++) {
	                    		cursor.moveToPosition(i);

	                    		// Get the hashmap
	                    		HashMap<String, String> equipmentHash = UserEquipmentFactory.getUserEquipmentHashMap(cursor);
	
	                    		// Update our retired time
	                    		equipmentHash.put("Retired", DateUtility.iso8601InvariantStringFromMillis(System.currentTimeMillis()));

	                    		// Update it
	            				JSONObject root = null;
	            				try {
	            					// Failures are caught per row, leaving root null, so one
	            					// failed call does not stop the remaining duplicates from
	            					// being retired.
	            					root = dalnotiaWeb.updateUserEquipment(userAgent, deviceIdentifier, token, equipmentHash);
	
	            				} catch (Exception e) {
	            					e.printStackTrace();
	            					Log.e(TAG, "Error when calling Dalnotia.UpdateUserEquipment");
	            				}

	            				if (root != null) {
	            					// Get the result of the string
	            					try {
	            						String successString = root.getString("Success");
	            						// Only a Success value that reads exactly "true" counts.
	            						// Any other value is logged and leaves the flag untouched.
	            						if (StringUtils.equals(successString, "true")) {
	           								// A successful retirement alone is enough to save the
	           								// clubset, even when no club was changed.
	           								didModifyClubset = true;
	            						} else {
	            							// A response without "Messages" throws here and is
	            							// logged by the catch below.
	            							Log.i(TAG, "UpdateUserEquipment error: " + root.getString("Messages"));
	            						}
	            					} catch (JSONException e) {
	            						Log.e(TAG, "Error parsing JSON: " + e.getMessage());
	            					}
	            				}
	                    	}
	                    }
	                    cursor.close();
	                }
            	}

            }
            
            // All clubs are saved, including unchanged ones. HashMap iteration gives them no
            // particular order.
            if (didModifyClubset) {
            	// Save the clubset
            	ClubSetJsonSource clubset = new ClubSetJsonSource(context);
            	clubset.updateClubs(new ArrayList<Club>(clubsHash.values()));
            }
    }
    
}
