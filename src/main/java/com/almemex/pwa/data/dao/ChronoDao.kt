package com.almemex.pwa.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.almemex.pwa.domain.Chrono

@Dao
interface ChronoDao {

    /**
     * REPLACE deletes any row with the same key and inserts the new one, so re-inserting a chrono
     * overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(chrono: Chrono): Long

    /**
     * No ORDER BY, so callers must not rely on row order.
     */
    @Query("SELECT * FROM chrono")
    suspend fun getChrono(): List<Chrono>

    @Query("DELETE FROM chrono")
    suspend fun deleteAll()

    /**
     * Removes these rows by their local_id; rows saved after they were read stay.
     */
    @Delete
    suspend fun delete(chronos: List<Chrono>)
}
