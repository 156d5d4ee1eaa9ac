/*
 * Reads a local file and sends its whole content, Base64-encoded, in one server call. It hands
 * back the answer's data as the file URL, or an error message.
 */
package com.renvonex.zao.manager.upload

import android.util.Base64
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getData
import io.reactivex.rxjava3.core.Observable
import java.io.File

/**
 * Uploads picked files to the app's server ([com.renvonex.zao.net.PayService.uploadFile]) and
 * answers the file's URL there.
 */
object OssManager {

    @JvmStatic
    fun uploadImg(path: String, success: (String) -> Unit, fail: (String?) -> Unit, progress: ((Int) -> Unit)? = null) {
        // fromCallable defers building the File until subscription, so reading the file happens
        // inside the stream.
        Observable.fromCallable { File(path) }
            .flatMap { file ->
                RetrofitServiceManager.getInstance().service.uploadFile(
                    mapOf("fileName" to file.name, "content" to Base64.encodeToString(file.readBytes(), Base64.NO_WRAP))
                )
            }
            .getData({
                val url = it?.data
                // Success needs both isSuccess and a non-null URL; a successful answer without
                // data goes to fail.
                if (it?.isSuccess == true && url != null) {
                    // Progress is reported only once, as 100, just before success.
                    progress?.invoke(100)
                    success(url)
                } else {
                    // A failed answer passes its message. A stream error, such as an unreadable
                    // file, calls fail(null).
                    fail(it?.errorMsg)
                }
            }, { fail(null) })
    }
}
