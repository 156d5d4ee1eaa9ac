/*
 * Receives a bridge error value of any type and ignores it completely.
 */
package com.renvonex.zao.ui.webview

import common.core.base.web.bridge.WebBridge

internal object NoOpCallback4 : WebBridge.OnResult<Any?> {
    override fun onResult(error: Any?) {
    }
}
