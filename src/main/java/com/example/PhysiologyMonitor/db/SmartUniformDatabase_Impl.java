/*
 * Concrete Room database for the bodyData, sixAxisBodyData and HRData tables. createOpenHelper
 * wraps a delegate that creates, drops and validates those tables at schema version 5, and passes
 * that callback to the configured SQLite helper factory. The invalidation tracker watches the same
 * three tables so observers learn of writes. clearAllTables empties all three in one transaction.
 * Each DAO getter builds its DAO once, on first use, and caches it in a volatile field shared by
 * all callers.
 */
package com.example.PhysiologyMonitor.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.example.PhysiologyMonitor.db.dao.BodyDataDao;
import com.example.PhysiologyMonitor.db.dao.BodyDataDao_Impl;
import com.example.PhysiologyMonitor.db.dao.HRDataDao;
import com.example.PhysiologyMonitor.db.dao.HRDataDao_Impl;
import com.example.PhysiologyMonitor.db.dao.SixAxisBodyDataDao;
import com.example.PhysiologyMonitor.db.dao.SixAxisBodyDataDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SmartUniformDatabase_Impl extends SmartUniformDatabase {
  // Each DAO field starts null and is set once under the instance lock. Being volatile lets the
  // unlocked read in the getters see a fully built DAO.
  private volatile BodyDataDao _bodyDataDao;

  private volatile SixAxisBodyDataDao _sixAxisBodyDataDao;

  private volatile HRDataDao _hRDataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 5. The first string after it is also written into
    // room_master_table below. When opening, Room compares the stored hash with these strings and
    // refuses a database whose hash matches neither.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes a repeat run harmless. Column types, NOT NULL flags and the
        // AUTOINCREMENT primary key must agree with onValidateSchema, or every open fails
        // validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bodyData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `targetKey` TEXT, `createTime` INTEGER, `breathing` REAL NOT NULL, `ecg` REAL NOT NULL, `filterEcg` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sixAxisBodyData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` INTEGER, `xAcc` REAL NOT NULL, `yAcc` REAL NOT NULL, `zAcc` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HRData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` INTEGER, `HR` REAL NOT NULL)");
        // A single row with fixed id 42 stores the identity hash. INSERT OR REPLACE overwrites
        // that row rather than adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f9bbe00a461347c23aa00d0f12269ff3')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used by destructive migration. The tables are dropped first and each registered callback
        // is told afterwards, so callbacks see the emptied schema.
        _db.execSQL("DROP TABLE IF EXISTS `bodyData`");
        _db.execSQL("DROP TABLE IF EXISTS `sixAxisBodyData`");
        _db.execSQL("DROP TABLE IF EXISTS `HRData`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only when the file is first created, after createAllTables, and just forwards to
        // registered callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and invalidation tracking is set up before user callbacks run.
        // Queries those callbacks issue then work, and their writes are observed.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration steps; onPostMigrate below does nothing.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table is built as an expected TableInfo and compared with what TableInfo.read finds
        // in the file. The column arguments are name, type, NOT NULL flag, primary-key position (1
        // only for id) and default value (none). The first mismatch returns a failure with
        // Expected and Found text, so later tables are not checked.
        final HashMap<String, TableInfo.Column> _columnsBodyData = new HashMap<String, TableInfo.Column>(6);
        _columnsBodyData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBodyData.put("targetKey", new TableInfo.Column("targetKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBodyData.put("createTime", new TableInfo.Column("createTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBodyData.put("breathing", new TableInfo.Column("breathing", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBodyData.put("ecg", new TableInfo.Column("ecg", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBodyData.put("filterEcg", new TableInfo.Column("filterEcg", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBodyData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBodyData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBodyData = new TableInfo("bodyData", _columnsBodyData, _foreignKeysBodyData, _indicesBodyData);
        final TableInfo _existingBodyData = TableInfo.read(_db, "bodyData");
        if (! _infoBodyData.equals(_existingBodyData)) {
          return new RoomOpenHelper.ValidationResult(false, "bodyData(com.example.PhysiologyMonitor.db.bean.BodyData).\n"
                  + " Expected:\n" + _infoBodyData + "\n"
                  + " Found:\n" + _existingBodyData);
        }
        final HashMap<String, TableInfo.Column> _columnsSixAxisBodyData = new HashMap<String, TableInfo.Column>(5);
        _columnsSixAxisBodyData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSixAxisBodyData.put("createTime", new TableInfo.Column("createTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSixAxisBodyData.put("xAcc", new TableInfo.Column("xAcc", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSixAxisBodyData.put("yAcc", new TableInfo.Column("yAcc", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSixAxisBodyData.put("zAcc", new TableInfo.Column("zAcc", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSixAxisBodyData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSixAxisBodyData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSixAxisBodyData = new TableInfo("sixAxisBodyData", _columnsSixAxisBodyData, _foreignKeysSixAxisBodyData, _indicesSixAxisBodyData);
        final TableInfo _existingSixAxisBodyData = TableInfo.read(_db, "sixAxisBodyData");
        if (! _infoSixAxisBodyData.equals(_existingSixAxisBodyData)) {
          return new RoomOpenHelper.ValidationResult(false, "sixAxisBodyData(com.example.PhysiologyMonitor.db.bean.SixAxisBodyData).\n"
                  + " Expected:\n" + _infoSixAxisBodyData + "\n"
                  + " Found:\n" + _existingSixAxisBodyData);
        }
        final HashMap<String, TableInfo.Column> _columnsHRData = new HashMap<String, TableInfo.Column>(3);
        _columnsHRData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHRData.put("createTime", new TableInfo.Column("createTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHRData.put("HR", new TableInfo.Column("HR", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHRData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHRData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHRData = new TableInfo("HRData", _columnsHRData, _foreignKeysHRData, _indicesHRData);
        final TableInfo _existingHRData = TableInfo.read(_db, "HRData");
        if (! _infoHRData.equals(_existingHRData)) {
          return new RoomOpenHelper.ValidationResult(false, "HRData(com.example.PhysiologyMonitor.db.bean.HRData).\n"
                  + " Expected:\n" + _infoHRData + "\n"
                  + " Found:\n" + _existingHRData);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f9bbe00a461347c23aa00d0f12269ff3", "8514bfe0a7dd955f1999f1b7f0e2b4d6");
    // The SQLite helper is built with the configured file name and the callback above, and Room
    // opens the file through it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are declared, so both maps are empty. The listed names are the
    // tables whose changes notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bodyData","sixAxisBodyData","HRData");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `bodyData`");
      _db.execSQL("DELETE FROM `sixAxisBodyData`");
      _db.execSQL("DELETE FROM `HRData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint is requested. VACUUM, which SQLite
      // refuses inside a transaction, runs only when no outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports as required.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BodyDataDao.class, BodyDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SixAxisBodyDataDao.class, SixAxisBodyDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HRDataDao.class, HRDataDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public BodyDataDao getBodyDataDao() {
    // The fast path returns the cached DAO without locking. The null check is repeated inside the
    // lock so concurrent first calls still create only one instance.
    if (_bodyDataDao != null) {
      return _bodyDataDao;
    } else {
      synchronized(this) {
        if(_bodyDataDao == null) {
          _bodyDataDao = new BodyDataDao_Impl(this);
        }
        return _bodyDataDao;
      }
    }
  }

  @Override
  public SixAxisBodyDataDao getSixAxisBodyDataDao() {
    // Same once-only creation as getBodyDataDao.
    if (_sixAxisBodyDataDao != null) {
      return _sixAxisBodyDataDao;
    } else {
      synchronized(this) {
        if(_sixAxisBodyDataDao == null) {
          _sixAxisBodyDataDao = new SixAxisBodyDataDao_Impl(this);
        }
        return _sixAxisBodyDataDao;
      }
    }
  }

  @Override
  public HRDataDao getHrDataDao() {
    // Same once-only creation for HRDataDao.
    if (_hRDataDao != null) {
      return _hRDataDao;
    } else {
      synchronized(this) {
        if(_hRDataDao == null) {
          _hRDataDao = new HRDataDao_Impl(this);
        }
        return _hRDataDao;
      }
    }
  }
}
