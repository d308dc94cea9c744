package com.dalnotia.golfshot2.aa.db.entity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.provider.handicaps.HandicapsProvider;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.handicaps.processors.HandicapsFacilitiesProcessor;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsFacilitiesRequest;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsFacilitiesResponse;

import java.io.IOException;

import org.json.JSONException;

/**
 * Contains search parameters for handicaps.
 */

@Entity(
    tableName = "handicaps_search",
    indices = { @Index(value = "_id") }
)
public class HandicapsSearchEntity {

  @PrimaryKey
  @NonNull
  @ColumnInfo(name = ID)
  public Integer id;
  @ColumnInfo(name = TYPE)
  public Integer type;
  @ColumnInfo(name = CURRENT_COUNT)
  public Integer currentCount;
  @ColumnInfo(name = TOTAL_COUNT)
  public Integer totalCount;
  // getSearchId treats only the value 1 as dirty. Null or any other value counts as clean.
  @ColumnInfo(name = IS_DIRTY)
  public Integer isDirty;
  @ColumnInfo(name = QUERY)
  public String query;
  // Compared with a one-day window of 86400000 (24 × 60 × 60 × 1000), so it must be in
  // milliseconds, like createdTime.
  @ColumnInfo(name = CREATED)
  public Long created;
  @ColumnInfo(name = GENDER)
  public String gender;
  @ColumnInfo(name = LATITUDE)
  public Double latitude;
  @ColumnInfo(name = LONGITUDE)
  public Double longitude;

  public static final String TABLE_NAME = "handicaps_search";

  public static final String ID = "_id";
  public static final String ID_EQUALS = ID + "=?";
  public static final String TYPE = "type";
  public static final String CURRENT_COUNT = "current_count";
  public static final String TOTAL_COUNT = "total_count";
  public static final String IS_DIRTY = "is_dirty";
  public static final String QUERY = "query";
  public static final String CREATED = "created";
  public static final String GENDER = "gender";
  public static final String LATITUDE = "latitude";
  public static final String LONGITUDE = "longitude";

  public static Uri getContentUri() {
    return Uri.withAppendedPath(HandicapsProvider.CONTENT_URI, "search");
  }

  // Scores and tee boxes declare ON DELETE CASCADE on this id, so deleting a search through this
  // URI also deletes its rows.
  public static Uri getSearchUri(long searchId) {
    return Uri.withAppendedPath(getContentUri(), String.valueOf(searchId));
  }

  /**
   * Returns the id of a stored facilities search for the given query and gender. A stored search
   * older than a day or marked dirty is deleted; if none is usable, the search is run on the server
   * and its results are stored.
   *
   * @param context the current context.
   * @param createdTime the current time, stored as the search's creation time.
   * @param query the first part of the search query.
   * @param queryFilter the second part of the search query.
   * @param gender the gender of the search.
   * @return the search id, or -1 if the search results could not be processed.
   */

  public static long getSearchId(Context context, long createdTime, String query,
      String queryFilter, @NonNull String gender) {
    String authToken = AuthToken.get(context);
    String userAgent = UserAgent.get(context);
    String queryString = HandicapsFacilitiesRequest.getQueryString(query, queryFilter);
    ContentResolver contentResolver = context.getContentResolver();

    Cursor cursor = null;
    // If the query string is null, no lookup runs, searchId stays -1, and a server search always
    // follows.
    if (gender != null && queryString != null) {
      cursor = contentResolver.query(getContentUri(), null,
          TYPE + "=? AND " + GENDER + "=? AND " + QUERY + "=?",
          new String[]{String.valueOf(4), gender, queryString}, null);
    }

    long searchId = -1;
    if (cursor != null) {
      // Only the first matching row is checked. Any other rows with the same type, gender and
      // query are ignored.
      if (cursor.moveToFirst()) {
        searchId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
        boolean isDirty = cursor.getInt(cursor.getColumnIndexOrThrow(IS_DIRTY)) == 1;
        long created = cursor.getLong(cursor.getColumnIndexOrThrow(CREATED));
        // Older than a day or dirty: drop it and search again
        if (createdTime - created > 86400000L || isDirty) {
          contentResolver.delete(getSearchUri(searchId), null, null);
          searchId = -1;
        }
      }
      cursor.close();
    }

    if (searchId == -1) {
      HandicapsFacilitiesRequest request =
          new HandicapsFacilitiesRequest(authToken, userAgent, gender, query, queryFilter);
      HandicapsFacilitiesResponse response;
      try {
        // A failed request leaves the response null. The row is still inserted, and the
        // processor's result decides whether it is kept.
        response = (HandicapsFacilitiesResponse) DalnotiaServer.startRequestSynchronous(request);
      } catch (IOException | JSONException | WebRequestException e) {
        e.printStackTrace();
        response = null;
      }

      // The search row is inserted before processing so the processor has a search id to attach
      // the results to.
      ContentValues values = new ContentValues();
      values.put(TYPE, 4);
      values.put(GENDER, gender);
      values.put(CREATED, createdTime);
      values.put(QUERY, queryString);
      // The new id is taken from the last path segment of the URI returned by insert.
      searchId = Long.parseLong(contentResolver.insert(getContentUri(), values).getLastPathSegment());

      // On failure the empty search row is deleted, so later calls don't find and reuse it.
      if (!new HandicapsFacilitiesProcessor(context, searchId).processResponse(response)) {
        contentResolver.delete(getSearchUri(searchId), null, null);
        return -1;
      }
    }

    return searchId;
  }
}
