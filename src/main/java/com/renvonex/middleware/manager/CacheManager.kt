package com.renvonex.middleware.manager

import android.content.Context
import com.google.gson.Gson
import lib.common.base.app.context.AppContext
import java.io.File
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 * Response cache: each value is kept as Gson JSON in memory and in a file under the app's cache
 * directory, and read back with the caller's [Type].
 */
object CacheManager {

    private val gson = Gson()
    private val memory = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun getInstance(context: Context?): CacheManager = this

    @JvmStatic
    fun homeCacheKey(): String = "cache_home"

    @JvmStatic
    fun goodCacheKey(): String = "cache_home_goods"

    /** Stores [value] as JSON under [key]; a null value removes the entry. */
    @JvmStatic
    fun put(key: String, value: Any?) {
        if (value == null) {
            memory.remove(key)
            file(key).delete()
            return
        }
        val json = gson.toJson(value)
        memory[key] = json
        file(key).writeText(json)
    }

    /** The value under [key] read as [type], or null when there is none. */
    @JvmStatic
    fun get(key: String, type: Type): Any? {
        val json = memory[key] ?: file(key).takeIf { it.isFile }?.readText()?.also { memory[key] = it }
        return json?.let { gson.fromJson<Any?>(it, type) }
    }

    @JvmStatic
    fun putCache(key: String, value: Any?) = put(key, value)

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getCache(key: String, type: Type): T? = get(key, type) as T?

    private fun file(key: String): File {
        val dir = File(AppContext.context().cacheDir, "cache_manager")
        dir.mkdirs()
        val name = key.map { if (it.isLetterOrDigit() || it == '_' || it == '-') it else '_' }.joinToString("")
        return File(dir, "$name-${key.hashCode().toUInt()}.json")
    }
}
