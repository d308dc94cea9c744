/*
 * Room DAO that exposes every golfer row as LiveData, which emits the list again when that table
 * changes.
 */
package com.dalnotia.golfshot2.aa.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.dalnotia.golfshot2.aa.db.entity.GolferEntity;

import java.util.List;

@Dao
public interface GolferDao {

    @Query("SELECT * FROM golfer")
    LiveData<List<GolferEntity>> getAll();
}
