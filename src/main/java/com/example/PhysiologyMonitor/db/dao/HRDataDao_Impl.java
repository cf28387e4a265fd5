/*
 * Implements HRDataDao with the same pattern as the bodyData DAO: reusable insert, delete and
 * update adapters plus one shared clear-table statement, each write wrapped in its own transaction
 * that rolls back on any exception. getAll reads the whole table through a pooled query and
 * rebuilds each HRData with its two-argument constructor before setting the id. createTime passes
 * through Converters as epoch milliseconds in both directions.
 */
package com.example.PhysiologyMonitor.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.PhysiologyMonitor.db.bean.HRData;
import com.example.PhysiologyMonitor.db.converters.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HRDataDao_Impl implements HRDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HRData> __insertionAdapterOfHRData;

  private final EntityDeletionOrUpdateAdapter<HRData> __deletionAdapterOfHRData;

  private final EntityDeletionOrUpdateAdapter<HRData> __updateAdapterOfHRData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteall;

  public HRDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHRData = new EntityInsertionAdapter<HRData>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL so SQLite assigns the row id; a duplicate nonzero id aborts with
        // an exception.
        return "INSERT OR ABORT INTO `HRData` (`id`,`createTime`,`HR`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HRData value) {
        stmt.bindLong(1, value.getId());
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getCreateTime());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        // HR is written as a double; getFloat in getAll narrows it back to the original float.
        stmt.bindDouble(3, value.getHR());
      }
    };
    this.__deletionAdapterOfHRData = new EntityDeletionOrUpdateAdapter<HRData>(__db) {
      @Override
      public String createQuery() {
        // Matches by id only; the object's other field values play no part.
        return "DELETE FROM `HRData` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HRData value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfHRData = new EntityDeletionOrUpdateAdapter<HRData>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 4 locates the row and placeholder 1 writes the same id back, so update never
        // moves a row to a new id.
        return "UPDATE OR ABORT `HRData` SET `id` = ?,`createTime` = ?,`HR` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HRData value) {
        stmt.bindLong(1, value.getId());
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getCreateTime());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        stmt.bindDouble(3, value.getHR());
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteall = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every HRData row is removed, and there is nothing to bind.
        final String _query = "DELETE  FROM HRData";
        return _query;
      }
    };
  }

  @Override
  public void add(final HRData hrData) {
    __db.assertNotSuspendingTransaction();
    // A transaction per call keeps each write atomic; unless setTransactionSuccessful is reached,
    // endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHRData.insert(hrData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final HRData hrData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfHRData.handle(hrData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final HRData hrData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfHRData.handle(hrData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteall() {
    __db.assertNotSuspendingTransaction();
    // release in finally returns the shared statement even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteall.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteall.release(_stmt);
    }
  }

  @Override
  public List<HRData> getAll() {
    // SQLite column names are case-insensitive, so ID sorts by the id column.
    final String _sql = "SELECT * FROM HRData ORDER BY ID ASC";
    // Zero argument slots, since the query binds nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfHR = CursorUtil.getColumnIndexOrThrow(_cursor, "HR");
      final List<HRData> _result = new ArrayList<HRData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HRData _item;
        // A NULL createTime stays null instead of becoming Date(0).
        final Date _tmpCreateTime;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        _tmpCreateTime = Converters.fromTimestamp(_tmp);
        final float _tmpHR;
        _tmpHR = _cursor.getFloat(_cursorIndexOfHR);
        // The constructor takes time and HR; the id is set afterwards from its own column.
        _item = new HRData(_tmpCreateTime,_tmpHR);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Converters is called statically, so no converter instances are requested.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
