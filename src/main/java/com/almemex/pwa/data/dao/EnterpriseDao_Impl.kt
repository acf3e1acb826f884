/*
 * Implements EnterpriseDao against the enterprise table. An insert adapter built in init binds an
 * Enterprise to INSERT OR REPLACE, getEnterprise maps a single row back, and deleteAll empties the
 * table. updateTable runs the interface's default body inside performInTransactionSuspending, so
 * its delete and insert share one transaction and a failure in either rolls both back. Booleans
 * are stored as the integers 1 or 0, and nullable text is stored as NULL.
 */
package com.almemex.pwa.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.almemex.pwa.domain.Enterprise
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class EnterpriseDao_Impl(
  __db: RoomDatabase,
) : EnterpriseDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfEnterprise: EntityInsertAdapter<Enterprise>
  init {
    this.__db = __db
    this.__insertAdapterOfEnterprise = object : EntityInsertAdapter<Enterprise>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `enterprise` (`name`,`title`,`locale`,`google`,`microsoft`,`user_password`,`whistleblowing_channel`,`login_logo`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Enterprise) {
        statement.bindText(1, entity.name)
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpTitle)
        }
        val _tmpLocale: String? = entity.locale
        if (_tmpLocale == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpLocale)
        }
        // Each Boolean becomes 1L or 0L; getEnterprise treats any nonzero value as true, so true
        // is written as 1 and read back as true.
        statement.bindLong(4, if (entity.google) 1L else 0L)
        statement.bindLong(5, if (entity.microsoft) 1L else 0L)
        statement.bindLong(6, if (entity.userPassword) 1L else 0L)
        statement.bindLong(7, if (entity.whistleblowingChannel) 1L else 0L)
        val _tmpLoginLogo: String? = entity.loginLogo
        if (_tmpLoginLogo == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpLoginLogo)
        }
      }
    }
  }

  /**
   * Returns the row id of the inserted row; a row that collides on a unique key is replaced rather
   * than rejected.
   */
  public override suspend fun insert(enterprise: Enterprise): Long = performSuspending(__db, false, true) { _connection ->
    return@performSuspending __insertAdapterOfEnterprise.insertAndReturnId(_connection, enterprise)
  }

  /**
   * Calling the interface default through super keeps the delete-then-insert steps in one place,
   * while this wrapper supplies the transaction around them.
   */
  public override suspend fun updateTable(enterprise: Enterprise): Long = performInTransactionSuspending(__db) {
    super@EnterpriseDao_Impl.updateTable(enterprise)
  }

  public override suspend fun getEnterprise(): Enterprise {
    // The query has no ORDER BY, so if several rows exist, which one comes back is not defined;
    // updateTable keeps the table to a single row.
    val _sql: String = "SELECT * FROM enterprise LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfLocale: Int = getColumnIndexOrThrow(_stmt, "locale")
        val _columnIndexOfGoogle: Int = getColumnIndexOrThrow(_stmt, "google")
        val _columnIndexOfMicrosoft: Int = getColumnIndexOrThrow(_stmt, "microsoft")
        val _columnIndexOfUserPassword: Int = getColumnIndexOrThrow(_stmt, "user_password")
        val _columnIndexOfWhistleblowingChannel: Int = getColumnIndexOrThrow(_stmt,
            "whistleblowing_channel")
        val _columnIndexOfLoginLogo: Int = getColumnIndexOrThrow(_stmt, "login_logo")
        val _result: Enterprise
        // Only the first row is read; the columns were already resolved by name, and a missing
        // column would have thrown before this point.
        if (_stmt.step()) {
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpLocale: String?
          if (_stmt.isNull(_columnIndexOfLocale)) {
            _tmpLocale = null
          } else {
            _tmpLocale = _stmt.getText(_columnIndexOfLocale)
          }
          val _tmpGoogle: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfGoogle).toInt()
          // Any nonzero stored value counts as true; only 0 gives false.
          _tmpGoogle = _tmp != 0
          val _tmpMicrosoft: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfMicrosoft).toInt()
          _tmpMicrosoft = _tmp_1 != 0
          val _tmpUserPassword: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfUserPassword).toInt()
          _tmpUserPassword = _tmp_2 != 0
          val _tmpWhistleblowingChannel: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfWhistleblowingChannel).toInt()
          _tmpWhistleblowingChannel = _tmp_3 != 0
          val _tmpLoginLogo: String?
          if (_stmt.isNull(_columnIndexOfLoginLogo)) {
            _tmpLoginLogo = null
          } else {
            _tmpLoginLogo = _stmt.getText(_columnIndexOfLoginLogo)
          }
          _result = Enterprise(_tmpName,_tmpTitle,_tmpLocale,_tmpGoogle,_tmpMicrosoft,_tmpUserPassword,_tmpWhistleblowingChannel,_tmpLoginLogo)
        } else {
          // An empty table throws IllegalStateException here instead of returning null, because
          // the return type is non-null; callers must have stored a row first or handle the
          // exception.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.almemex.pwa.domain.Enterprise'.")
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A single-step delete with no result rows; when called from updateTable, its effect is part of
   * that call's transaction and is undone if the insert fails.
   */
  public override suspend fun deleteAll(): Unit {
    val _sql: String = "DELETE FROM enterprise"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed, since every field maps directly to text or integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
