/*
 * Reads and writes the enterprise table, keeping it to one row through updateTable, which deletes
 * every row and then inserts the given Enterprise in one transaction, returning the insert's row
 * id.
 */
package com.almemex.pwa.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.almemex.pwa.domain.Enterprise

@Dao
interface EnterpriseDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(enterprise: Enterprise): Long

    @Query("SELECT * FROM enterprise LIMIT 1")
    suspend fun getEnterprise(): Enterprise

    @Query("DELETE FROM enterprise")
    suspend fun deleteAll()

    /**
     * Wipe and re-insert so there is always at most one row.
     */
    @Transaction
    suspend fun updateTable(enterprise: Enterprise): Long {
        deleteAll()
        return insert(enterprise)
    }
}
