/*
 * Receives a bridge result of any type and ignores it completely.
 */
package com.renvonex.zao.ui.webview

import common.core.base.web.bridge.WebBridge

internal object DoRequest14NoOpCallback1 : WebBridge.OnResult<Any?> {
    override fun onResult(objectBean: Any?) {
    }
}
