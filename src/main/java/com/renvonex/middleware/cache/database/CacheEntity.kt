package com.renvonex.middleware.cache.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A cached answer: its JSON [data] under [key], and when it was stored ([time], ms). */
@Entity
class CacheEntity(@PrimaryKey var key: String, var data: String?, var time: Long)
