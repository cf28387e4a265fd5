/*
 * Implements the sixAxisBodyData table access through Room. The constructor builds an insert
 * adapter, a delete-by-id adapter and an update-by-id adapter, plus a shared delete-all statement,
 * all bound to one database. Each write method runs its adapter or statement inside its own
 * transaction, so a statement that throws is rolled back rather than committed. createTime moves
 * between Date and a nullable long through Converters, and getAll rebuilds entities from a cursor
 * in ascending id order.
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

import com.example.PhysiologyMonitor.db.bean.SixAxisBodyData;
import com.example.PhysiologyMonitor.db.converters.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SixAxisBodyDataDao_Impl implements SixAxisBodyDataDao {
  // The single database handle that every adapter and query below uses; each method checks
  // transaction state and opens transactions on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SixAxisBodyData> __insertionAdapterOfSixAxisBodyData;

  private final EntityDeletionOrUpdateAdapter<SixAxisBodyData> __deletionAdapterOfSixAxisBodyData;

  private final EntityDeletionOrUpdateAdapter<SixAxisBodyData> __updateAdapterOfSixAxisBodyData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteall;

  public SixAxisBodyDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSixAxisBodyData = new EntityInsertionAdapter<SixAxisBodyData>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL before it reaches the id column, so an entity
        // with id 0 is not written with a literal key of 0. OR ABORT makes a constraint conflict
        // fail the statement, and the exception leaves add before the commit flag is set.
        return "INSERT OR ABORT INTO `sixAxisBodyData` (`id`,`createTime`,`xAcc`,`yAcc`,`zAcc`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SixAxisBodyData value) {
        stmt.bindLong(1, value.getId());
        // A null createTime, or one the converter maps to null, is bound as SQL NULL instead of a
        // number.
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getCreateTime());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        stmt.bindDouble(3, value.getXAcc());
        stmt.bindDouble(4, value.getYAcc());
        stmt.bindDouble(5, value.getZAcc());
      }
    };
    this.__deletionAdapterOfSixAxisBodyData = new EntityDeletionOrUpdateAdapter<SixAxisBodyData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sixAxisBodyData` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SixAxisBodyData value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSixAxisBodyData = new EntityDeletionOrUpdateAdapter<SixAxisBodyData>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice with the same value, at position 1 for SET and at position 6 for
        // WHERE, so the row keeps its key. An id with no matching row updates nothing.
        return "UPDATE OR ABORT `sixAxisBodyData` SET `id` = ?,`createTime` = ?,`xAcc` = ?,`yAcc` = ?,`zAcc` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SixAxisBodyData value) {
        stmt.bindLong(1, value.getId());
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getCreateTime());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        stmt.bindDouble(3, value.getXAcc());
        stmt.bindDouble(4, value.getYAcc());
        stmt.bindDouble(5, value.getZAcc());
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteall = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM sixAxisBodyData";
        return _query;
      }
    };
  }

  @Override
  public void add(final SixAxisBodyData t) {
    // Room rejects this blocking call if it is made inside a suspending transaction.
    // endTransaction in finally rolls the insert back unless setTransactionSuccessful was reached.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSixAxisBodyData.insert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SixAxisBodyData t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches by id only, so the other fields of t are ignored; an id with no row deletes
      // nothing.
      __deletionAdapterOfSixAxisBodyData.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SixAxisBodyData t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSixAxisBodyData.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteall() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after endTransaction in
    // finally, so it returns to reuse whether the delete succeeds or throws.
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
  public List<SixAxisBodyData> getAll() {
    final String _sql = "SELECT * FROM sixAxisBodyData ORDER BY ID ASC";
    // The query has no bind arguments, hence the 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop; a missing column throws instead
      // of yielding -1.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfXAcc = CursorUtil.getColumnIndexOrThrow(_cursor, "xAcc");
      final int _cursorIndexOfYAcc = CursorUtil.getColumnIndexOrThrow(_cursor, "yAcc");
      final int _cursorIndexOfZAcc = CursorUtil.getColumnIndexOrThrow(_cursor, "zAcc");
      // Sized from the row count; an empty table gives an empty list, not null.
      final List<SixAxisBodyData> _result = new ArrayList<SixAxisBodyData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SixAxisBodyData _item;
        final Date _tmpCreateTime;
        final Long _tmp;
        // A NULL createTime passes null into the converter, where getLong would read 0.
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        _tmpCreateTime = Converters.fromTimestamp(_tmp);
        final float _tmpXAcc;
        // Accelerations are read back as float even though they were written with bindDouble, so
        // returned values carry only float precision.
        _tmpXAcc = _cursor.getFloat(_cursorIndexOfXAcc);
        final float _tmpYAcc;
        _tmpYAcc = _cursor.getFloat(_cursorIndexOfYAcc);
        final float _tmpZAcc;
        _tmpZAcc = _cursor.getFloat(_cursorIndexOfZAcc);
        _item = new SixAxisBodyData(_tmpCreateTime,_tmpXAcc,_tmpYAcc,_tmpZAcc);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // The constructor takes no id, so it is set afterwards from the row.
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Reports no converter classes; Converters is called statically above instead.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
