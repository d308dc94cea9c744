/*
 * Maps a news item in the news table, keyed by its unique_id string, with publication date, image
 * URLs, title, link and a pinned flag.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * Contains news items.
 */

@Entity(tableName = "news")
public class NewsEntity {

  @PrimaryKey
  @NonNull
  @ColumnInfo(name = "unique_id")
  public String uniqueId;
  /**
   * Room cannot store java.util.Date by itself; the database needs a registered TypeConverter for
   * this column.
   */
  @ColumnInfo(name = "published_date")
  public Date publishedDate;
  @ColumnInfo(name = "logo_image_url")
  public String logoImageUrl;
  @ColumnInfo(name = "banner_image_url")
  public String bannerImageUrl;
  public String title;
  public String url;
  public boolean pinned;
}
