/*
 * Builds the Room-backed SQLite database for the two tables `server` and `severance`, and hands
 * out their data access objects. createOpenHelper wraps a schema delegate in a RoomOpenHelper.
 * That helper creates the tables on a fresh database, checks the stored identity hash, and after
 * migrations compares the live table layout against the expected one. The open helper itself comes
 * from the factory in the DatabaseConfiguration, under configuration.name. The invalidation
 * tracker watches both tables, clearAllTables empties them, and each DAO getter lazily builds one
 * shared instance under this object's monitor.
 */
package com.lorrevel.zlvpn.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Set on the first call to serverDao(). It is volatile so that a thread which sees it non-null
   * outside the lock also sees a fully built instance.
   */
  private volatile ServerDao _serverDao;

  /**
   * Lazily set by servercacheDao() under the same double-checked scheme as _serverDao.
   */
  private volatile ServercacheDao _servercacheDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is given schema version 3. The first hash string passed below is the same value
    // that createAllTables writes into room_master_table, so an existing file can be checked
    // against this schema when it is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `server` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `groupid` INTEGER NOT NULL, `server` TEXT, `status` INTEGER NOT NULL, `expand` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `severance` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `groupid` INTEGER NOT NULL, `server` TEXT, `status` INTEGER NOT NULL, `expand` INTEGER NOT NULL, `isros` INTEGER NOT NULL, `port` INTEGER NOT NULL)");
        // room_master_table holds a single row with id 42, and INSERT OR REPLACE keeps it at one
        // row however often this runs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a5964f8495aa892d58081fd3f1c7b2f7\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table and its hash row stay in
        // place.
        _db.execSQL("DROP TABLE IF EXISTS `server`");
        _db.execSQL("DROP TABLE IF EXISTS `severance`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored and the invalidation tracker is initialised before user callbacks
        // run, so those callbacks get a database whose change tracking is already set up.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected layout of `server`. Each Column is given its name, SQL type, not-null flag and
        // primary-key position, so uid is the only key column (position 1) and 0 marks the non-key
        // columns.
        final HashMap<String, TableInfo.Column> _columnsServer = new HashMap<String, TableInfo.Column>(6);
        _columnsServer.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsServer.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsServer.put("groupid", new TableInfo.Column("groupid", "INTEGER", true, 0));
        _columnsServer.put("server", new TableInfo.Column("server", "TEXT", false, 0));
        _columnsServer.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsServer.put("expand", new TableInfo.Column("expand", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServer = new TableInfo("server", _columnsServer, _foreignKeysServer, _indicesServer);
        // TableInfo.read takes the live layout from the opened database. Any difference in
        // columns, types, nullability, keys or indices fails the open, with both the expected and
        // the found layouts in the message.
        final TableInfo _existingServer = TableInfo.read(_db, "server");
        if (! _infoServer.equals(_existingServer)) {
          throw new IllegalStateException("Migration didn't properly handle server(com.lorrevel.zlvpn.db.Serverdb).\n"
                  + " Expected:\n" + _infoServer + "\n"
                  + " Found:\n" + _existingServer);
        }
        // The same check for `severance`, which has the six `server` columns plus isros and port.
        final HashMap<String, TableInfo.Column> _columnsSeverance = new HashMap<String, TableInfo.Column>(8);
        _columnsSeverance.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsSeverance.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsSeverance.put("groupid", new TableInfo.Column("groupid", "INTEGER", true, 0));
        _columnsSeverance.put("server", new TableInfo.Column("server", "TEXT", false, 0));
        _columnsSeverance.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsSeverance.put("expand", new TableInfo.Column("expand", "INTEGER", true, 0));
        _columnsSeverance.put("isros", new TableInfo.Column("isros", "INTEGER", true, 0));
        _columnsSeverance.put("port", new TableInfo.Column("port", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSeverance = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSeverance = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSeverance = new TableInfo("severance", _columnsSeverance, _foreignKeysSeverance, _indicesSeverance);
        final TableInfo _existingSeverance = TableInfo.read(_db, "severance");
        if (! _infoSeverance.equals(_existingSeverance)) {
          throw new IllegalStateException("Migration didn't properly handle severance(com.lorrevel.zlvpn.db.Servercache).\n"
                  + " Expected:\n" + _infoSeverance + "\n"
                  + " Found:\n" + _existingSeverance);
        }
      }
    }, "a5964f8495aa892d58081fd3f1c7b2f7", "b51b0496ea21bfe0305502d2d242e14b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Change notifications are tracked for exactly these two tables.
    return new InvalidationTracker(this, "server","severance");
  }

  @Override
  public void clearAllTables() {
    // This must run off the main thread, since the deletes, checkpoint and VACUUM below do disk
    // work synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // DELETE rather than DROP keeps the schema and room_master_table intact, and both deletes
      // commit or roll back together.
      _db.execSQL("DELETE FROM `server`");
      _db.execSQL("DELETE FROM `severance`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after endTransaction so that it sees the committed deletes. VACUUM is
      // skipped while an outer transaction is still open, because SQLite refuses VACUUM inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ServerDao serverDao() {
    // Double-checked locking: the unlocked read is the fast path, and the second check under the
    // lock stops two threads from each building a ServerDao_Impl.
    if (_serverDao != null) {
      return _serverDao;
    } else {
      synchronized(this) {
        if(_serverDao == null) {
          _serverDao = new ServerDao_Impl(this);
        }
        return _serverDao;
      }
    }
  }

  @Override
  public ServercacheDao servercacheDao() {
    // Same pattern as serverDao(), sharing the same monitor.
    if (_servercacheDao != null) {
      return _servercacheDao;
    } else {
      synchronized(this) {
        if(_servercacheDao == null) {
          _servercacheDao = new ServercacheDao_Impl(this);
        }
        return _servercacheDao;
      }
    }
  }
}
