/*
 * Implements the four ChronoDao operations against the chrono table of a RoomDatabase. It binds
 * Chrono fields to SQL parameters and maps result rows back into Chrono objects. The insert and
 * delete statements live in two adapters built once in init, and insert and delete hand their
 * entities to them. getChrono and deleteAll prepare their own statement and close it in finally.
 * Writes run through performSuspending inside a transaction, while the read runs read-only outside
 * one, and nullable fields go in as SQL NULL and come back as null.
 */
package com.almemex.pwa.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.almemex.pwa.domain.Chrono
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class ChronoDao_Impl(
  __db: RoomDatabase,
) : ChronoDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfChrono: EntityInsertAdapter<Chrono>

  private val __deleteAdapterOfChrono: EntityDeleteOrUpdateAdapter<Chrono>
  init {
    this.__db = __db
    // Parameter positions must match the column list in createQuery, from 1 for local_id to 7 for
    // total_time; swapping two binds of the same type would put values in the wrong columns
    // without any error.
    this.__insertAdapterOfChrono = object : EntityInsertAdapter<Chrono>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `chrono` (`local_id`,`timestamp`,`type`,`latitude`,`longitude`,`accuracy`,`total_time`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Chrono) {
        statement.bindText(1, entity.localId)
        val _tmpTimestamp: String? = entity.timestamp
        if (_tmpTimestamp == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpTimestamp)
        }
        val _tmpType: String? = entity.type
        if (_tmpType == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpType)
        }
        val _tmpLatitude: Double? = entity.latitude
        if (_tmpLatitude == null) {
          statement.bindNull(4)
        } else {
          statement.bindDouble(4, _tmpLatitude)
        }
        val _tmpLongitude: Double? = entity.longitude
        if (_tmpLongitude == null) {
          statement.bindNull(5)
        } else {
          statement.bindDouble(5, _tmpLongitude)
        }
        val _tmpAccuracy: Float? = entity.accuracy
        if (_tmpAccuracy == null) {
          statement.bindNull(6)
        } else {
          // Accuracy is bound through bindDouble, and getChrono narrows it back to Float; a float
          // widened to double and narrowed again keeps its exact value, so 4.5f stays 4.5f.
          statement.bindDouble(6, _tmpAccuracy.toDouble())
        }
        statement.bindLong(7, entity.totalTime)
      }
    }
    // Only local_id is bound, so the other fields of the passed Chrono play no part, and an id
    // with no matching row deletes nothing.
    this.__deleteAdapterOfChrono = object : EntityDeleteOrUpdateAdapter<Chrono>() {
      protected override fun createQuery(): String = "DELETE FROM `chrono` WHERE `local_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Chrono) {
        statement.bindText(1, entity.localId)
      }
    }
  }

  /**
   * Returns the row id from insertAndReturnId; because the statement is INSERT OR REPLACE, a row
   * that collides on a unique key is removed and the new one inserted, so it is overwritten rather
   * than rejected.
   */
  public override suspend fun insert(chrono: Chrono): Long = performSuspending(__db, false, true) { _connection ->
    return@performSuspending __insertAdapterOfChrono.insertAndReturnId(_connection, chrono)
  }

  public override suspend fun getChrono(): List<Chrono> {
    val _sql: String = "SELECT * FROM chrono"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column indices are resolved by name once, before any row is read; a column missing from
        // the result makes getColumnIndexOrThrow throw here.
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "local_id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfAccuracy: Int = getColumnIndexOrThrow(_stmt, "accuracy")
        val _columnIndexOfTotalTime: Int = getColumnIndexOrThrow(_stmt, "total_time")
        val _result: MutableList<Chrono> = mutableListOf()
        // Each step moves to the next row; an empty table ends the loop at once, so the method
        // returns an empty list rather than null.
        while (_stmt.step()) {
          val _item: Chrono
          val _tmpLocalId: String
          _tmpLocalId = _stmt.getText(_columnIndexOfLocalId)
          val _tmpTimestamp: String?
          if (_stmt.isNull(_columnIndexOfTimestamp)) {
            _tmpTimestamp = null
          } else {
            _tmpTimestamp = _stmt.getText(_columnIndexOfTimestamp)
          }
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpAccuracy: Float?
          if (_stmt.isNull(_columnIndexOfAccuracy)) {
            _tmpAccuracy = null
          } else {
            _tmpAccuracy = _stmt.getDouble(_columnIndexOfAccuracy).toFloat()
          }
          val _tmpTotalTime: Long
          _tmpTotalTime = _stmt.getLong(_columnIndexOfTotalTime)
          _item = Chrono(_tmpLocalId,_tmpTimestamp,_tmpType,_tmpLatitude,_tmpLongitude,_tmpAccuracy,_tmpTotalTime)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll(): Unit {
    val _sql: String = "DELETE FROM chrono"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A single step runs the delete; the statement yields no rows, so the return value of step
        // is not used.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * handleMultiple binds and runs the delete once for each entity, all inside this one
   * transaction; an empty list deletes nothing.
   */
  public override suspend fun delete(chronos: List<Chrono>): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfChrono.handleMultiple(_connection, chronos)
  }

  public companion object {
    /**
     * No type converters are needed, since every column maps directly to text, real or integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
