package com.galdalor.leo.cache.database

import androidx.room.Dao

/** Cache access of [ContriousDatabase]. */
@Dao
interface ContriousDao
