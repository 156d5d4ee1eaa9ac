package com.renvonex.zao.ui.webview

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class ChosenImageUploaded(
    private val parent: ChosenImagesUpload,
    private val jsonArray: JSONArray,
    private val obj: JSONObject,
) : Function1<String, Unit> {
    override fun invoke(url: String) {
        try {
            jsonArray.put(url)
            // Notify the page once every chosen image has been answered (failures counted in "fail")
            if (jsonArray.length() + obj.optInt("fail") == parent.count) {
                obj.put("success", jsonArray)
                parent.fragment.webView?.callHandler(
                    "renvonex.image.finished",
                    obj,
                    {},
                    {}
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
