/*
 * Checks the local database on two starting points: a version-4 file built by hand, which must
 * migrate to version 11 without losing rows, and an empty install. AppTest's after-test hook
 * closes the database and clears its singleton, so each test opens a fresh instance. The second
 * test also pins the DAO rules the repositories rely on. A missing user reads as null, a missing
 * company throws, and updateTable keeps a single row.
 */
package com.almemex.pwa.data

import android.database.sqlite.SQLiteDatabase
import com.almemex.pwa.AppTest
import com.almemex.pwa.domain.Chrono
import com.almemex.pwa.domain.Enterprise
import com.almemex.pwa.domain.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class LocalDatabaseTest : AppTest() {
    /**
     * Calls getInstance on each use, so the first use after the file is built is the one that
     * opens it.
     */
    private val db get() = LocalDatabase.getInstance(app)

    @Test
    fun version4DatabaseMigratesTo11KeepingItsRows() {
        // The file is made at the path getInstance opens, and before any getInstance call, so that
        // opening runs the migrations.
        val file = app.getDatabasePath("bizneodb").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            // The version-4 enterprise table has no whistleblowing_channel or login_logo columns,
            // so the migration must add them.
            it.execSQL("CREATE TABLE enterprise (name TEXT NOT NULL PRIMARY KEY, title TEXT, locale TEXT, google INTEGER NOT NULL, microsoft INTEGER NOT NULL, user_password INTEGER NOT NULL)")
            it.execSQL("CREATE TABLE user (user_id TEXT NOT NULL PRIMARY KEY, mail TEXT, token TEXT, company_id TEXT)")
            it.execSQL("INSERT INTO enterprise VALUES (?, ?, ?, ?, ?, ?)", arrayOf("acme", "Acme", "es", 1, 0, 1))
            it.execSQL("INSERT INTO user VALUES (?, ?, ?, ?)", arrayOf("u1", "ana@acme.example", "tok", "c1"))
            // Setting user_version to 4 makes the next open treat the file as version 4 and
            // migrate from there.
            it.version = 4
        }
        runBlocking {
            // The stored 1, 0, 1 read back as true, false, true. The columns added by migration
            // take the entity's defaults.
            assertEquals(Enterprise("acme", "Acme", "es", google = true, microsoft = false, userPassword = true), db.enterpriseDao().getEnterprise())
            assertEquals(User("u1", "ana@acme.example", "tok", "c1"), db.userDao().getUser())
            // The chrono table does not exist in version 4, so a working insert and read prove the
            // migration created it.
            db.chronoDao().insert(Chrono("l1", "2024-01-01T08:00:00Z", Chrono.CHECK_IN, 1.0, 2.0, 3f))
            assertEquals(1, db.chronoDao().getChrono().size)
        }
        assertEquals(11, db.openHelper.readableDatabase.version)
    }

    @Test
    fun freshDatabaseHasSchema11AndTheDaosInsertReadReplaceAndDelete() {
        runBlocking {
            assertNull(db.userDao().getUser())
            // The nested runBlocking is needed because the assertThrows lambda cannot call a
            // suspend function directly.
            assertThrows(IllegalStateException::class.java) { runBlocking { db.enterpriseDao().getEnterprise() } }
            assertEquals(11, db.openHelper.readableDatabase.version)

            val logo = Enterprise("acme", "Acme", whistleblowingChannel = true, loginLogo = "https://logo")
            db.enterpriseDao().insert(logo)
            assertEquals(logo, db.enterpriseDao().getEnterprise())
            db.enterpriseDao().updateTable(Enterprise("globex"))
            assertEquals(Enterprise("globex"), db.enterpriseDao().getEnterprise())
            // A raw count of 1 after the second company shows that updateTable replaced the row
            // instead of adding one.
            db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM enterprise").use { it.moveToFirst(); assertEquals(1, it.getInt(0)) }

            db.userDao().insert(User("u1", "a@acme.example"))
            // The second user replaces the first entirely; fields not passed take the User
            // defaults.
            db.userDao().updateTable(User("u2", chronoOffline = true, firstName = "Ana"))
            assertEquals(User("u2", chronoOffline = true, firstName = "Ana"), db.userDao().getUser())
            db.userDao().deleteAll()
            assertNull(db.userDao().getUser())

            // A record with no location still stores, so latitude, longitude and accuracy are
            // nullable columns.
            val chrono = Chrono("l1", type = Chrono.CHECK_IN, latitude = null, longitude = null, accuracy = null)
            db.chronoDao().insert(chrono)
            db.chronoDao().insert(chrono.copy(type = Chrono.CHECK_OUT, totalTime = 60_000))
            // The second insert of the same record with a changed type leaves one row, the
            // CHECK_OUT one with 60_000 total time, so insert replaces on conflict.
            assertEquals(listOf(chrono.copy(type = Chrono.CHECK_OUT, totalTime = 60_000)), db.chronoDao().getChrono())
            db.chronoDao().deleteAll()
            assertTrue(db.chronoDao().getChrono().isEmpty())
        }
    }
}
