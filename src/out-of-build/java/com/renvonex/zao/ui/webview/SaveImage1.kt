/*
 * Passes a download-and-save step and a toast step to TaskExecutor, both reading this holder's
 * fragment, URL and toast flag.
 */
package com.renvonex.zao.ui.webview

import common.core.base.task.TaskExecutor

internal class SaveImage1(
    val fragment: WebViewFragment,
    val imageUrl: String,
    val showToast: Boolean
) : Function0<Unit> {
    override fun invoke() {
        TaskExecutor.execute(SaveImage1Download(this), SaveImage1Toast(this))
    }
}
