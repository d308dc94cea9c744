/*
 * Room access to equipment records and the user's equipment. getEquipment merges user_equipment
 * with its catalog equipment row and its clubset row into FullEquipment objects. The insert
 * methods replace rows on key conflicts, and deleteUserEquipment clears only the user's list.
 */
package com.dalnotia.golfshot2.aa.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalnotia.golfshot2.aa.db.entity.EquipmentEntity;
import com.dalnotia.golfshot2.aa.db.entity.FullEquipment;
import com.dalnotia.golfshot2.aa.db.entity.UserEquipmentEntity;

import java.util.List;

@Dao
public interface EquipmentDao {

    /**
     * Join statement for retrieving the full equipment object with necessary properties
     * associated with its use.
     */
    String fullJoin = "SELECT user_equipment.*, equipment.brand, equipment.category, equipment.description, " +
            "equipment.image_url, equipment.name, equipment.modified_time AS equipment_modified_time, equipment.standard_length, " +
            "equipment.standard_lie, equipment.standard_loft, equipment.standard_flex, " +
            "equipment.subcategory, equipment.unique_id AS equipment_unique_id, " +
            "clubset.distance, clubset.favorite, clubset.ismanual " +
            " FROM user_equipment " +
            "LEFT OUTER JOIN equipment ON user_equipment.equipment_id = equipment.unique_id " +
            "LEFT OUTER JOIN clubset ON clubset.clubid = user_equipment.club_key";

    /**
     * The LEFT OUTER JOINs keep user_equipment rows that have no equipment or clubset match, with
     * the joined columns left null. The aliases stop equipment.modified_time and
     * equipment.unique_id from clashing with the user_equipment columns of the same name. LiveData
     * re-emits when any of the three tables changes.
     */
    @Query(fullJoin)
    LiveData<List<FullEquipment>> getEquipment();

    /**
     * REPLACE overwrites an equipment row with the same key and returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertSingleEquipment(EquipmentEntity equipment);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEquipment(List<EquipmentEntity> equipmentList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUserEquipment(List<UserEquipmentEntity> userEquipmentList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertSingleUserEquipment(UserEquipmentEntity userEquipment);

    /**
     * Empties user_equipment only; equipment and clubset rows remain.
     */
    @Query("DELETE FROM user_equipment")
    void deleteUserEquipment();
}
