package com.renvonex.zao.ui.webview

import com.renvonex.zao.manager.upload.OssManager
import org.json.JSONArray
import org.json.JSONObject

internal class DoRequest19(
    val fragment: WebViewFragment,
    val count: Int,
) : Function1<List<String>?, Unit> {
    override fun invoke(imgList: List<String>?) {
        imgList?.let { list ->
            val obj = JSONObject()
            val jsonArray = JSONArray()
            for (i in list.indices) {
                OssManager.uploadImg(
                    list[i],
                    DoRequest19Lambda1(this, jsonArray, obj),
                    DoRequest19Lambda2(this, jsonArray, obj)
                )
            }
        }
    }
}
