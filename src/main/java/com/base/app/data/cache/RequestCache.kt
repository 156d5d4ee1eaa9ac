package com.base.app.data.cache

/** Keys of the answers CacheManager keeps for showing when offline. */
object RequestCache {
    /** The key of the top-info answer (HomeBean). */
    fun getCacheKey(): String = "queryTopInfo"
}
