/*
 * Holds hand-written schema upgrades that Room runs when it opens an older database file. Each
 * Migration runs raw SQL to bring the tables from its start version to its end version.
 */
package com.almemex.pwa.data

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object LocalDatabaseMigrations {
    /**
     * Goes from version 4 straight to 10 in one step: it adds three user columns and creates the
     * chrono table. Of versions 4 to 9, only a file at version 4 matches this start version.
     */
    val MIGRATION_4_10 = object : Migration(4, 10) {
        // SQLite must fill a new column in rows that already exist, so each NOT NULL column added
        // here and in the next migration carries DEFAULT 0.
        override fun migrate(database: SupportSQLiteDatabase) {
            // Added check_in_offline
            database.execSQL("ALTER TABLE user ADD COLUMN check_in_offline INTEGER NOT NULL DEFAULT 0")
            // Added last_name and first_name
            database.execSQL("ALTER TABLE user ADD COLUMN last_name TEXT")
            database.execSQL("ALTER TABLE user ADD COLUMN first_name TEXT")
            // Added chrono table
            database.execSQL(
                """
            CREATE TABLE IF NOT EXISTS chrono (
                local_id TEXT NOT NULL PRIMARY KEY,
                timestamp TEXT,
                type TEXT,
                latitude REAL,
                longitude REAL,
                accuracy REAL,
                total_time INTEGER NOT NULL DEFAULT 0
            )
        """.trimIndent()
            )
        }
    }

    /**
     * Adds two enterprise columns, taking a version 10 file to the current version 11.
     */
    val MIGRATION_10_11 = object : Migration(10, 11) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Added whistleblowing_channel and login_logo
            database.execSQL("ALTER TABLE enterprise ADD COLUMN whistleblowing_channel INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE enterprise ADD COLUMN login_logo TEXT")
        }
    }

    /**
     * Passed to the builder in LocalDatabase. A version 4 file runs both steps in order: 4 to 10,
     * then 10 to 11.
     */
    val allMigrations = arrayOf(MIGRATION_4_10, MIGRATION_10_11)
}
