package com.renvonex.zao.common.cache

/** Keys of answers kept in the cache (CacheManager). */
object CacheKeyHelper {
    /** The key of the top information of the pre-sale page. */
    fun getCacheKey(): String = "union_top_info"
}
