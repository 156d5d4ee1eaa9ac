/*
 * Success callback for one image upload; it shares the result list and fail counter with the other
 * uploads of its batch.
 */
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
            // This runs after the put, so this URL is counted toward the batch's answered total.
            parent.finishIfAnswered(jsonArray, obj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
