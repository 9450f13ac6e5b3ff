/*
 * ServerDao declares no methods, so this class has none either.
 */
package com.lorrevel.zlvpn.db;

import android.arch.persistence.room.RoomDatabase;

public class ServerDao_Impl implements ServerDao {
  public ServerDao_Impl(RoomDatabase __db) {
  }
}
