/*
 * Opens the Matisse picker from a Fragment for MP4 videos or common image types once storage
 * permissions are checked, then passes the picked file paths to a callback. Each choose call
 * stores its callback in successFunc and asks photoPermissionManager to run the picker launch. The
 * host must forward its permission and activity results here. Only one callback is kept, so a
 * later choose call replaces an earlier one.
 */
package com.renvonex.zao.manager.img

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import androidx.fragment.app.Fragment
import com.renvonex.base.util.glide.GlideEngine
import com.renvonex.middleware.common.PermissionManager
import com.renvonex.zao.R
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.util.HashSet

/**
 * 获取图片和视频
 **/
class ImageChooiseManager {

    /**
     * Set by the most recent chooseImg or chooseVideo call; while null, picked paths are dropped.
     */
    var successFunc: ((list: List<String>) -> Unit)? = null
    /**
     * Both request codes default to 102, so with the defaults every OK result is matched by the
     * image branch in onActivityResult; both branches handle it the same way.
     */
    var imgReqCode = 102
    var videoReqCode = 102
    /**
     * Uses request code 101 for the permission request, apart from the picker codes.
     */
    var photoPermissionManager: PermissionManager = PermissionManager(101)

    fun chooseVideo(activity: Fragment, num: Int, reqFunc: ((List<String>) -> Unit)? = null) {
        // A limit of zero or less returns before the callback is stored, so the previous
        // successFunc stays in place.
        if (num <= 0) {
            return
        }
        successFunc = reqFunc
        photoPermissionManager.checkAndCallback(
            activity,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            {
                // Runs only inside the permission callback; forResult sends the selection to the
                // host's onActivityResult under videoReqCode.
                Matisse.from(activity)
                    .choose(HashSet<MimeType>().apply {
                        add(MimeType.MP4)
                    })
                    .captureStrategy(CaptureStrategy(true, ""))
                    .theme(R.style.Matisse_Dracula)
                    .countable(true)
                    .maxSelectable(num)
                    .capture(true)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.8f)
                    .imageEngine(GlideEngine())
                    .forResult(videoReqCode)
            })
    }

    fun chooseImg(activity: Fragment, num: Int, reqFunc: ((List<String>) -> Unit)? = null) {
        if (num <= 0) {
            return
        }
        successFunc = reqFunc
        photoPermissionManager.checkAndCallback(
            activity,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            {

                // maxSelectable caps picks at num, so num 3 allows three files, and
                // showSingleMediaType limits the grid to the image types listed.
                Matisse.from(activity)
                    .choose(HashSet<MimeType>().apply {
                        add(MimeType.JPEG)
                        add(MimeType.PNG)
                        add(MimeType.BMP)
                        add(MimeType.GIF)
                    })
                    .showSingleMediaType(true)
                    .captureStrategy(CaptureStrategy(true, ""))
                    .theme(R.style.Matisse_Dracula)
                    .countable(true)
                    .maxSelectable(num)
                    .capture(true)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.8f)
                    .imageEngine(GlideEngine())
                    .forResult(imgReqCode)
            })
    }


    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed result matches neither branch, so the callback is not called.
        if (requestCode == imgReqCode && resultCode == Activity.RESULT_OK) {
            val result = Matisse.obtainPathResult(data)
            successFunc?.invoke(result)
        } else if (requestCode == videoReqCode && resultCode == Activity.RESULT_OK) {
            val result = Matisse.obtainPathResult(data)
            successFunc?.invoke(result)
        }
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Passes the answer on so the manager can handle the result of its own request.
        photoPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


}
