/*
 * Does nothing when invoked; it takes no arguments and returns Unit.
 */
package com.renvonex.zao.ui.webview

internal object DoRequest13 : Function0<Unit> {
    override fun invoke() {
    }
}
