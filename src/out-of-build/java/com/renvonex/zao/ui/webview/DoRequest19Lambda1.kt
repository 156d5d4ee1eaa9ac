package com.renvonex.zao.ui.webview

import common.core.feature.ui.web.ImageFinishedCompleteHandler
import common.core.feature.ui.web.ImageFinishedReturnHandler
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class DoRequest19Lambda1(
    private val parent: DoRequest19,
    private val jsonArray: JSONArray,
    private val obj: JSONObject,
) : Function1<String, Unit> {
    override fun invoke(url: String) {
        try {
            jsonArray.put(url)
            // Notify the page once every requested image has been uploaded
            if (jsonArray.length() == parent.count.element) {
                obj.put("success", jsonArray)
                parent.fragment.getWebView()?.callHandler(
                    "renvonex.image.finished",
                    obj,
                    ImageFinishedReturnHandler,
                    ImageFinishedCompleteHandler
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
