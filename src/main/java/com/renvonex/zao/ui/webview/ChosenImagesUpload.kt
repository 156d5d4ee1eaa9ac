package com.renvonex.zao.ui.webview

import com.renvonex.zao.manager.upload.OssManager
import org.json.JSONArray
import org.json.JSONObject

internal class ChosenImagesUpload(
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
                    ChosenImageUploaded(this, jsonArray, obj),
                    ChosenImageUploadFailed(this, jsonArray, obj)
                )
            }
        }
    }
}
