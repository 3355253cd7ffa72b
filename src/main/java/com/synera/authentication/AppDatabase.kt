/*
 * Room database holding only the User table, with roles stored through RoleConverter; schema
 * version 3.
 */
package com.synera.authentication

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [User::class], version = 3)
@TypeConverters(RoleConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun user(): UserDao
}
