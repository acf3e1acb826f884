package com.almemex.pwa.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.almemex.pwa.domain.User

@Dao
interface UserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(user: User): Long

    /**
     * An empty user table gives null.
     */
    @Query("SELECT * FROM user LIMIT 1")
    suspend fun getUser(): User?

    @Query("DELETE FROM user")
    suspend fun deleteAll()

    /**
     * Wipe and re-insert so there is always at most one row.
     */
    @Transaction
    suspend fun updateTable(user: User): Long {
        deleteAll()
        return insert(user)
    }
}
