package com.lorrevel.zlvpn.db

import android.arch.persistence.room.Dao

/** The DAO of table server; nothing reads or writes it yet. */
@Dao
interface ServerDao
