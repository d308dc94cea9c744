/*
 * Room DAO for the news table: a bulk insert that replaces conflicting rows, a delete that empties
 * the table, and a LiveData list ordered by published_date, newest first.
 */
package com.dalnotia.golfshot2.aa.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalnotia.golfshot2.aa.db.entity.NewsEntity;

import java.util.List;

@Dao
public interface NewsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<NewsEntity> newsList);

    @Query("DELETE FROM news")
    void delete();

    @Query("SELECT * FROM news ORDER BY published_date DESC")
    LiveData<List<NewsEntity>> getNews();
}
