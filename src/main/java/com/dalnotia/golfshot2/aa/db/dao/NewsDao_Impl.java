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
import com.dalnotia.golfshot2.aa.db.entity.NewsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements NewsDao over Room, in the shape Room generates: each write runs in its own
 * transaction, a query returning a Cursor hands it to the caller, who closes it, and a LiveData
 * query runs again whenever one of its tables changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsDao_Impl implements NewsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NewsEntity> __insertionAdapterOfNewsEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public NewsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsEntity = new EntityInsertionAdapter<NewsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `news` (`unique_id`,`published_date`,`logo_image_url`,`banner_image_url`,`title`,`url`,`pinned`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsEntity value) {
        if (value.uniqueId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uniqueId);
        }
        final String _tmp = DateTypeConverter.toString(value.publishedDate);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.logoImageUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.logoImageUrl);
        }
        if (value.bannerImageUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.bannerImageUrl);
        }
        if (value.title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.title);
        }
        if (value.url == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.url);
        }
        final int _tmp_1 = value.pinned ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM news";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<NewsEntity> newsList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewsEntity.insert(newsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public LiveData<List<NewsEntity>> getNews() {
    final String _sql = "SELECT * FROM news ORDER BY published_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"news"}, false, new Callable<List<NewsEntity>>() {
      @Override
      public List<NewsEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
          final int _cursorIndexOfPublishedDate = CursorUtil.getColumnIndex(_cursor, "published_date");
          final int _cursorIndexOfLogoImageUrl = CursorUtil.getColumnIndex(_cursor, "logo_image_url");
          final int _cursorIndexOfBannerImageUrl = CursorUtil.getColumnIndex(_cursor, "banner_image_url");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url");
          final int _cursorIndexOfPinned = CursorUtil.getColumnIndex(_cursor, "pinned");
          final List<NewsEntity> _result = new ArrayList<NewsEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NewsEntity _item;
            _item = new NewsEntity();
            if (_cursorIndexOfUniqueId != -1) {
              if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                _item.uniqueId = null;
              } else {
                _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
              }
            }
            if (_cursorIndexOfPublishedDate != -1) {
              _item.publishedDate = DateTypeConverter.toDate(_cursor.isNull(_cursorIndexOfPublishedDate) ? null : _cursor.getString(_cursorIndexOfPublishedDate));
            }
            if (_cursorIndexOfLogoImageUrl != -1) {
              if (_cursor.isNull(_cursorIndexOfLogoImageUrl)) {
                _item.logoImageUrl = null;
              } else {
                _item.logoImageUrl = _cursor.getString(_cursorIndexOfLogoImageUrl);
              }
            }
            if (_cursorIndexOfBannerImageUrl != -1) {
              if (_cursor.isNull(_cursorIndexOfBannerImageUrl)) {
                _item.bannerImageUrl = null;
              } else {
                _item.bannerImageUrl = _cursor.getString(_cursorIndexOfBannerImageUrl);
              }
            }
            if (_cursorIndexOfTitle != -1) {
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _item.title = null;
              } else {
                _item.title = _cursor.getString(_cursorIndexOfTitle);
              }
            }
            if (_cursorIndexOfUrl != -1) {
              if (_cursor.isNull(_cursorIndexOfUrl)) {
                _item.url = null;
              } else {
                _item.url = _cursor.getString(_cursorIndexOfUrl);
              }
            }
            if (_cursorIndexOfPinned != -1) {
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfPinned);
              _item.pinned = _tmp != 0;
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
