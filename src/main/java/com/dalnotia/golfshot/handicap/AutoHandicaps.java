/*
 * Defines the auto_handicaps table: its name, content URI and column names, plus the SQL that
 * creates it. The Table interface lets a database helper look the table up by name and call create
 * when the database is built. upgrade and initialize are empty, so a version bump leaves this
 * table unchanged and no rows are seeded.
 */
package com.dalnotia.golfshot.handicap;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot.provider.Table;

public class AutoHandicaps implements Table {
  
  public static final String TABLE_NAME          = "auto_handicaps";
  
  // Base URI id for the Auto Handicap table
  public static final Uri CONTENT_URI             = Uri.parse("content://com.dalnotia.tourcaddie.handicap.HandicapProvider/" + TABLE_NAME);
  
  // Auto Handicaps Table Columns
  public static final String _ID                  = "_id";
  public static final String TYPE                 = "type";
  public static final String HANDICAP             = "handicap";
  public static final String VALID_ROUNDS         = "valid_rounds";
  public static final String GENDER               = "gender";

  @Override
  public String getTableName()
  {
    return TABLE_NAME;
  }

  /**
   * Column names come from the constants above, so code that reads or writes the table must use
   * the same constants to stay in step with this schema.
   */
  @Override
  public void create(SQLiteDatabase db)
  {
    // Auto Handicaps Table Creation
    db.execSQL("CREATE TABLE " + TABLE_NAME + "("
                  + _ID                  + " INTEGER PRIMARY KEY, "
                  + TYPE                 + " TEXT, "
                  + HANDICAP             + " REAL, "
                  + VALID_ROUNDS         + " INTEGER, "
                  + GENDER               + " TEXT);");
  }

  /**
   * Nothing happens on a version change; any schema change to this table needs its migration added
   * here.
   */
  @Override
  public void upgrade(SQLiteDatabase db, int fromVersion, int toVersion)
  {
  }

  @Override
  public void initialize(SQLiteDatabase db, Context context) {}
  
}
