/*
 * Sends a channel value to the server under the key info and calls onSuccess once the reply
 * succeeds; a failed reply is ignored.
 */
package com.renvonex.zao.main

import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getData

object HomeController {
    fun postChannel(value: String, onSuccess: () -> Unit) {
        val service = RetrofitServiceManager.getInstance().getService()
        val params: HashMap<String, Any> = hashMapOf()
        params["info"] = value
        val result = service.channelInfo(params)
        result.getData(
            onSuccess = { _ ->
                onSuccess()
            }, onFailure = { })
    }
}
