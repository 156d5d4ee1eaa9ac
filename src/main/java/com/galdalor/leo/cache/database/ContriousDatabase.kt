/*
 * Declares a Room database, schema version 1 without exported schema, over the CacheEntity table,
 * handing out two DAOs for access.
 */
package com.galdalor.leo.cache.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.renvonex.middleware.cache.database.CacheEntity
import com.renvonex.middleware.cache.database.LogDbDao

@Database(entities = [CacheEntity::class], version = 1, exportSchema = false)
abstract class ContriousDatabase :RoomDatabase(){

    abstract fun contriousDao():ContriousDao

    abstract fun logDao(): LogDbDao
}
