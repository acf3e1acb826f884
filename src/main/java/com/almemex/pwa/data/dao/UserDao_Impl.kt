/*
 * Stores and reads the local user row in the `user` table of a Room database. insert maps each
 * User property to a parameter of the INSERT OR REPLACE statement through the insert adapter.
 * getUser reads back one row and rebuilds a User from it. deleteAll empties the table, and
 * updateTable runs UserDao's default body inside a transaction. Each method suspends and works on
 * a connection that performSuspending obtains from __db; the read passes read-only true, and the
 * writes ask for a transaction.
 */
package com.almemex.pwa.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.almemex.pwa.domain.User
import kotlin.reflect.KClass

/**
 * Implémentation du [UserDao] sur le driver `androidx.sqlite.SQLiteConnection`.
 *
 * Toute modification du schéma de [User] (ajout/retrait de colonne, index,
 * etc.) doit être répercutée ici.
 */
public class UserDao_Impl(
  private val __db: RoomDatabase,
) : UserDao {
  /**
   * The column order in this query fixes the bind indexes 1 to 7 used in bind, so reordering one
   * without the other writes values into the wrong columns. On a uniqueness conflict, OR REPLACE
   * deletes the existing row and writes the new one instead of failing.
   */
  private val __insertAdapterOfUser: EntityInsertAdapter<User> = object : EntityInsertAdapter<User>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `user` (`user_id`,`mail`,`token`,`company_id`,`check_in_offline`,`last_name`,`first_name`) VALUES (?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: User) {
      // userId is non-null and is bound as is, while each nullable field below is bound as SQL
      // NULL when absent.
      statement.bindText(1, entity.userId)
      val _tmpMail: String? = entity.mail
      if (_tmpMail == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpMail)
      }
      val _tmpToken: String? = entity.token
      if (_tmpToken == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpToken)
      }
      val _tmpCompanyId: String? = entity.companyId
      if (_tmpCompanyId == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpCompanyId)
      }
      // The Boolean is stored as an integer: true becomes 1 and false becomes 0 in
      // check_in_offline.
      val _tmp: Int = if (entity.chronoOffline) 1 else 0
      statement.bindLong(5, _tmp.toLong())
      val _tmpLastName: String? = entity.lastName
      if (_tmpLastName == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpLastName)
      }
      val _tmpFirstName: String? = entity.firstName
      if (_tmpFirstName == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpFirstName)
      }
    }
  }

  /**
   * Returns the row id that insertAndReturnId reports for the written row.
   */
  public override suspend fun insert(user: User): Long = performSuspending(__db, false, true) { _connection: SQLiteConnection ->
    __insertAdapterOfUser.insertAndReturnId(_connection, user)
  }

  // Exécute l'implémentation par défaut de UserDao dans une transaction
  public override suspend fun updateTable(user: User): Long = performInTransactionSuspending(__db) {
    // Calls UserDao's default updateTable, so all of its database steps commit or roll back
    // together.
    super@UserDao_Impl.updateTable(user)
  }

  public override suspend fun getUser(): User? {
    // LIMIT 1 has no ORDER BY, so if the table holds several rows, the query does not fix which
    // one is returned.
    val _sql: String = "SELECT * FROM user LIMIT 1"
    return performSuspending(__db, true, false) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Each column index is resolved by name before stepping, so a missing column throws
        // instead of reading the wrong position.
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
        val _columnIndexOfMail: Int = getColumnIndexOrThrow(_stmt, "mail")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "company_id")
        val _columnIndexOfChronoOffline: Int = getColumnIndexOrThrow(_stmt, "check_in_offline")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "last_name")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "first_name")
        val _result: User?
        if (_stmt.step()) {
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpMail: String?
          if (_stmt.isNull(_columnIndexOfMail)) {
            _tmpMail = null
          } else {
            _tmpMail = _stmt.getText(_columnIndexOfMail)
          }
          val _tmpToken: String?
          if (_stmt.isNull(_columnIndexOfToken)) {
            _tmpToken = null
          } else {
            _tmpToken = _stmt.getText(_columnIndexOfToken)
          }
          val _tmpCompanyId: String?
          if (_stmt.isNull(_columnIndexOfCompanyId)) {
            _tmpCompanyId = null
          } else {
            _tmpCompanyId = _stmt.getText(_columnIndexOfCompanyId)
          }
          val _tmpChronoOffline: Boolean
          val _tmp: Int
          // Any non-zero value reads as true; for example, a stored 1 gives true and a stored 0
          // gives false.
          _tmp = _stmt.getLong(_columnIndexOfChronoOffline).toInt()
          _tmpChronoOffline = _tmp != 0
          val _tmpLastName: String?
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          }
          val _tmpFirstName: String?
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          }
          _result = User(_tmpUserId,_tmpMail,_tmpToken,_tmpCompanyId,_tmpChronoOffline,_tmpLastName,_tmpFirstName)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        // Closes the statement whether the mapping succeeds or throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM user"
    return performSuspending(__db, false, true) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A single step runs the DELETE, and its Boolean result is not used because the statement
        // returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because this DAO's columns are all text or integer and need no type converter classes.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
