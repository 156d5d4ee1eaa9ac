package com.renvonex.middleware.ext.toast

import androidx.fragment.app.Fragment
import com.renvonex.middleware.util.toast.ToastUtils

/** Shows [message] over the fragment's page. */
fun toast(fragment: Fragment, message: String) {
    fragment.context?.let { ToastUtils.show(it, message) }
}
