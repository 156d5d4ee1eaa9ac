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
        // A failed image counts as answered, so the page still hears once every image is done
        obj.put("fail", obj.optInt("fail") + 1)
        parent.finishIfAnswered(jsonArray, obj)
    }
}
