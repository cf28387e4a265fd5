/*
 * Implements BodyDataDao against a RoomDatabase: the constructor builds one reusable adapter or
 * shared statement per write, and each write binds its arguments, runs in its own transaction and
 * releases pooled resources in finally. Writes commit only if setTransactionSuccessful is reached,
 * so any exception rolls them back. Reads bind the key into a pooled RoomSQLiteQuery, walk the
 * cursor and build BodyData objects through their setters, converting createTime with Converters.
 * Every method calls assertNotSuspendingTransaction before touching the database.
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

import com.example.PhysiologyMonitor.db.bean.BodyData;
import com.example.PhysiologyMonitor.db.converters.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unchecked")
public final class BodyDataDao_Impl implements BodyDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BodyData> __insertionAdapterOfBodyData;

  private final EntityDeletionOrUpdateAdapter<BodyData> __deletionAdapterOfBodyData;

  private final EntityDeletionOrUpdateAdapter<BodyData> __updateAdapterOfBodyData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUnless;

  private final SharedSQLiteStatement __preparedStmtOfDeleteALL;

  public BodyDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBodyData = new EntityInsertionAdapter<BodyData>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite picks the next row id; a nonzero id is
        // inserted as given, and a duplicate makes OR ABORT fail the statement with an exception.
        // add returns nothing, so the new id is not reported back.
        return "INSERT OR ABORT INTO `bodyData` (`id`,`targetKey`,`createTime`,`breathing`,`ecg`,`filterEcg`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BodyData value) {
        // Placeholders are 1-based and follow the column list above: id, targetKey, createTime,
        // breathing, ecg, filterEcg.
        stmt.bindLong(1, value.getId());
        if (value.getTargetKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTargetKey());
        }
        final Long _tmp;
        // createTime is stored as epoch milliseconds, e.g. Date(1000) binds 1000, and a null date
        // binds SQL NULL.
        _tmp = Converters.dateToTimestamp(value.getCreateTime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // Floats widen to double on bind; reading back with getFloat narrows them to the same
        // float, e.g. 0.1f stored as 0.10000000149011612 returns 0.1f.
        stmt.bindDouble(4, value.getBreathing());
        stmt.bindDouble(5, value.getEcg());
        stmt.bindDouble(6, value.getFilterEcg());
      }
    };
    this.__deletionAdapterOfBodyData = new EntityDeletionOrUpdateAdapter<BodyData>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row; the other fields of the passed object are ignored, and
        // an id with no row deletes nothing.
        return "DELETE FROM `bodyData` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BodyData value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBodyData = new EntityDeletionOrUpdateAdapter<BodyData>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: placeholder 1 rewrites it with the same value and placeholder 7
        // finds the row, so an object whose id matches no row changes nothing.
        return "UPDATE OR ABORT `bodyData` SET `id` = ?,`targetKey` = ?,`createTime` = ?,`breathing` = ?,`ecg` = ?,`filterEcg` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BodyData value) {
        stmt.bindLong(1, value.getId());
        if (value.getTargetKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTargetKey());
        }
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getCreateTime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindDouble(4, value.getBreathing());
        stmt.bindDouble(5, value.getEcg());
        stmt.bindDouble(6, value.getFilterEcg());
        stmt.bindLong(7, value.getId());
      }
    };
    // Compiled once and reused; acquire hands out the statement and release lets a later acquire
    // reuse it.
    this.__preparedStmtOfDeleteUnless = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from bodyData where targetKey != ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteALL = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from bodyData where targetKey = ?";
        return _query;
      }
    };
  }

  @Override
  public void add(final BodyData bodyData) {
    // Opening a transaction per call makes each single write atomic; endTransaction in finally
    // commits only if setTransactionSuccessful ran.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBodyData.insert(bodyData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BodyData bodyData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBodyData.handle(bodyData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BodyData bodyData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBodyData.handle(bodyData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUnless(final String key) {
    __db.assertNotSuspendingTransaction();
    // Bound before the transaction opens; release in finally hands the statement back even when
    // the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUnless.acquire();
    int _argIndex = 1;
    // A null key binds NULL, and targetKey != NULL is never true, so nothing is deleted.
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUnless.release(_stmt);
    }
  }

  @Override
  public void deleteALL(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteALL.acquire();
    int _argIndex = 1;
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    __db.beginTransaction();
    try {
      // Removes every row with exactly this key; a null key matches none.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteALL.release(_stmt);
    }
  }

  @Override
  public List<BodyData> queryList(final String key) {
    final String _sql = "select * from bodyData  where targetKey = ? ";
    // Pooled query with one argument slot; release in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    // false and null ask for no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so their order in the table does not matter; a missing column
      // throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTargetKey = CursorUtil.getColumnIndexOrThrow(_cursor, "targetKey");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfBreathing = CursorUtil.getColumnIndexOrThrow(_cursor, "breathing");
      final int _cursorIndexOfEcg = CursorUtil.getColumnIndexOrThrow(_cursor, "ecg");
      final int _cursorIndexOfFilterEcg = CursorUtil.getColumnIndexOrThrow(_cursor, "filterEcg");
      // The cursor's row count sizes the list up front.
      final List<BodyData> _result = new ArrayList<BodyData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BodyData _item;
        _item = new BodyData();
        // Each row becomes a fresh BodyData filled through its setters; targetKey and createTime
        // are checked for NULL first so they come back as null.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpTargetKey;
        if (_cursor.isNull(_cursorIndexOfTargetKey)) {
          _tmpTargetKey = null;
        } else {
          _tmpTargetKey = _cursor.getString(_cursorIndexOfTargetKey);
        }
        _item.setTargetKey(_tmpTargetKey);
        final Date _tmpCreateTime;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        _tmpCreateTime = Converters.fromTimestamp(_tmp);
        _item.setCreateTime(_tmpCreateTime);
        _item.setBreathing(_cursor.getFloat(_cursorIndexOfBreathing));
        _item.setEcg(_cursor.getFloat(_cursorIndexOfEcg));
        _item.setFilterEcg(_cursor.getFloat(_cursorIndexOfFilterEcg));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer count(final String key) {
    final String _sql = "select count(1) from bodyData  where targetKey = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // An aggregate count always yields one row whose value is 0 when nothing matches, so the
      // result is the match count rather than null.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Converters is called statically here, so this DAO asks the database for no converter
   * instances.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
