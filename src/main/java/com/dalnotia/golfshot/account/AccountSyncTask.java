/*
 * Runs one account sync in the background. It pulls the user's account, shared settings, per-key
 * account settings and equipment from the web service and merges them into content providers and
 * default shared preferences. The four steps run in a fixed chain, and each one starts only if the
 * step before it returned true. For account settings, a server list and a device list are built as
 * maps with "key", "value" and "modified" entries. These lists are compared in both directions,
 * the device-newer entries are pushed to the server, and the server-newer entries are written
 * locally. The hasIsOn field carries a fact from parsing the server club set into the later club
 * set repair.
 */
package com.dalnotia.golfshot.account;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.dalnotia.common.web.DalnotiaWeb;
import com.dalnotia.golfshot.DateUtility;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.Utility;
import com.dalnotia.golfshot.equipment.ClubUtility;
import com.dalnotia.golfshot.handicap.AutoHandicaps;
import com.dalnotia.golfshot.json.EquipmentFactory;
import com.dalnotia.golfshot.json.UserEquipmentFactory;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot2.provider.equipment.EquipmentTable;
import com.dalnotia.golfshot2.provider.equipment.UserEquipmentTable;
import com.dalnotia.golfshot.provider.UserLayups;
import com.dalnotia.golfshot.regions.TrackedRegions;
import com.dalnotia.golfshot.repair.ClubsetRepairUtility;
import com.dalnotia.golfshot.signin.DeviceId;
import com.dalnotia.golfshot.signin.UserAgent;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AccountSyncTask extends AsyncTaskLoader<Object> {
	
	static final String TAG = AccountSyncTask.class.getSimpleName();
	
	/**
	 * Set once loadInBackground finishes, whether or not the sync succeeded, so later starts of
	 * this loader instance reuse the finished result and do not run the sync again.
	 */
	boolean completed = false;
	
	String mAuthToken;
	
	String mDeviceId, mUserAgent;
	
	DalnotiaWeb mDalnotiaWeb;
	
	/**
	 * Starts true and is set false only while a "clubSet" server setting is parsed. It ends true
	 * again if any club in that set has an "ison" key or the default set is used.
	 * findUserAccountSettings passes its negation to the club set repair.
	 */
	boolean hasIsOn = true;
	
	/**
	 * Reads the auth token, user agent, device id and web client once, so every request in this
	 * sync uses the same values. A missing "auth_token" preference leaves the token null, and it
	 * is passed to each request as it is.
	 */
	public AccountSyncTask(Context context) {
		super(context);
		Golfshot golfshot = Golfshot.getInstance();
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(golfshot);
		mAuthToken = prefs.getString("auth_token", null);
		mUserAgent = UserAgent.get(context);
		mDeviceId = DeviceId.get(context);
		mDalnotiaWeb = golfshot.getDalnotiaWeb();
	}

	@Override
	protected void onStartLoading() {
		// Starts the background load only on the first start. After completion, a restart delivers
		// nothing new from here.
		if (!completed) {
			forceLoad();
		}
	}
	
	@Override
	public Object loadInBackground() {
		boolean success = findUserAccount(mAuthToken);
		if (success) {
			success = findSettings(mAuthToken);
		}
		if (success) {
			success = findUserAccountSettings(mAuthToken);
		}
		if (success) {
			success = findUserEquipment(mAuthToken);
		}
		completed = true;
		return success;
	}
	
	private boolean findUserAccount(String authToken) {
		JSONObject json = null;
		try {
			json = mDalnotiaWeb.findUserAccount(mUserAgent, mDeviceId, authToken);
			// Process membership status
			final SubscriptionsWriter subscriptionsWriter = new SubscriptionsWriter(getContext());
			// The membership data is handed over before the null and "Success" checks, so it is
			// consumed even when the rest of the response is rejected.
			subscriptionsWriter.consume(json);
		} catch (IOException e) {
			Log.e(TAG, "Error when calling findUserAccount");
			return false;
		}
		if (json != null) {
			logJson(json);
			try {
				final String success = json.getString("Success");
				// The flag is compared as the string "true", so a missing key throws
				// JSONException, which is caught below and makes this step return false.
				if (success.equals("true")) {
					final JSONArray handicaps = json.getJSONArray("Handicaps");
					for (int i=0; i<handicaps.length(); i++) {
						final JSONObject handicap = handicaps.getJSONObject(i);
						final String type = handicap.getString("Logic");
						final String hndcp = handicap.getString("Handicap");
						final String gender = handicap.getString("Gender");
						final int rounds = handicap.getInt("ValidRounds");
						final ContentValues values = new ContentValues();
						values.put("type", type);
						values.put("handicap", hndcp);
						values.put("gender", gender);
						values.put("valid_rounds", rounds);
						final ContentResolver resolver = getContext().getContentResolver();
						// Upserts one row per (type, gender) pair: it tries an update first and
						// inserts only when no row matched. For example, a second sync with the
						// same "Logic"/"Gender" pair overwrites that row instead of adding a
						// duplicate.
						final int updatedRows = resolver.update(AutoHandicaps.CONTENT_URI, values, "type=? AND gender=?", new String[] {type, gender});
						if (updatedRows == 0) {
							resolver.insert(AutoHandicaps.CONTENT_URI, values);
						}
					}
					// Save Account Settings
					final SharedPreferences.Editor edit =
						PreferenceManager.getDefaultSharedPreferences(Golfshot.getInstance()).edit();
					final JSONObject userAccount = json.getJSONObject("UserAccount");
					final Iterator<String> keys = userAccount.keys();
					while (keys.hasNext()) {
						final String key = keys.next();
						String value = userAccount.getString(key);
						// Most account fields are stored under their own key as strings. BirthDate
						// becomes epoch milliseconds, Handicap a float, IsAutoHandicapEnabled a
						// boolean, ModifiedTS a millisecond string, and EmailAddress is renamed to
						// "account_email".
						if (key.equals("BirthDate")) {
							SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
							Date date;
							try {
								date = formater.parse(value);
								edit.putLong(key, date.getTime());
							} catch (ParseException e) {
								e.printStackTrace();
							}
						} else if (key.equals("Handicap")) {
							edit.putFloat(key, Float.parseFloat(value));
						} else if (key.equals("IsAutoHandicapEnabled")) {
							edit.putBoolean(key, value.equals("true"));
						} else if (key.equals("ModifiedTS")) {
							final Date modified = DateUtility.jsonDateFromString(value);
							value = modified.getTime()+"";
							edit.putString(key, value);
						} else if (key.equals("EmailAddress")) {
							edit.putString("account_email", value);
						} else {
							edit.putString(key, value);
						}
					}
					// commit writes synchronously, which is acceptable here because this runs on
					// the loader's background thread.
					edit.commit();
				} else {
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Stores the three sharing values in default preferences. A network error leaves json null, so
	 * it returns false just like a "Success" value other than "true".
	 */
	private boolean findSettings(String authToken) {
		JSONObject json = null;
		try {
			json = mDalnotiaWeb.findSettings(mUserAgent, mDeviceId, authToken);
		} catch (IOException e) {
			Log.e(TAG, "Error when calling Dalnotia.findSettings");
			e.printStackTrace();
		}
		if (json != null) {
			logJson(json);
			try {
				final String success = json.getString("Success");
				if (success.equals("true")) {
					final String bitlyUserID = json.getString("BitlyUserID");
					final String bitlyPublicKey = json.getString("BitlyPublicKey");
					final String roundSharingTemplate = json.getString("RoundSharingTemplate");
					final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Golfshot.getInstance());
					final SharedPreferences.Editor edit = prefs.edit();
					edit.putString("BitlyUserID", bitlyUserID);
					edit.putString("BitlyPublicKey", bitlyPublicKey);
					edit.putString("RoundSharingTemplate", roundSharingTemplate);
					// apply queues the write asynchronously, unlike the commit used for the
					// account fields.
					edit.apply();
				} else {
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
	
    /**
     * Reconciles per-key settings in both directions by modification time. The server list and
     * device list are diffed each way, the device-newer entries are pushed, and the server-newer
     * entries are written locally. After that the club set is repaired.
     */
    private boolean findUserAccountSettings(final String authToken) {
        boolean result = true;
        
        JSONObject json = null;
        
        try {
            json = mDalnotiaWeb.findUserAccountSettings(mUserAgent, mDeviceId, authToken);
        } catch (IOException e) {
            Log.e(TAG, "Error when calling Dalnotia.findUserAccountSettings");
        }
        
        if (json != null) {
            logJson(json);
            try {
                String success = json.getString("Success");
                if (success.equals("true")) {
                    JSONArray jsonSettings = json.getJSONArray("Settings");
                    ArrayList<HashMap<String, Object>> serverSettings = generateServerSettings(jsonSettings);
                    ArrayList<HashMap<String, Object>> deviceSettings = generateDeviceSettings();
                    // Server entries that are newer than the device copy, or missing on the
                    // device, are the ones to save locally.
                    ArrayList<HashMap<String, Object>> updateDeviceSettings = generateUpdateSettings(serverSettings, deviceSettings);
                    // The same diff with the roles swapped gives the device entries to push to the
                    // server.
                    ArrayList<HashMap<String, Object>> updateServerSettings = generateUpdateSettings(deviceSettings, serverSettings);
                    updateSettingsOnServer(updateServerSettings, updateDeviceSettings);
                    // Repair the club set; clubs without an "ison" flag from the server need it restored
                    ClubsetRepairUtility.validateClubset(getContext(), !hasIsOn);
                } else {
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            
        } else {
            return false;
        }
        
        return result;
    }
    
    /**
     * Turns the server "Settings" array into maps with a trimmed key, a Date modified and a value,
     * and skips entries whose key is blank. The values of clubSet, syncRegions and layups are JSON
     * text, which is parsed into lists of string-valued maps. Every other value stays a trimmed
     * string. The result is sorted before it is returned.
     */
    private ArrayList<HashMap<String, Object>> generateServerSettings(final JSONArray serverSettings) throws JSONException {
		final ArrayList<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();
		for (int i=0; i<serverSettings.length(); i++) {
			final JSONObject jsonSetting = serverSettings.getJSONObject(i);
			final String key = jsonSetting.getString("Key").trim();
			if (key.length() > 0) {
				final HashMap<String,Object> setting = new HashMap<String,Object>();
				final String modified = jsonSetting.getString("ModifiedTS").trim();
				final Date dt = DateUtility.jsonDateFromString(modified);
				Object settingValue = jsonSetting.getString("Value").trim();
				if (key.equalsIgnoreCase("clubSet")) {
					// Cleared here so that only the clubs in this set decide whether an "ison" key
					// was seen.
					hasIsOn = false;
					ArrayList<HashMap<String,Object>> dictsInArray = new ArrayList<HashMap<String,Object>>();
					JSONTokener tokener = new JSONTokener((String) settingValue);
					JSONArray clubsets = null;
					try {
						clubsets = (JSONArray)tokener.nextValue();
					} catch (JSONException e) {
						e.printStackTrace();
						// When the JSON text cannot be parsed, the whole setting is dropped from
						// the result, not just the bad element.
						continue;
					}
					int count = clubsets.length();
					for (int y=0; y<count; y++) {
						Object obj = clubsets.get(y);
						JSONObject dict = null;
						// Each element may be a JSON object or a string holding one. Other element
						// types are skipped, and each inner value is stored as its string form.
						if (obj instanceof String) {
							dict = new JSONObject((String)obj);
						} else if (obj instanceof JSONObject) {
							dict = (JSONObject)obj;
						} 
						if (dict != null) {
							Iterator<String> keysItr = dict.keys();
							HashMap<String,Object> newDict = new HashMap<String,Object>();
							while(keysItr.hasNext()) {
								String innerKey = keysItr.next();
	                            if (!hasIsOn && StringUtils.equals("ison", innerKey)) {
	                                hasIsOn = true;
	                            }
								String innerVal = dict.getString(innerKey);
								newDict.put(innerKey, innerVal);
							}
							dictsInArray.add(newDict);
						}
					}
					// A club set that parses to no clubs is replaced with the default set, which
					// counts as having the flag.
					if (dictsInArray.size() <= 0) {
						dictsInArray = ClubUtility.generateDefaultClubSet();
		                hasIsOn = true;
					}
					settingValue = dictsInArray;
				} else if (key.equalsIgnoreCase("syncRegions") || key.equalsIgnoreCase("layups")) {
					ArrayList<HashMap<String,Object>> dictsInArray = new ArrayList<HashMap<String,Object>>();
					JSONTokener tokener = new JSONTokener((String) settingValue);
					JSONArray syncRegions = null;
					try {
						syncRegions = (JSONArray)tokener.nextValue();
					} catch (JSONException e) {
						e.printStackTrace();
						continue;
					}
					int count = syncRegions.length();
					for (int y=0; y<count; y++) {
						Object obj = syncRegions.get(y);
						JSONObject dict = null;
						if (obj instanceof String) {
							dict = new JSONObject((String)obj);
						} else if (obj instanceof JSONObject) {
							dict = (JSONObject)obj;
						}
						if (dict != null) {
							Iterator<String> itr = dict.keys();
							HashMap<String,Object> newDict = new HashMap<String,Object>();
							while (itr.hasNext()) {
								String innerKey = itr.next();
								String innerVal = dict.getString(innerKey);
								newDict.put(innerKey, innerVal);
							}
							dictsInArray.add(newDict);
						}
					}
					settingValue = dictsInArray;
				}
				setting.put("key", key);
				setting.put("modified", dt);
				setting.put("value", settingValue);
				result.add(setting);
			}
		}
		// Sorting puts the lists into one order, so list values can be compared the same way
		// across syncs.
		sortSettingsArrays(result);
		return result;
	}
	
	/**
	 * Perform in-place sorting of arrays included in the settings
	 * 
	 * @param settings
	 */
	private void sortSettingsArrays(final ArrayList<HashMap<String,Object>> settings) {
		// Sorts each list value in place by its own field and then sorts the settings by key. The
		// comparisons are case-sensitive string comparisons.
		for (HashMap<String,Object> setting : settings) {
			final String key = (String) setting.get("key");
			if (key.equalsIgnoreCase("clubSet")) {
				@SuppressWarnings("unchecked")
				final ArrayList<HashMap<String,Object>> value = (ArrayList<HashMap<String, Object>>) setting.get("value");
				Collections.sort(value, new Comparator<HashMap<String,Object>>() {
					@Override
					public int compare(HashMap<String, Object> object1,
							HashMap<String, Object> object2) {
						final String num1 = (String) object1.get("clubid");
						final String num2 = (String) object2.get("clubid");
						// The club ids are compared as strings, so "10" sorts before "2".
						return num1.compareTo(num2);
					}
				});
			} else if (key.equalsIgnoreCase("layups")) {
				@SuppressWarnings("unchecked")
				final ArrayList<HashMap<String,Object>> value = (ArrayList<HashMap<String, Object>>) setting.get("value");
				Collections.sort(value, new Comparator<HashMap<String,Object>>() {
					@Override
					public int compare(HashMap<String, Object> object1,
							HashMap<String, Object> object2) {
						final String id1 = (String) object1.get("id");
						final String id2 = (String) object2.get("id");
						return id1.compareTo(id2);
					}
				});
			} else if (key.equalsIgnoreCase("syncRegions")) {
				@SuppressWarnings("unchecked")
				final ArrayList<HashMap<String,Object>> value = (ArrayList<HashMap<String, Object>>) setting.get("value");
				Collections.sort(value, new Comparator<HashMap<String,Object>>() {
					@Override
					public int compare(HashMap<String, Object> object1,
							HashMap<String, Object> object2) {
						final String country1 = (String) object1.get("country");
						final String country2 = (String) object2.get("country");						
						final String state1 = (String) object1.get("state");
						final String state2 = (String) object2.get("state");						
						// States are compared only when the countries match and both states are
						// non-empty. For example, ("US","CA") sorts before ("US","WA"), while
						// ("US","") and ("US","CA") compare as equal.
						return country1.equals(country2) && !StringUtils.isEmpty(state1)
								&& !StringUtils.isEmpty(state2) ?
								state1.compareTo(state2) : country1.compareTo(country2);
					}
				});
			}
		}
		
		// Sort settings
		Collections.sort(settings, new Comparator<HashMap<String,Object>>() {
			@Override
			public int compare(HashMap<String, Object> object1,
					HashMap<String, Object> object2) {
				final String key1 = (String) object1.get("key");
				final String key2 = (String) object2.get("key");
				return key1.compareTo(key2);
			}
		});
	}
	
	/**
	 * Reads every AppSettings row as a map whose value is the stored string and whose modified is
	 * a Date from modified_time. Rows with an empty key are skipped.
	 */
	private ArrayList<HashMap<String,Object>> generateDeviceSettings() {
		final ArrayList<HashMap<String, Object>> settings = new ArrayList<HashMap<String, Object>>();
		final ContentResolver resolver = getContext().getContentResolver();
		Cursor cursor = resolver.query(AppSettings.CONTENT_URI, new String[] {"key","value","modified_time"}, null, null, null);
		cursor.moveToFirst();
        int count = cursor.getCount();
		// On an empty table the default club set and the default settings are written first, and
		// the table is queried again, so the device side is never an empty list on a first sync.
		if (count == 0) {
		    // No settings stored yet, so insert the default club set first.
		    ClubUtility.setDefaultClubSet();
			// Then go on and set the rest of the default settings.
			Utility.setDefaultSettings();
			cursor.close();
			cursor = resolver.query(AppSettings.CONTENT_URI, new String[] {"key","value","modified_time"}, null, null, null);
			cursor.moveToFirst();
			count = cursor.getCount();
		}
		// The cursor was already moved to the first row above, so the loop reads each row before
		// it advances.
		for (int i=0; i<count; i++) {
			final String key = cursor.getString(cursor.getColumnIndex("key"));
			if (key.length() > 0) {
				final HashMap<String,Object> setting = new HashMap<String,Object>();
				final long modified = cursor.getLong(cursor.getColumnIndex("modified_time"));
				final String value = cursor.getString(cursor.getColumnIndex("value"));
				setting.put("key", key);
				setting.put("value", value);
				setting.put("modified", new Date(modified));
				settings.add(setting);
			}
			cursor.moveToNext();
		}
		cursor.close();
		return settings;
	}
	
	/**
	 * Returns the entries of settings1 that should overwrite settings2, sorted by key. Keys match
	 * without regard to case, and only the first match is used.
	 */
	private ArrayList<HashMap<String,Object>> generateUpdateSettings(final ArrayList<HashMap<String,Object>> settings1, final ArrayList<HashMap<String,Object>> settings2) {
		final ArrayList<HashMap<String,Object>> updateSettings = new ArrayList<HashMap<String,Object>>();
		for (HashMap<String,Object> setting1 : settings1) {
			final String key1 = (String) setting1.get("key");
			Object value1 = setting1.get("value");
			           
            boolean value1IsNil = (value1 == null);
            
            // A missing value is compared as an empty string. The null is still remembered, so an
            // unmatched entry with no value is not sent.
            if (value1IsNil) {
                value1 = "";
            }
            
            boolean foundSetting2 = false;
            boolean setting1ModifiedAfterSetting2 = true;
            for (HashMap<String,Object> setting2 : settings2) {
                String key2 = (String) setting2.get("key");
                Object value2 = setting2.get("value");
                
                if (value2 == null) {
                    value2 = "";
                }
                
                if (!key2.equalsIgnoreCase(key1)) {
                    continue;
                }
                
                foundSetting2 = true;
                setting1ModifiedAfterSetting2 = false;
                
                Date modified1 = (Date) setting1.get("modified");
                Date modified2 = (Date) setting2.get("modified");
                // The first entry wins only when it is strictly newer and its value differs. For
                // example, device "units"="yards" at 1000 ms against server "meters" at 500 ms is
                // pushed to the server and left out of the reverse list. A list value never equals
                // a string, so for list keys only the timestamps decide.
                if (modified1.getTime() > modified2.getTime() && !value1.equals(value2)) {
                    setting1ModifiedAfterSetting2 = true;
                }
                break;
            }
            
            if (setting1ModifiedAfterSetting2) {
                // An entry with no counterpart in settings2 is kept unless its value was null.
                if (foundSetting2 || !value1IsNil) {
                    updateSettings.add(setting1);
                }
            }
		}
		
		Collections.sort(updateSettings, new Comparator<HashMap<String,Object>>() {
			@Override
			public int compare(HashMap<String, Object> object1,
					HashMap<String, Object> object2) {
				final String key1 = (String)object1.get("key");
				final String key2 = (String)object2.get("key");
				return key1.compareTo(key2);
			}
		});
		
		return updateSettings;
	}
	
	/**
	 * Pushes the device-newer settings, and only after a successful push writes the server-newer
	 * settings locally. If the push fails or has no usable ModifiedTS, the local updates are
	 * skipped.
	 */
	private void updateSettingsOnServer(final ArrayList<HashMap<String,Object>> updateServerSettings, final ArrayList<HashMap<String,Object>> updateDeviceSettings) {
		if (updateServerSettings.size()>0) {
			final HashMap<String,Object> settings = makeSettingsServiceReady(updateServerSettings);
			JSONObject json = null;
			try {
				json = mDalnotiaWeb.updateUserAccountSettings(mUserAgent, mDeviceId, mAuthToken, settings);
			} catch (IOException e) {
				Log.e(TAG, "Error when calling Dalnotia.updateUserAccountSettings");
			}
			try {
				// The server's ModifiedTS is used later to stamp the pushed rows, so their local
				// times match the server's.
				if ((json!=null) && (json.getString("Success")).equals("true")) {
					final String serverModified = json.getString("ModifiedTS");
					if (serverModified.length() > 0) {
						final long serverModifiedValue = DateUtility.jsonDateFromString(serverModified).getTime();
						if (serverModifiedValue > 0) {
							updateDeviceSettingWithServerModifiedTimeInterval(updateDeviceSettings,updateServerSettings,serverModifiedValue);
						}		
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage());
			}

		} else {
			// With nothing to push, the local updates are still applied. A zero timestamp means no
			// rows are stamped.
			updateDeviceSettingWithServerModifiedTimeInterval(updateDeviceSettings,updateServerSettings,0l);
		}
	}
	
	/**
	 * Writes each server-newer setting locally. The rows are then stamped with the server time
	 * when serverModifiedValue is positive, and nothing happens when both the list is empty and
	 * the time is zero.
	 */
	private void updateDeviceSettingWithServerModifiedTimeInterval(final ArrayList<HashMap<String,Object>> updateDeviceSettings, final ArrayList<HashMap<String,Object>> updateServerSettings, final long serverModifiedValue) {
		if ((serverModifiedValue>0) || (updateDeviceSettings.size()>0)) {
			final SharedPreferences.Editor edit =
					PreferenceManager.getDefaultSharedPreferences(Golfshot.getInstance()).edit();
			if (updateDeviceSettings.size()>0) {
				for (HashMap<String,Object> setting : updateDeviceSettings) {
					final String key = (String) setting.get("key");
					final Object value = setting.get("value");
					if (key.length() > 0) {
						// syncRegions entries go to the region table. Every other key, layups
						// included, is stored as one AppSettings row whose list values are
						// serialized to JSON text.
						if (key.equalsIgnoreCase("syncRegions")) {
							updateSyncRegionsOnDevice(setting);
						} else {
							final long modified = ((Date)setting.get("modified")).getTime();	
							final String insertValue = (value instanceof ArrayList)
									? new JSONArray((ArrayList<?>) value).toString()
									: value.toString().trim();
							final ContentValues values = new ContentValues();
							values.put("key", key);
							values.put("value", insertValue);
							values.put("modified_time", modified);
							final ContentResolver resolver = getContext().getContentResolver();
							// The update-or-insert choice depends on whether a row with this key
							// already exists.
							final Cursor c = resolver.query(AppSettings.CONTENT_URI, null, "key=?", new String[]{key}, null);
							if (c!=null && c.getCount()!=0) {
									resolver.update(AppSettings.CONTENT_URI, values, "key=?", new String[]{key});
							} else {
								resolver.insert(AppSettings.CONTENT_URI, values);
							}
							if (c != null) {
								c.close();
							}
							// The same value is mirrored into default preferences, and the editor
							// is committed once after the loop.
							edit.putString(key, insertValue);
						}
					}
				}
				edit.commit();
			}
			// Stamps the rows just pushed with the server time: all TrackedRegions rows for
			// syncRegions, all UserLayups rows for layups, and otherwise the single AppSettings
			// row for that key.
			if (serverModifiedValue > 0) {
				// save the settings that have been saved on server
				for (HashMap<String,Object> sHash : updateServerSettings) {
					final String key = (String) sHash.get("key");
					if (key.equalsIgnoreCase("syncRegions")) {
						final ContentValues modified = new ContentValues();
						modified.put("modified_time", serverModifiedValue);
						getContext().getContentResolver().update(TrackedRegions.CONTENT_URI, modified, null, null);
					} else if (key.equalsIgnoreCase("layups")) {
						final ContentValues modified = new ContentValues();
						modified.put("modified_time", serverModifiedValue);
						getContext().getContentResolver().update(UserLayups.CONTENT_URI, modified, null, null);
					} else {
						final ContentValues modified = new ContentValues();
						modified.put("modified_time", serverModifiedValue);
						getContext().getContentResolver().update(AppSettings.CONTENT_URI, modified, "key=?", new String[] {key});
					}
				}
			}
		}
	}
	
	/**
	 * Adds any missing tracked regions, marking them as not yet downloaded, and then sets
	 * modified_time on every region row. It never deletes regions that are absent from the server
	 * list.
	 */
	private void updateSyncRegionsOnDevice(final HashMap<String,Object> setting) {
		@SuppressWarnings("unchecked")
		final ArrayList<HashMap<String,Object>> regions = (ArrayList<HashMap<String, Object>>) setting.get("value");
		final long modified = ((Date)setting.get("modified")).getTime();
		for (HashMap<String,Object> dict : regions) {
			final String country = ((String)dict.get("country")).trim();
			// Only two-character country codes are accepted. A missing state is stored as "" so
			// that the lookup by (country, state) matches the inserted row.
			if (country.length()==2) {
				String state = (String)dict.get("state");
				if (state != null) {
					state = state.trim();
				} else {
					state = "";
				}
				final Cursor cursor = getContext().getContentResolver().query(TrackedRegions.CONTENT_URI, new String[]{"country","state"}, "country=? AND state=?", new String[]{country,state}, null);
				if (cursor.getCount() == 0) {
					final ContentValues values = new ContentValues();
					values.put("country", country);
					values.put("state", state);
					values.put("downloaded", 0);
					getContext().getContentResolver().insert(TrackedRegions.CONTENT_URI, values);
				}
				cursor.close();
			}
		}
		final ContentValues values = new ContentValues();
		values.put("modified_time", modified);
		getContext().getContentResolver().update(TrackedRegions.CONTENT_URI, values, null, null);
	}
	
	private void updateLayupsOnDevice(final HashMap<String, Object> setting) {
		@SuppressWarnings("unchecked")
		final ArrayList<HashMap<String, Object>> layups = (ArrayList<HashMap<String, Object>>) setting.get("value");
		final long modified = ((Date)setting.get("modified")).getTime();
		for (HashMap<String, Object> dict : layups) {
			final String _id = ((String)dict.get("id")).trim();
			if (_id.length() > 0) {
				final int _layup = Integer.parseInt((String)dict.get("layup"));
				final String _club = (String)dict.get("club");
				final Cursor cursor = getContext().getContentResolver().query(UserLayups.CONTENT_URI, new String[] {"_id"}, "_id=?", new String[] {_id}, null);
				if(cursor != null) {
					if (cursor.getCount() > 0) {
						final ContentValues values = new ContentValues();
						values.put("layup", _layup);
						values.put("club", _club);
						getContext().getContentResolver().update(UserLayups.CONTENT_URI, values, "_id=?", new String[] {_id});
					} else {
						final ContentValues values = new ContentValues();
						values.put("_id", _id);
						values.put("layup", _layup);
						values.put("club", _club);
						getContext().getContentResolver().insert(UserLayups.CONTENT_URI, values);
					}
					cursor.close();
				}
			}
		}
		final ContentValues values = new ContentValues();
		values.put("modified_time", modified);
		getContext().getContentResolver().update(UserLayups.CONTENT_URI, values, null, null);
	}
	
	/**
	 * Flattens the settings to be pushed into a key-to-string map. Each value is turned into JSON
	 * text or its string form.
	 */
	private HashMap<String,Object> makeSettingsServiceReady(final ArrayList<HashMap<String,Object>> settingsArray) {
		final HashMap<String,Object> result = new HashMap<String,Object>();
		for (HashMap<String,Object> setting : settingsArray) {
			final String key = (String) setting.get("key");
			Object settingValue = setting.get("value");
			if (key.equalsIgnoreCase("clubSet")) {
				// special case for club set
				try {
					// Device club set values are JSON strings. Every club field is rewritten as a
					// string, and the resulting JSONArray falls through to toString below.
					JSONArray clubSet = new JSONArray((String)settingValue);
					int count = clubSet.length();
					for (int i=0; i<count; i++) {
						JSONObject club = (JSONObject)clubSet.get(i);
						Iterator<String> keys = club.keys();
						while (keys.hasNext()) {
							String clubkey = keys.next();
							Object valueObj = club.get(clubkey);
							club.put(clubkey, valueObj.toString());
						}
						clubSet.put(i,club);
					}
					settingValue = clubSet;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			String value = null;
			// If the value is a collection
			if (settingValue instanceof ArrayList) {
				final JSONArray jsArray = new JSONArray(Arrays.asList(settingValue));
				value = jsArray.toString();
			} else if (settingValue instanceof HashMap) {
				final JSONObject jsObject = new JSONObject((HashMap)settingValue);
				value = jsObject.toString();
			} else { // Otherwise use its string form
				value = settingValue.toString();
			}

			result.put(key, value);
		}
		return result;
	}
	
    /**
     * Replaces the local user equipment and merges the equipment catalog, then adjusts the club
     * set to match. Errors are only logged, and it returns true in every case.
     */
    private boolean findUserEquipment(final String authToken) {
        JSONObject json = null;
        
        try {
            json = mDalnotiaWeb.findUserEquipment(mUserAgent, mDeviceId, authToken);
        } catch (IOException e) {
            Log.e(TAG, "Error when calling Dalnotia.findUserEquipment");
            e.printStackTrace();
        }
        
        if (json != null) {
            logJson(json);
            try {
                final String success = json.getString("Success");
                if (success.equals("true")) {
                    final JSONArray userEquipment = json.getJSONArray("UserEquipment");
                    // User equipment is saved before the catalog, because the catalog's final
                    // delete keeps only the rows referenced by user_equipment.
                    saveUserEquipment(userEquipment);
                    final JSONArray equipment = json.getJSONArray("Equipment");
                    saveEquipment(equipment);
                    ClubsetRepairUtility.adjustClubsetToMatchEquipment(getContext());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return true;
    }
    
    /**
     * Deletes every user equipment row and inserts one parsed row per array element, which fully
     * replaces the table.
     */
    private void saveUserEquipment(final JSONArray array) throws JSONException {
        Log.d(TAG, array.toString(2));
        getContext().getContentResolver().delete(UserEquipmentTable.getContentUri(), null, null);
        final int count = array.length();
        for (int i=0; i<count; i++) {
            final JSONObject object = array.getJSONObject(i);
            final ContentValues contentValues = UserEquipmentFactory.parseUserEquipment(object);
            getContext().getContentResolver().insert(UserEquipmentTable.getContentUri(), contentValues);
        }
    }
    
    /**
     * Loads the local unique_id to modified_time pairs and walks the server array. Unknown ids are
     * inserted and known ids are updated when the server entry is newer. Finally, rows that no
     * user equipment row references are removed.
     */
    private void saveEquipment(final JSONArray array) throws JSONException {
        
        // GET LOCAL EQUIPMENT
        
        final HashMap<String, Integer> equipmentDictionary = new HashMap<String, Integer>();
        final Cursor cursor = getContext().getContentResolver().query(EquipmentTable.getContentUri(), new String[] {"unique_id", "modified_time"}, null, null, null);
        cursor.moveToFirst();
        int count = cursor.getCount();
        for (int i=0; i<count; i++) {
            String equipmentUID = cursor.getString(cursor.getColumnIndex("unique_id"));
            int serverModifiedTimeSeconds = cursor.getInt(cursor.getColumnIndex("modified_time"));
            equipmentDictionary.put(equipmentUID, serverModifiedTimeSeconds);
            cursor.moveToNext();
        }
        cursor.close();
        
        // RUN THROUGH NEW EQUIPMENT
        
        final ArrayList<String> alreadyAddedServerEquipment = new ArrayList<String>();
        
        count = array.length();
        for (int i=0; i<count; i++) {
            final JSONObject object = array.getJSONObject(i);
            final String equipmentUID = object.getString("EquipmentUID");
            String modifiedTS = object.getString("Modified");
            // Modified time in milliseconds
            final long newModified = DateUtility.jsonDateFromString(modifiedTS).getTime();

            // An id that appears twice in the server array is applied only at its first
            // occurrence.
            if (!alreadyAddedServerEquipment.contains(equipmentUID)) {
                if (equipmentDictionary.containsKey(equipmentUID)) {
                    // It already exists. Check to see if we have to update the equipment in our SQLITE database.
                    int originalModifiedTimeSeconds = equipmentDictionary.get(equipmentUID);
                    if (newModified > originalModifiedTimeSeconds) {
                        // Then this row has been modified. Update it.
                        final ContentValues contentValues = EquipmentFactory.parseEquipmentObject(object);
                        getContext().getContentResolver().update(EquipmentTable.getContentUri(), contentValues, "unique_id=?", new String[] {equipmentUID});
                    }
                } else {
                    // This row does not already exist. Insert it now.
                    final ContentValues contentValues = EquipmentFactory.parseEquipmentObject(object);
                    getContext().getContentResolver().insert(EquipmentTable.getContentUri(), contentValues);
                }
                alreadyAddedServerEquipment.add(equipmentUID);
            }
        }
        
        // Finally, remove the equipment that the user does not have.
        getContext().getContentResolver().delete(EquipmentTable.getContentUri(), "unique_id not in (select equipment_uid from user_equipment)", null);
    }

    
	/**
	 * Pretty-prints the response at info level with an indent of four.
	 */
	private void logJson(final JSONObject json) {
		try {
			Log.i(TAG, json.toString(4));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
