package com.dalnotia.golfshot.wearable.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * A table of the wearable database. DatabaseHelper creates, initializes, upgrades and drops each
 * table through this interface.
 */
public interface Table {

    /**
     * Returns the name of this database table.
     */
    String getTableName();

    /**
     * Creates this table.
     */
    void create(SQLiteDatabase db);

    /**
     * Fills the table with its initial rows, if any.
     */
    void initialize(SQLiteDatabase db, Context context);

    /**
     * Upgrades this table from one schema version to another.
     */
    void upgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
