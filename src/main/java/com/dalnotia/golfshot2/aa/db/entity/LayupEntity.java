/*
 * Maps the layup table: a row keyed by a caller-supplied string id, with a layup value, a club and
 * a modified time, indexed on layup.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Contains layup information.
 */

@Entity(
    tableName = "layup",
    indices = { @Index(value = "_id"), @Index(value = "layup") }
)
public class LayupEntity {

  @PrimaryKey
  @NonNull
  @ColumnInfo(name = "_id")
  public String id;
  @ColumnInfo(name = "layup")
  public Integer layup;
  @ColumnInfo(name = "club")
  public String club;
  // The field is Integer, so this column holds values only up to Integer.MAX_VALUE.
  @ColumnInfo(name = "modified_time")
  public Integer modified_time;

  public static final String TABLE_NAME = "layup";
}
