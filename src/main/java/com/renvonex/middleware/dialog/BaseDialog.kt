package com.renvonex.middleware.dialog

import android.content.Context
import androidx.appcompat.app.AppCompatDialogFragment

/** Base of the app's dialogs; the host context goes under the names the dialogs use. */
open class BaseDialog : AppCompatDialogFragment() {

    @JvmName("hostContextValue")
    fun getHostContext(): Context = requireContext()

    fun hostContext(): Context = requireContext()

    val mContext: Context
        @JvmName("mContextValue") get() = requireContext()

    @JvmName("dialogContextValue")
    fun getDialogContext(): Context = requireContext()

    @JvmName("currentContextValue")
    fun getCurrentContext(): Context = requireContext()
}
