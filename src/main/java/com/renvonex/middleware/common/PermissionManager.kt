/*
 * Runs a callback once runtime permissions are granted. Each request first checks every permission
 * with checkSelfPermission. If all are held, the callback's onSuccess runs at once; otherwise the
 * callback waits in one pending slot and the platform request is sent under this manager's
 * requestCode. The host must forward its onRequestPermissionsResult here, where a matching code
 * empties the slot and reports success or failure.
 */
package com.renvonex.middleware.common

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Asks for runtime permissions under [requestCode] and runs the waiting callback when all are
 * granted (at once when they already are); [onRequestPermissionsResult] must be forwarded to it.
 */
class PermissionManager(private val requestCode: Int) {

    /** Told whether the permissions were granted. */
    interface PermissionCallback {
        fun onSuccess()
        fun onFailed()
    }

    /**
     * Holds only one waiting callback: a second request before the result replaces the first,
     * which is then never called.
     */
    private var pending: PermissionCallback? = null

    fun requestPermissions(fragment: Fragment, permissions: Array<String>, callback: PermissionCallback) =
        ask(fragment.requireContext(), permissions, callback) { fragment.requestPermissions(permissions, requestCode) }

    fun requestPermissions(fragment: Fragment, permissions: Array<String>, granted: () -> Unit) =
        requestPermissions(fragment, permissions, onGranted(granted))

    fun requestPermissions(activity: Activity, permissions: Array<String>, granted: () -> Unit) =
        ask(activity, permissions, onGranted(granted)) { ActivityCompat.requestPermissions(activity, permissions, requestCode) }

    fun checkAndCallback(fragment: Fragment, permissions: Array<String>, granted: () -> Unit) =
        requestPermissions(fragment, permissions, granted)

    fun request(fragment: Fragment, vararg permissions: String, granted: () -> Unit) =
        requestPermissions(fragment, arrayOf(*permissions), granted)

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != this.requestCode) return
        val callback = pending ?: return
        pending = null
        // Empty results, which the platform sends when the request is cancelled, count as failure,
        // and a single denied permission fails the whole request.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            callback.onSuccess()
        } else {
            callback.onFailed()
        }
    }

    private fun ask(context: Context, permissions: Array<String>, callback: PermissionCallback, request: () -> Unit) {
        // An empty permissions array passes this check, so onSuccess runs without asking.
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            callback.onSuccess()
        } else {
            pending = callback
            request()
        }
    }

    private fun onGranted(granted: () -> Unit) = object : PermissionCallback {
        override fun onSuccess() = granted()
        // Callers that pass a lambda are told nothing when a permission is refused.
        override fun onFailed() {}
    }
}
