/*
 * Hands out one shared default Gson, built once with no adapters.
 */
package com.renvonex.middleware.utils

import com.google.gson.Gson

object GsonUtil {
    private val gson = Gson()

    fun getInstance(): Gson = gson
}
