package com.dalnotia.golfshot2.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The {@code Table} interface represents a database table.
 */
public interface Table {
    
    /**
     * Returns the name of this database table.
     * @return the name of this database table
     */
    public String getTableName();

    /**
     * Creates this table.
     * @param db the SQLiteDatabase object in which the table resides
     */
    public void create(SQLiteDatabase db);
    
    /**
     * Performs initialization of the table's data.
     * @param db the SQLiteDatabase object in which the table resides
     * @param context the Context object
     */
    public void initialize(SQLiteDatabase db, Context context);

    /**
     * Performs upgrade from one database table version to another.
     * @param db the SQLiteDatabase object in which the table resides
     * @param oldVersion the older database version
     * @param newVersion the new database version
     */
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion);

}
