// Stand-in for the JD open API (Kepler) opener, which no registry serves: the JD app is never
// there, so every open reports false and the caller falls back to its links.
package thirdparty.jd.open.api

import android.content.Context

object JdOpenUtils {
    interface OpenCallback {
        fun onResult(open: Boolean)
    }

    fun openUrl(context: Context, url: String?, callback: OpenCallback) {
        callback.onResult(false)
    }
}
