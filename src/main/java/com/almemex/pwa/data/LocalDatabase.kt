/*
 * Provides one Room database with enterprise, user and chrono tables. It is built on the first
 * request, under a lock, and upgraded with the steps from LocalDatabaseMigrations.
 */
package com.almemex.pwa.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.almemex.pwa.data.dao.ChronoDao
import com.almemex.pwa.data.dao.EnterpriseDao
import com.almemex.pwa.data.dao.UserDao
import com.almemex.pwa.domain.Chrono
import com.almemex.pwa.domain.Enterprise
import com.almemex.pwa.domain.User

@Database(
    entities = [Enterprise::class, User::class, Chrono::class],
    version = 11
)
abstract class LocalDatabase : RoomDatabase() {
    abstract fun enterpriseDao(): EnterpriseDao
    abstract fun userDao(): UserDao
    abstract fun chronoDao(): ChronoDao

    companion object {
        /**
         * Cached handle shared by every caller; it stays null until the first getInstance call
         * builds it.
         */
        private var instance: LocalDatabase? = null

        fun getInstance(context: Context): LocalDatabase {
            synchronized(LocalDatabase::class.java) {
                // The null check sits inside the lock, so two threads cannot each build a
                // database. Passing the application context means the handle does not hold on to
                // an activity.
                if (instance == null) {
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        LocalDatabase::class.java, "bizneodb")
                        .addMigrations(*LocalDatabaseMigrations.allMigrations)
                        .build()
                }
            }
            return instance!!
        }
    }
}
