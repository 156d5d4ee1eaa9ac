package com.renvonex.zao.ui.webview

import com.renvonex.middleware.util.toast.ToastUtils
import org.json.JSONArray
import org.json.JSONObject

internal class ChosenImageUploadFailed(
    private val parent: ChosenImagesUpload,
    private val jsonArray: JSONArray,
    private val obj: JSONObject,
) : Function1<String?, Unit> {
    override fun invoke(errorUrl: String?) {
        ToastUtils.show(parent.fragment.context, "")
    }
}
