package com.renvonex.middleware.cache.database

import androidx.room.Dao

/** Log access of the cache database. */
@Dao
interface LogDbDao
