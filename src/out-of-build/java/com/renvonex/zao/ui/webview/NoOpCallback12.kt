/*
 * Accepts bridge data of any type and does nothing with it.
 */
package com.renvonex.zao.ui.webview

import common.core.base.web.bridge.WebBridge

internal object NoOpCallback12 : WebBridge.OnResult<Any?> {
    override fun onResult(data: Any?) {
    }
}
