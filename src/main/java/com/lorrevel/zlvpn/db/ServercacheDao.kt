/*
 * Room queries on the saved-server table. Both inserts replace any row with the same uid, while a
 * uid of 0 adds a new row. delete matches rows by uid, and getByTitle returns null when no title
 * matches.
 */
package com.lorrevel.zlvpn.db

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface ServercacheDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(servers: List<Servercache>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(server: Servercache)

    @Delete
    fun delete(server: Servercache)

    @Query("DELETE FROM severance")
    fun deleteAll()

    @Query("SELECT * FROM severance")
    fun getAll(): List<Servercache>

    @Query("SELECT * FROM severance WHERE title = :title")
    fun getByTitle(title: String): Servercache?
}
