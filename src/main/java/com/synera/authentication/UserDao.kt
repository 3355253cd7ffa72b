/*
 * Room DAO for the user table, where a row with isAuthenticate = 1 marks the signed-in user. login
 * and live expose that state as LiveData, user reads it once from a coroutine, and insert leaves
 * only the new row.
 */
package com.synera.authentication

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface UserDao {

    @Query("DELETE FROM user")
    fun delete()

    @Query("SELECT EXISTS(SELECT * FROM user WHERE isAuthenticate = 1)")
    fun login(): LiveData<Boolean>

    /**
     * REPLACE overwrites a row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun _insert(user: User)

    @Query("SELECT * FROM user where isAuthenticate = 1")
    suspend fun user(): User?

    @Query("SELECT * FROM user where isAuthenticate = 1")
    fun live(): LiveData<User?>

    // Keeps a single stored user: clears the table before inserting, in one transaction
    @Transaction
    fun insert(user: User) {
        delete()
        _insert(user)
    }

}
