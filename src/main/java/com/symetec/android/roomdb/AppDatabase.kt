/*
 * Builds the Room database on the first request and returns that same instance on later calls. The
 * volatile field and the locked second check make concurrent first callers share one build.
 */
package com.symetec.android.roomdb

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class AppDatabase : RoomDatabase() {

    companion object{
        @Volatile private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase{
            return INSTANCE ?: synchronized(this){
                // Another caller may have built it while this one waited for the lock.
                INSTANCE?.let { return it }
                // The application context stops the process-wide instance from holding on to an
                // Activity.
                val instance = Room.databaseBuilder(
                    context.applicationContext
                    , AppDatabase::class.java
                    , "TrafficDB_trafficProduction"
                ).build()
                INSTANCE = instance
                instance
            }
        }
    }
}
