package com.dalnotia.golfshot2.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dalnotia.golfshot2.upload.SettingUploadService;
import com.dalnotia.golfshot2.upload.UploadProvider;

import org.apache.commons.lang3.StringUtils;

/**
 * Key/value settings table. Each setting is one row keyed by KEY, and values are stored as text
 * such as YES/NO or yards/meters. The table is the Room table app_setting, read and written here
 * through the shared DatabaseHelper.
 */
@SuppressWarnings("unused")
public class AppSettings implements Table {

	public static final String TABLE_NAME = "app_setting";

	public static final String NO = "NO";
	public static final String YES = "YES";
	
	public static final String METERS = "meters";
	public static final String YARDS = "yards";

	/** Distance units as the settings screens hold them: 0 for yards/miles, 1 for meters/kilometers. */
	public static final int UNIT_IMPERIAL = 0;
	public static final int UNIT_METRIC = 1;

	/** Stored under dominantHand for a left-handed user; right-handed is "R". */
	public static final String LEFT_HANDED = "L";
	
	public static final String ID = "_id";
	
	/**
	 * Key for the setting.
	 */
	public static final String KEY = "key_str";
	
	/**
	 * Value for the setting.
	 */
	public static final String VALUE = "value_str";
	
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
	
	/** The upload queue that SettingUploadService sends to the server. */
	public static final Uri UPLOAD_URI = Uri.withAppendedPath(UploadProvider.CONTENT_URI, UploadProvider.APP_SETTINGS_PATH);
	
	/**
	 * Selects a single setting, with the key passed as a bound argument.
	 */
	public static final String KEY_EQUALS = KEY + "=?";
	
	public static final String[] DEFAULT_PROJECTION = new String[] {
		ID, KEY, VALUE, MODIFIED_TIME
	};
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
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
	 * Returns the value of the first row matching the key, or null if the key has no row.
	 */
	@SuppressWarnings("deprecation")
	public static String getValue(Context context, String key) {
		String value = null;
		
		// Query for setting
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		Cursor setting = db.query(TABLE_NAME, new String[] { VALUE}, KEY_EQUALS, new String[] { key }, null, null, null);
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
	 * string.
	 */
	public static void setValue(Context context, String key, String value, String modified) {
		ContentValues values = new ContentValues(1);
		values.put(KEY, key);
		values.put(VALUE, value);
		values.put(MODIFIED_TIME, modified);

		// Insert or save
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		int updateCount = db.update(TABLE_NAME, values, KEY_EQUALS, new String[] { key });
		if (updateCount == 0) {
			db.insert(TABLE_NAME, null, values);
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
			
			// The upload table names its columns key and value.
			ContentValues values = new ContentValues();
			values.put("key", key);
			values.put("value", value);
			values.put(MODIFIED_TIME, modified);
			
			
			// Create it in the setting upload table
			context.getContentResolver().insert(UPLOAD_URI, values);
			
			// Start service to handle uploads
			SettingUploadService.start(context);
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
	
	public static String unitToYardsMetersString(int unit) {
		return (unit == UNIT_IMPERIAL ? YARDS : METERS);
	}
	
	/**
	 * Anything other than exactly "yards", including null, maps to METRIC.
	 */
	public static int yardsMetersStringToUnit(String value) {
		return (StringUtils.equals(value, YARDS) ? UNIT_IMPERIAL : UNIT_METRIC);
	}

	/**
	 * So null or unrecognised text counts as metric.
	 */
	public static boolean isMetric(String value) {
		int unit = yardsMetersStringToUnit(value);
		return (unit == UNIT_METRIC);
	}

	/**
	 * Only "L" counts as left-handed; null, "R" and anything else give true.
	 */
	public static boolean isUserRightHanded(String value) {
		return !StringUtils.equals(value, LEFT_HANDED);
	}

}
