/*
 * Keeps one Room database per process, built on the first getInstance from the application
 * Context, so no Activity is held.
 */
package com.lorrevel.zlvpn.db

import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

/** The saved servers; Room builds the generated AppDatabase_Impl. */
abstract class AppDatabase : RoomDatabase() {
    abstract fun serverDao(): ServerDao

    abstract fun servercacheDao(): ServercacheDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase = instance ?: synchronized(this) {
            // Rechecking under the lock stops two threads that both saw null from each building a
            // database.
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "zlvpn.db")
                    .build().also { instance = it }
        }
    }
}
