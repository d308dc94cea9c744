/*
 * Implements EquipmentDao over a RoomDatabase: two insertion adapters write equipment and
 * user_equipment rows with INSERT OR REPLACE, a shared statement empties user_equipment, and
 * getEquipment joins user_equipment to equipment and clubset into FullEquipment objects. Each
 * write runs in its own transaction, which commits only when the statement finishes without
 * throwing. The adapters and the delete statement are built once in the constructor and reused by
 * every call. The read is wrapped in LiveData that runs the join again whenever any of the three
 * tables is invalidated.
 */
package com.dalnotia.golfshot2.aa.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalnotia.golfshot2.aa.db.converter.DateTypeConverter;
import com.dalnotia.golfshot2.aa.db.entity.EquipmentEntity;
import com.dalnotia.golfshot2.aa.db.entity.FullEquipment;
import com.dalnotia.golfshot2.aa.db.entity.UserEquipmentEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class EquipmentDao_Impl implements EquipmentDao {
  /**
   * Database that every adapter, statement and query here runs against; it also supplies the
   * transaction calls and the invalidation tracker used by getEquipment.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and used by both the list insert and the single-row insert for
   * the equipment table.
   */
  private final EntityInsertionAdapter<EquipmentEntity> __insertionAdapterOfEquipmentEntity;

  /**
   * Built once in the constructor and used by both the list insert and the single-row insert for
   * the user_equipment table.
   */
  private final EntityInsertionAdapter<UserEquipmentEntity> __insertionAdapterOfUserEquipmentEntity;

  /**
   * Reusable DELETE statement; each use must acquire it and then release it, as
   * deleteUserEquipment does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUserEquipment;

  /**
   * Only stores the database and builds the statement holders; no statement is executed here.
   */
  public EquipmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEquipmentEntity = new EntityInsertionAdapter<EquipmentEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes with an existing unique key overwrites that row
        // instead of failing the insert. The twelve placeholders are filled by bind in column-list
        // order.
        return "INSERT OR REPLACE INTO `equipment` (`unique_id`,`name`,`brand`,`category`,`subcategory`,`description`,`image_url`,`standard_loft`,`standard_lie`,`standard_length`,`standard_flex`,`modified_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EquipmentEntity value) {
        // Each field goes to the placeholder that matches its position in the column list, so
        // unique_id is 1 and modified_time is 12. Reordering one list without the other writes
        // values into the wrong columns. Null fields are bound as SQL NULL, not skipped.
        if (value.uniqueId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uniqueId);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.brand == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.brand);
        }
        if (value.category == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.category);
        }
        if (value.subcategory == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.subcategory);
        }
        if (value.description == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.description);
        }
        if (value.imageUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.imageUrl);
        }
        if (value.standardLoft == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.standardLoft);
        }
        if (value.standardLie == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.standardLie);
        }
        if (value.standardLength == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.standardLength);
        }
        if (value.standardFlex == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.standardFlex);
        }
        if (value.modifiedTime == null) {
          stmt.bindNull(12);
        } else {
          // modified_time is the only value in this row bound as a long; every other column is
          // bound as text.
          stmt.bindLong(12, value.modifiedTime);
        }
      }
    };
    this.__insertionAdapterOfUserEquipmentEntity = new EntityInsertionAdapter<UserEquipmentEntity>(__db) {
      @Override
      public String createQuery() {
        // Same replace-on-conflict rule as the equipment adapter. unique_id is the last of the
        // thirteen placeholders, so bind must keep it at position 13.
        return "INSERT OR REPLACE INTO `user_equipment` (`activated_time`,`club_key`,`deleted_time`,`equipment_id`,`fitted_length`,`fitted_lie`,`fitted_loft`,`fitted_flex`,`is_deleted`,`is_retired`,`modified_time`,`retired_time`,`unique_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEquipmentEntity value) {
        // Timestamps at positions 1, 3, 11 and 12 are bound as longs and text fields as strings;
        // each becomes NULL when its field is null.
        if (value.activatedTime == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.activatedTime);
        }
        if (value.clubKey == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.clubKey);
        }
        if (value.deletedTime == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.deletedTime);
        }
        if (value.equipmentId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.equipmentId);
        }
        if (value.fittedLength == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.fittedLength);
        }
        if (value.fittedLie == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.fittedLie);
        }
        if (value.fittedLoft == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.fittedLoft);
        }
        if (value.fittedFlex == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.fittedFlex);
        }
        final int _tmp;
        // The two flags are stored as integers, true as 1 and false as 0, at positions 9 and 10.
        // Unlike the other fields they have no null branch.
        _tmp = value.isDeleted ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isRetired ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.modifiedTime == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.modifiedTime);
        }
        if (value.retiredTime == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.retiredTime);
        }
        if (value.uniqueId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.uniqueId);
        }
      }
    };
    this.__preparedStmtOfDeleteUserEquipment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every user_equipment row is removed; the equipment and clubset
        // tables are left as they are.
        final String _query = "DELETE FROM user_equipment";
        return _query;
      }
    };
  }

  @Override
  public void insertEquipment(List<EquipmentEntity> equipment) {
    // Guards against being called inside a suspending transaction before this method opens a
    // blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows in the list are written in one transaction. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back the rows already
      // written. An empty list commits without writing anything.
      __insertionAdapterOfEquipmentEntity.insert(equipment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertSingleEquipment(EquipmentEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite reports for the inserted or replacing row, and commits
      // before returning it.
      long _result = __insertionAdapterOfEquipmentEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertSingleUserEquipment(UserEquipmentEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same single-row pattern as insertSingleEquipment, applied to user_equipment.
      long _result = __insertionAdapterOfUserEquipmentEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUserEquipment(List<UserEquipmentEntity> userEquipment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing rule as insertEquipment, applied to user_equipment.
      __insertionAdapterOfUserEquipmentEntity.insert(userEquipment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUserEquipment() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after it ends, so
    // it is not handed to another caller while this delete is still running.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserEquipment.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release sits in the finally block so that an exception from the delete still returns
      // the statement for reuse.
      __preparedStmtOfDeleteUserEquipment.release(_stmt);
    }
  }

  @Override
  public LiveData<List<FullEquipment>> getEquipment() {
    // Selecting user_equipment.* already brings that table's modified_time and unique_id, so the
    // matching equipment columns are renamed to equipment_modified_time and equipment_unique_id.
    // Without the aliases the by-name lookups below could not tell the two apart. LEFT OUTER JOIN
    // keeps a user_equipment row even when no equipment or clubset row matches, and leaves those
    // columns NULL. For example, a row whose equipment_id has no equipment entry still appears,
    // with brand, name and equipmentUniqueId null.
    final String _sql = "SELECT user_equipment.*, equipment.brand, equipment.category, equipment.description, equipment.image_url, equipment.name, equipment.modified_time AS equipment_modified_time, equipment.standard_length, equipment.standard_lie, equipment.standard_loft, equipment.standard_flex, equipment.subcategory, equipment.unique_id AS equipment_unique_id, clubset.distance, clubset.favorite, clubset.ismanual  FROM user_equipment LEFT OUTER JOIN equipment ON user_equipment.equipment_id = equipment.unique_id LEFT OUTER JOIN clubset ON clubset.clubid = user_equipment.club_key";
    // Takes zero bound arguments. The query object is kept for as long as the callable lives and
    // is released in finalize, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs again whenever user_equipment, equipment or clubset is invalidated, so a
    // write through this DAO or a change to clubset gives observers a fresh list. The false flag
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_equipment","equipment","clubset"}, false, new Callable<List<FullEquipment>>() {
      @Override
      public List<FullEquipment> call() throws Exception {
        // Each run opens a new cursor and closes it in the finally block, even if mapping a row
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name once per run. If a column is missing from the
          // result, getColumnIndexOrThrow throws rather than reading the wrong column.
          final int _cursorIndexOfActivatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activated_time");
          final int _cursorIndexOfClubKey = CursorUtil.getColumnIndexOrThrow(_cursor, "club_key");
          final int _cursorIndexOfDeletedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_time");
          final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipment_id");
          final int _cursorIndexOfFittedLength = CursorUtil.getColumnIndexOrThrow(_cursor, "fitted_length");
          final int _cursorIndexOfFittedLie = CursorUtil.getColumnIndexOrThrow(_cursor, "fitted_lie");
          final int _cursorIndexOfFittedLoft = CursorUtil.getColumnIndexOrThrow(_cursor, "fitted_loft");
          final int _cursorIndexOfFittedFlex = CursorUtil.getColumnIndexOrThrow(_cursor, "fitted_flex");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfIsRetired = CursorUtil.getColumnIndexOrThrow(_cursor, "is_retired");
          final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_time");
          final int _cursorIndexOfRetiredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "retired_time");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_id");
          final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEquipmentModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "equipment_modified_time");
          final int _cursorIndexOfStandardLength = CursorUtil.getColumnIndexOrThrow(_cursor, "standard_length");
          final int _cursorIndexOfStandardLie = CursorUtil.getColumnIndexOrThrow(_cursor, "standard_lie");
          final int _cursorIndexOfStandardLoft = CursorUtil.getColumnIndexOrThrow(_cursor, "standard_loft");
          final int _cursorIndexOfStandardFlex = CursorUtil.getColumnIndexOrThrow(_cursor, "standard_flex");
          final int _cursorIndexOfSubcategory = CursorUtil.getColumnIndexOrThrow(_cursor, "subcategory");
          final int _cursorIndexOfEquipmentUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipment_unique_id");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfIsmanual = CursorUtil.getColumnIndexOrThrow(_cursor, "ismanual");
          // Sized from the row count, so the list holds one FullEquipment per joined row, in
          // cursor order.
          final List<FullEquipment> _result = new ArrayList<FullEquipment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FullEquipment _item;
            _item = new FullEquipment();
            // activated_time, modified_time and equipment_modified_time are read as text and
            // passed to DateTypeConverter.toDate, which receives null when the column is NULL.
            // deleted_time and retired_time are read directly as ints.
            _item.activatedTime = DateTypeConverter.toDate(_cursor.isNull(_cursorIndexOfActivatedTime) ? null : _cursor.getString(_cursorIndexOfActivatedTime));
            if (_cursor.isNull(_cursorIndexOfClubKey)) {
              _item.clubKey = null;
            } else {
              _item.clubKey = _cursor.getString(_cursorIndexOfClubKey);
            }
            if (_cursor.isNull(_cursorIndexOfDeletedTime)) {
              _item.deletedTime = null;
            } else {
              _item.deletedTime = _cursor.getInt(_cursorIndexOfDeletedTime);
            }
            if (_cursor.isNull(_cursorIndexOfEquipmentId)) {
              _item.equipmentId = null;
            } else {
              _item.equipmentId = _cursor.getString(_cursorIndexOfEquipmentId);
            }
            if (_cursor.isNull(_cursorIndexOfFittedLength)) {
              _item.fittedLength = null;
            } else {
              _item.fittedLength = _cursor.getString(_cursorIndexOfFittedLength);
            }
            if (_cursor.isNull(_cursorIndexOfFittedLie)) {
              _item.fittedLie = null;
            } else {
              _item.fittedLie = _cursor.getString(_cursorIndexOfFittedLie);
            }
            if (_cursor.isNull(_cursorIndexOfFittedLoft)) {
              _item.fittedLoft = null;
            } else {
              _item.fittedLoft = _cursor.getString(_cursorIndexOfFittedLoft);
            }
            if (_cursor.isNull(_cursorIndexOfFittedFlex)) {
              _item.fittedFlex = null;
            } else {
              _item.fittedFlex = _cursor.getString(_cursorIndexOfFittedFlex);
            }
            final int _tmp;
            // Flags are read as ints and any nonzero value becomes true, matching the 1/0 encoding
            // that the user_equipment adapter writes.
            _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.isDeleted = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsRetired);
            _item.isRetired = _tmp_1 != 0;
            _item.modifiedTime = DateTypeConverter.toDate(_cursor.isNull(_cursorIndexOfModifiedTime) ? null : _cursor.getString(_cursorIndexOfModifiedTime));
            if (_cursor.isNull(_cursorIndexOfRetiredTime)) {
              _item.retiredTime = null;
            } else {
              _item.retiredTime = _cursor.getInt(_cursorIndexOfRetiredTime);
            }
            if (_cursor.isNull(_cursorIndexOfUniqueId)) {
              _item.uniqueId = null;
            } else {
              _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
            }
            if (_cursor.isNull(_cursorIndexOfBrand)) {
              _item.brand = null;
            } else {
              _item.brand = _cursor.getString(_cursorIndexOfBrand);
            }
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _item.category = null;
            } else {
              _item.category = _cursor.getString(_cursorIndexOfCategory);
            }
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _item.description = null;
            } else {
              _item.description = _cursor.getString(_cursorIndexOfDescription);
            }
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _item.imageUrl = null;
            } else {
              _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfName);
            }
            // Reads the equipment row's renamed timestamp, which is kept apart from the
            // user_equipment modified_time read above.
            _item.equipmentModifiedTime = DateTypeConverter.toDate(_cursor.isNull(_cursorIndexOfEquipmentModifiedTime) ? null : _cursor.getString(_cursorIndexOfEquipmentModifiedTime));
            if (_cursor.isNull(_cursorIndexOfStandardLength)) {
              _item.standardLength = null;
            } else {
              _item.standardLength = _cursor.getString(_cursorIndexOfStandardLength);
            }
            if (_cursor.isNull(_cursorIndexOfStandardLie)) {
              _item.standardLie = null;
            } else {
              _item.standardLie = _cursor.getString(_cursorIndexOfStandardLie);
            }
            if (_cursor.isNull(_cursorIndexOfStandardLoft)) {
              _item.standardLoft = null;
            } else {
              _item.standardLoft = _cursor.getString(_cursorIndexOfStandardLoft);
            }
            if (_cursor.isNull(_cursorIndexOfStandardFlex)) {
              _item.standardFlex = null;
            } else {
              _item.standardFlex = _cursor.getString(_cursorIndexOfStandardFlex);
            }
            if (_cursor.isNull(_cursorIndexOfSubcategory)) {
              _item.subcategory = null;
            } else {
              _item.subcategory = _cursor.getString(_cursorIndexOfSubcategory);
            }
            if (_cursor.isNull(_cursorIndexOfEquipmentUniqueId)) {
              _item.equipmentUniqueId = null;
            } else {
              _item.equipmentUniqueId = _cursor.getString(_cursorIndexOfEquipmentUniqueId);
            }
            if (_cursor.isNull(_cursorIndexOfDistance)) {
              _item.distance = null;
            } else {
              _item.distance = _cursor.getString(_cursorIndexOfDistance);
            }
            final int _tmp_2;
            // favorite and ismanual come from the joined clubset row and, like the other flags,
            // are read without a NULL check.
            _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
            _item.favorite = _tmp_2 != 0;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsmanual);
            _item.ismanual = _tmp_3 != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared query object goes back to the pool only when the callable itself is
        // collected, because every LiveData refresh reuses it.
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list, so no type converter classes are reported for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
