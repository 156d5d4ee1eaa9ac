package com.renvonex.zao.ui.search.util

import com.google.gson.reflect.TypeToken
import com.renvonex.middleware.manager.CacheManager

/**
 * Search constants: the result categories (posts, goods, users), where a search word came from,
 * and the keyword history kept per search kind (cache key).
 */
object GoodsCategory {
    const val threadCategory = 1
    const val goodsCategory = 2
    const val userCategory = 3

    private const val MAX_HISTORY = 10

    fun getBbsCategory() = threadCategory
    fun defaultCategoryId() = threadCategory
    fun defaultCategory() = threadCategory
    fun goodsCategoryId() = goodsCategory
    fun getUserCategory() = userCategory
    fun otherCategoryId() = userCategory

    /** Where the searched word came from: history, hot words, typed, a card. */
    fun historySearchType() = 0
    fun hotSearchType() = 1
    fun getManuaSearch() = 2
    fun getCardSearch() = 3

    fun getSearchHistory(cacheKey: String): List<String>? =
        CacheManager.get(cacheKey, object : TypeToken<ArrayList<String>>() {}.type) as? List<String>

    /** Puts [key] first in the history of [cacheKey] (once, at most [MAX_HISTORY] words). */
    fun saveSortKey(cacheKey: String, key: String) {
        val list = ArrayList(getSearchHistory(cacheKey) ?: emptyList())
        list.remove(key)
        list.add(0, key)
        CacheManager.put(cacheKey, ArrayList(list.take(MAX_HISTORY)))
    }

    fun clearSearchHistory(cacheKey: String) = CacheManager.put(cacheKey, null)
}
