package lib.base.common.env

import android.content.Context
import lib.common.base.app.context.AppContext

/**
 * The server environment ("test", "pre" or "pro"), kept in preferences; a change takes effect at
 * the next start. The system property `zao.server.url` points every environment at another
 * server (the tests and the start command use it for the backend stand-in).
 */
object EnvManager {
    private const val PREFS = "env"
    private val hosts = mapOf(
        "test" to "http://api-sit.example/appapi/1/",
        "pre" to "http://api-pre.example/appapi/1/",
        "pro" to "https://api.example/appapi/1/",
    )

    private fun prefs() = AppContext.context().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun getEnv(): String = prefs().getString("env", "pro") ?: "pro"

    fun setEnv(env: String) {
        prefs().edit().putString("env", env).apply()
    }

    fun getBaseUrl(): String = getBaseUrl(getEnv())

    /** The server address of [env] (or of `zao.server.url`). */
    fun getBaseUrl(env: String): String = System.getProperty("zao.server.url") ?: hosts.getValue(env)
}
