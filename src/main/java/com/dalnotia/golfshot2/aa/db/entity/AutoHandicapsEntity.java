/*
 * Room entity for the auto_handicaps table, where each row pairs a handicap value with a count of
 * valid rounds, a type string and a gender string. The public string constants hold the same
 * column names that the annotations use.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Only _id is indexed, so lookups by type or gender read the whole table.
 */
@Entity(tableName = "auto_handicaps",
        indices = {@Index(value = {"_id"})})
public class AutoHandicapsEntity {

    // The table name.
    public static final String TABLE_NAME = "auto_handicaps";

    // ID.
    public static final String _ID = "_id";

    // Handicap.
    public static final String HANDICAP = "handicap";

    // Valid Rounds.
    public static final String VALID_ROUNDS = "valid_rounds";

    // Type.
    public static final String TYPE = "type";

    // Gender.
    public static final String GENDER = "gender";

    // The unique ID for a row.
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = _ID)
    public Integer id;

    // The auto handicap rating.
    @ColumnInfo(name = HANDICAP)
    public Double handicap;

    // A boxed Integer, so a row may leave the round count null.
    @ColumnInfo(name = VALID_ROUNDS)
    public Integer validRounds;

    @ColumnInfo(name = TYPE)
    public String type;

    @ColumnInfo(name = GENDER)
    public String gender;
}
