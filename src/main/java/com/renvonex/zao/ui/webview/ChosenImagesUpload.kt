package com.renvonex.zao.ui.webview

import com.renvonex.zao.manager.upload.OssManager
import org.json.JSONArray
import org.json.JSONObject

internal class ChosenImagesUpload(
    val fragment: WebViewFragment,
    var count: Int,
) : Function1<List<String>?, Unit> {
    /** Tells the page once every chosen image is answered: uploaded ([jsonArray]) or failed ("fail"). */
    fun finishIfAnswered(jsonArray: JSONArray, obj: JSONObject) {
        if (jsonArray.length() + obj.optInt("fail") == count) {
            obj.put("success", jsonArray)
            fragment.webView?.callHandler("renvonex.image.finished", obj, {}, {})
        }
    }

    override fun invoke(imgList: List<String>?) {
        imgList?.let { list ->
            // The page asked for at most count images; it waits for the ones chosen
            count = list.size
            val obj = JSONObject()
            val jsonArray = JSONArray()
            for (i in list.indices) {
                OssManager.uploadImg(
                    list[i],
                    ChosenImageUploaded(this, jsonArray, obj),
                    ChosenImageUploadFailed(this, jsonArray, obj)
                )
            }
        }
    }
}
