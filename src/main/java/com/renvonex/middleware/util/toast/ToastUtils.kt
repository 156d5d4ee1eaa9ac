/*
 * Shows toasts; every overload ends in toast(), with show, showToast and showShort giving the
 * short duration and showLong the long one.
 */
package com.renvonex.middleware.util.toast

import android.content.Context
import android.widget.Toast
import lib.common.base.app.context.AppContext

/** Short and long toasts; without a context they use the application context. */
object ToastUtils {

    @JvmStatic
    fun show(context: Context?, msg: CharSequence?) = toast(context, msg, Toast.LENGTH_SHORT)

    @JvmStatic
    fun show(msg: CharSequence?) = show(null, msg)

    @JvmStatic
    fun showToast(context: Context?, msg: CharSequence?) = show(context, msg)

    @JvmStatic
    fun showToast(msg: CharSequence?) = show(null, msg)

    @JvmStatic
    fun showShort(context: Context?, msg: CharSequence?) = show(context, msg)

    @JvmStatic
    fun showLong(context: Context?, msg: CharSequence?) = toast(context, msg, Toast.LENGTH_LONG)

    private fun toast(context: Context?, msg: CharSequence?, duration: Int) {
        // A null message shows as an empty toast; Toast needs a thread with a Looper, such as the
        // main thread.
        Toast.makeText(context ?: AppContext.context(), msg ?: "", duration).show()
    }
}
