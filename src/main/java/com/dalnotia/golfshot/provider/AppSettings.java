package com.dalnotia.golfshot.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dalnotia.golfshot.settings.Distance;
import com.dalnotia.golfshot.upload.AppSettingUpload;
import com.dalnotia.golfshot.upload.SettingUploadService;

import org.apache.commons.lang3.StringUtils;

/**
 * Key/value settings table. Each setting is one row keyed by KEY, and values are stored as text
 * such as YES/NO or yards/meters.
 */
@SuppressWarnings("unused")
public class AppSettings implements Table {

	public static final String NO = "NO";
	public static final String YES = "YES";
	
	public static final String METERS = "meters";
	public static final String YARDS = "yards";
	
	public static final String ID = "_id";
	
	/**
	 * Key for the setting.
	 */
	public static final String KEY = "key";
	
	/**
	 * Value for the setting.
	 */
	public static final String VALUE = "value";
	
	public static final String MODIFIED_TIME = "modified_time";

	/**
	 * Key for the club set setting.
	 */
	public static final String KEY_CLUB_SET = "clubSet";
	
	/**
	 * Used to indicate whether the handicap system is enabled.
	 */
	public static final String KEY_HANDICAP_SCORING = "handicapScoring";
	public static final String KEY_SCORECARD_WHEN_ROTATED = "scorecardWhenRotated";
	public static final String KEY_BACKGROUND_GPS = "backgroundGPS";
	public static final String KEY_AGGRESSIVE_CADDIE = "aggressiveCaddy";
	public static final String KEY_PICKED_UP_BALL_ACTIVE = "pickedUpBallActive";
	public static final String KEY_CADDIE_DEBUG = "caddyDebug";
	
	/**
	 * Set where the user desires to use English or metric system.
	 */
	public static final String KEY_USE_ENGLISH = "useEnglish";
	public static final String KEY_DISTANCE_UNIT = "distanceUnit";
	
	public static final String KEY_SCORING_SYSTEM = "scoringSystem";
	public static final String KEY_MODIFIED_STABLEFORD = "modifiedStablefordPoints";
	public static final String KEY_STABLEFORD = "stablefordPoints";
	public static final String STROKE_PLAY = "StrokePlay";
	
	public static final Uri CONTENT_URI = Uri.parse("content://" + "com.dalnotia.tourcaddie.provider.TourCaddieContentProvider" + "/settings");
	
	/**
	 * Selects a single setting, with the key passed as a bound argument.
	 */
	public static final String KEY_EQUALS = KEY + "=?";
	
	public static final String[] DEFAULT_PROJECTION = new String[] {
		ID, KEY, VALUE, MODIFIED_TIME
	};
	
	@Override
	public String getTableName() {
		return "app_setting";
	}
	
	@Override
	public void create(SQLiteDatabase db) {
		String createClause = "CREATE TABLE " + getTableName() + "(" 
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ KEY + " TEXT,"
				+ VALUE + " TEXT,"
				+ MODIFIED_TIME + " INTEGER);";
		
		db.execSQL(createClause);
	}
	
	@Override
	public void initialize(SQLiteDatabase db, Context context) {
		
	}

	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
		
	}
	
	/**
	 * Returns the value of the first row matching the key, or null if the key has no row or the
	 * resolver returns no cursor.
	 */
	@SuppressWarnings("deprecation")
	public static String getValue(Context context, String key) {
		String value = null;
		
		// Query for setting
		Cursor setting = context.getContentResolver().query(CONTENT_URI, new String[] { VALUE}, KEY_EQUALS, new String[] { key }, null);
		if (setting != null) {
			if (setting.moveToFirst()) {
				int valueColumn = setting.getColumnIndex(VALUE);
				value = setting.getString(valueColumn);
			}
			setting.close();
		}
		
		return value;
	}
	
	/**
	 * Works as an upsert. It updates first and inserts only when no row matched, so an existing
	 * key is rewritten in place instead of gaining a second row. The modified time goes in as a
	 * string; SQLite's INTEGER affinity stores numeric text as an integer.
	 */
	public static void setValue(Context context, String key, String value, String modified) {
		ContentValues values = new ContentValues(1);
		values.put(KEY, key);
		values.put(VALUE, value);
		values.put(MODIFIED_TIME, modified);

		// Insert or save
		int updateCount = context.getContentResolver().update(CONTENT_URI, values, KEY_EQUALS, new String[] { key });
		if (updateCount == 0) {
			context.getContentResolver().insert(CONTENT_URI, values);
		}
	}
	
	/**
	 * Always saves locally first. Only when the user made the change is a copy also queued in the
	 * upload table and the upload service started.
	 */
	@SuppressWarnings("deprecation")
	public static void setValue(Context context, String key, String value, String modified, boolean changedByUser) {
		
		setValue(context, key, value, modified);
		
		if (changedByUser) {
			
			ContentValues values = new ContentValues();
			values.put(KEY, key);
			values.put(VALUE, value);
			values.put(MODIFIED_TIME, modified);
			
			
			// Create it in the setting upload table
			context.getContentResolver().insert(AppSettingUpload.CONTENT_URI, values);
			
			// Start service to handle uploads
			Intent intent = new Intent(context, SettingUploadService.class);
			context.startService(intent);
		}
	}
	
	public static String booleanToYesNoString(boolean value) {
		return (value ? YES : NO);
	}
	
	/**
	 * Only the exact text "YES" gives true; null, "yes" and "NO" all give false.
	 */
	public static boolean yesNoStringToBoolean(String value) {
		return StringUtils.equals(value, YES);
	}
	
	public static String unitToYardsMetersString(Distance.Unit unit) {
		return (unit == Distance.Unit.IMPERIAL ? YARDS : METERS);
	}
	
	/**
	 * Anything other than exactly "yards", including null, maps to METRIC.
	 */
	public static Distance.Unit yardsMetersStringToUnit(String value) {
		return (StringUtils.equals(value, YARDS) ? Distance.Unit.IMPERIAL : Distance.Unit.METRIC);
	}

	/**
	 * So null or unrecognised text counts as metric.
	 */
	public static boolean isMetric(String value) {
		Distance.Unit unit = yardsMetersStringToUnit(value);
		return (unit == Distance.Unit.METRIC);
	}

}
