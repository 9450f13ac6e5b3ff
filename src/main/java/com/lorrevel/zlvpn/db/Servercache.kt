/*
 * Room entity with one column per property; a uid left at 0 lets SQLite assign one on insert.
 */
package com.lorrevel.zlvpn.db

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/** A saved server, a row of table severance. */
@Entity(tableName = "severance")
class Servercache {
    @PrimaryKey(autoGenerate = true)
    var uid: Int = 0
    var title: String? = null
    var groupid: Int = 0
    var server: String? = null
    var status: Int = 0
    var expand: Int = 0
    var isros: Int = 0
    var port: Int = 0
}
