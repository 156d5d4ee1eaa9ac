/*
 * Turns any value into a JSON string through one Gson shared by the single instance.
 */
package com.renvonex.middleware.json

import com.google.gson.Gson

/** The app's JSON conversion. */
class JsonUtils private constructor() {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)

    companion object {
        private val instance = JsonUtils()

        fun getInstance() = instance
    }
}
