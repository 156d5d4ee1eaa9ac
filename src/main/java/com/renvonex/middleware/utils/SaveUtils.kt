package com.renvonex.middleware.utils

import android.app.Activity
import com.bumptech.glide.Glide
import com.renvonex.middleware.task.DownloadHelper

object SaveUtils {
    /** Downloads the image at [url] into the phone's album; [done] runs when it is saved. */
    fun saveImage(url: String, activity: Activity, done: () -> Unit) {
        val context = activity.applicationContext
        DownloadHelper.save({
            val file = Glide.with(context).downloadOnly().load(url).submit().get()
            AlbumSaver.saveToAlbum(context, file, url, null, null)
        }, done)
    }
}
