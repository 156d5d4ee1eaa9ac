/*
 * Shows a short "saved to album" toast only when the parent's showToast flag is true; the string
 * argument goes unused.
 */
package com.renvonex.zao.ui.webview

import android.widget.Toast

internal class SaveImage1Toast(
    private val parent: SaveImage1
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        if (parent.showToast) {
            Toast.makeText(parent.fragment.getHostContext(), "已保存至相册中", Toast.LENGTH_SHORT).show()
        }
    }
}
