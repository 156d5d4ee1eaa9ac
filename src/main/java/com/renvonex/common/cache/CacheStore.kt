package com.renvonex.common.cache

import com.renvonex.middleware.manager.CacheManager
import java.lang.reflect.Type

/** Cached lists (see [CacheManager]). */
object CacheStore {
    /** The key of the info index. */
    fun cacheKey() = "info_index"

    fun putList(key: String, list: List<*>?) = CacheManager.put(key, list)

    fun getList(key: String, type: Type): Any? = CacheManager.get(key, type)
}
