/*
 * Reads and writes rows of the `severance` table as Servercache objects, on behalf of the
 * RoomDatabase passed to the constructor. The constructor prepares three statement holders: an
 * upsert, a delete by uid and a delete-all. Each write method runs its statement inside a
 * transaction on that database, committing only if no exception is thrown. The two read methods
 * run a query and copy each column, located by name, into a new Servercache through its setters.
 * In every case they close the cursor and release the pooled query in finally.
 */
package com.lorrevel.zlvpn.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ServercacheDao_Impl implements ServercacheDao {
  private final RoomDatabase __db;

  /**
   * Turns a Servercache into the bound parameters of the INSERT OR REPLACE statement; it is shared
   * by insert and insertAll.
   */
  private final EntityInsertionAdapter __insertionAdapterOfServercache;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfServercache;

  /**
   * Holds the compiled DELETE FROM severance. Each acquire must be paired with a release so that
   * the statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ServercacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServercache = new EntityInsertionAdapter<Servercache>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so SQLite assigns a fresh AUTOINCREMENT key,
        // while a non-zero uid that already exists replaces that row. For example, uid 0 inserts a
        // new row, and uid 7 overwrites row 7 or creates it if absent.
        return "INSERT OR REPLACE INTO `severance`(`uid`,`title`,`groupid`,`server`,`status`,`expand`,`isros`,`port`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Servercache value) {
        stmt.bindLong(1, value.getUid());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        stmt.bindLong(3, value.getGroupid());
        if (value.getServer() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getServer());
        }
        stmt.bindLong(5, value.getStatus());
        stmt.bindLong(6, value.getExpand());
        stmt.bindLong(7, value.getIsros());
        stmt.bindLong(8, value.getPort());
      }
    };
    this.__deletionAdapterOfServercache = new EntityDeletionOrUpdateAdapter<Servercache>(__db) {
      @Override
      public String createQuery() {
        // Only uid identifies the row, so the other fields of the passed object are ignored, and a
        // uid with no matching row deletes nothing.
        return "DELETE FROM `severance` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Servercache value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM severance";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Servercache> servers) {
    // One transaction covers the whole list, so a failure partway through rolls back every row of
    // the list. An empty list commits with no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfServercache.insert(servers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(Servercache server) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfServercache.insert(server);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Servercache server) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfServercache.handle(server);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it goes back to the shared holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Servercache> getAll() {
    final String _sql = "SELECT * FROM severance";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up by name once, before the loop. A missing column throws
      // IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
      final int _cursorIndexOfServer = _cursor.getColumnIndexOrThrow("server");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
      final int _cursorIndexOfIsros = _cursor.getColumnIndexOrThrow("isros");
      final int _cursorIndexOfPort = _cursor.getColumnIndexOrThrow("port");
      // getCount only presizes the list; an empty table yields an empty list, never null.
      final List<Servercache> _result = new ArrayList<Servercache>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Servercache _item;
        _item = new Servercache();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpTitle;
        // getString returns null for the nullable title and server columns, while the int getters
        // read NOT NULL columns.
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final int _tmpGroupid;
        _tmpGroupid = _cursor.getInt(_cursorIndexOfGroupid);
        _item.setGroupid(_tmpGroupid);
        final String _tmpServer;
        _tmpServer = _cursor.getString(_cursorIndexOfServer);
        _item.setServer(_tmpServer);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpExpand;
        _tmpExpand = _cursor.getInt(_cursorIndexOfExpand);
        _item.setExpand(_tmpExpand);
        final int _tmpIsros;
        _tmpIsros = _cursor.getInt(_cursorIndexOfIsros);
        _item.setIsros(_tmpIsros);
        final int _tmpPort;
        _tmpPort = _cursor.getInt(_cursorIndexOfPort);
        _item.setPort(_tmpPort);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Only the first matching row is returned, or null when none matches.
   */
  @Override
  public Servercache getByTitle(String title) {
    final String _sql = "SELECT * FROM severance WHERE title = ?";
    // The query has one bind argument, filled at index 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null title binds SQL NULL. Since title = NULL is never true in SQL, the query then matches
    // no row and the method returns null.
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
      final int _cursorIndexOfServer = _cursor.getColumnIndexOrThrow("server");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
      final int _cursorIndexOfIsros = _cursor.getColumnIndexOrThrow("isros");
      final int _cursorIndexOfPort = _cursor.getColumnIndexOrThrow("port");
      final Servercache _result;
      // moveToFirst takes the first row in whatever order SQLite returns them, and any further
      // matches are left unread.
      if(_cursor.moveToFirst()) {
        _result = new Servercache();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final int _tmpGroupid;
        _tmpGroupid = _cursor.getInt(_cursorIndexOfGroupid);
        _result.setGroupid(_tmpGroupid);
        final String _tmpServer;
        _tmpServer = _cursor.getString(_cursorIndexOfServer);
        _result.setServer(_tmpServer);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final int _tmpExpand;
        _tmpExpand = _cursor.getInt(_cursorIndexOfExpand);
        _result.setExpand(_tmpExpand);
        final int _tmpIsros;
        _tmpIsros = _cursor.getInt(_cursorIndexOfIsros);
        _result.setIsros(_tmpIsros);
        final int _tmpPort;
        _tmpPort = _cursor.getInt(_cursorIndexOfPort);
        _result.setPort(_tmpPort);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
