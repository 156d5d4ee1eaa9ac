package com.renvonex.common.cache

/** Names under which answers are cached. */
object CacheKeys {
    /** Callers append the top tab's category. */
    fun homeTabsKey() = "home_tabs_"
}
