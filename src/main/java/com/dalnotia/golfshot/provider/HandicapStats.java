package com.dalnotia.golfshot.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.Table;

/**
 * Handicap stats table.
 */
public class HandicapStats implements Table {
	/** The content:// style URL for this table. */
	public static final Uri CONTENT_URI = Uri.parse("content://com.dalnotia.tourcaddie.provider.AcademyProvider/handicap_stats");

	/** Handicap stats table name */
	public static final String TABLE_NAME = "handicapstats";
	
	// Column definitions.
	
	/** Column <STRONG>handicapStats: drivingstabilized</STRONG>, type: double */
	public static final String DRIVING_STABILIZED = "drivingstabilized";
	/** Column <STRONG>handicapStats: puttingstabilized</STRONG>, type: double */
	public static final String PUTTING_STABILIZED = "puttingstabilized";
	/** Column <STRONG>handicapStats: sandstabilized</STRONG>, type: double */
	public static final String SAND_STABILIZED = "sandstabilized";
	/** Column <STRONG>handicapStats: recoverystabilized</STRONG>, type: double */
	public static final String RECOVERY_STABILIZED = "recoverystabilized";
	/** Column <STRONG>handicapStats: girstabilized</STRONG>, type: double */
	public static final String GIR_STABILIZED = "girstabilized";
	
	/** Column <STRONG>handicapStats: distanceavg</STRONG>, type: double */
	public static final String DISTANCE_AVG = "distanceavg";
	/** Column <STRONG>handicapStats: distancemin</STRONG>, type: double */
	public static final String DISTANCE_MIN = "distancemin";
	/** Column <STRONG>handicapStats: distancemax</STRONG>, type: double */
	public static final String DISTANCE_MAX = "distancemax";
	/** Column <STRONG>handicapStats: drivinglow</STRONG>, type: double */
	public static final String DRIVING_LOW = "drivinglow";
	/** Column <STRONG>handicapStats: drivinghigh</STRONG>, type: double */
	public static final String DRIVING_HIGH = "drivinghigh";
	/** Column <STRONG>handicapStats: puttinglow</STRONG>, type: double */
	public static final String PUTTING_LOW = "puttinglow";
	/** Column <STRONG>handicapStats: puttinghigh</STRONG>, type: double */
	public static final String PUTTING_HIGH = "puttinghigh";
	/** Column <STRONG>handicapStats: sandlow</STRONG>, type: double */
	public static final String SAND_LOW = "sandlow";
	/** Column <STRONG>handicapStats: sandhigh</STRONG>, type: double */
	public static final String SAND_HIGH = "sandhigh";
	/** Column <STRONG>handicapStats: recoverylow</STRONG>, type: double */
	public static final String RECOVERY_LOW = "recoverylow";
	/** Column <STRONG>handicapStats: recoveryhigh</STRONG>, type: double */
	public static final String RECOVERY_HIGH = "recoveryhigh";
	/** Column <STRONG>handicapStats: girlow</STRONG>, type: double */
	public static final String GIR_LOW = "girlow";
	/** Column <STRONG>handicapStats: girhigh</STRONG>, type: double */
	public static final String GIR_HIGH = "girhigh";
	
	/** Column <STRONG>handicapStats: gir</STRONG>, type: double */
	public static final String GIR = "gir";
	
	/** Column <STRONG>handicapStats: recovery</STRONG>, type: double */
	public static final String RECOVERY = "recovery";
	
	/** Column <STRONG>handicapStats: sand</STRONG>, type: double */
	public static final String SAND = "sand";
	
	/** Column <STRONG>handicapStats: putting</STRONG>, type: double */
	public static final String PUTTING = "putting";

	/** Column <STRONG>handicapStats: driving</STRONG>, type: double */
	public static final String DRIVING = "driving";
	
	/** Column <STRONG>handicapStats: handicap</STRONG>, type: double */
	public static final String HANDICAP = "handicap";
    
    /**
     * SQLite table names are case-insensitive, so "handicapStats" and "handicapstats" name the
     * same table.
     */
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

	/**
	 * Does nothing, so no rows are written for this table on create or reset.
	 */
	@Override
	public void initialize(SQLiteDatabase db, Context context) {
		// Not currently used.
	}
	
    /**
     * Executes nothing. This class is also absent from DatabaseHelper's table list, so the helper
     * never creates a "handicapstats" table. The column constants here only describe names for
     * reading through CONTENT_URI.
     */
    @Override
    public void create(SQLiteDatabase db) {
    	// Not currently used.
    }

	/**
	 * Does nothing, so raising SCHEMA_VERSION has no effect on this table.
	 */
	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Not currently used.
	}
}
