package com.renvonex.zao.manager.upload

import android.content.Context
import com.bumptech.glide.RequestManager
import com.renvonex.middleware.image.loader.GlideProvider

/** Glide's generated-API entry point, written by hand since no annotation processor runs. */
object GlideApp {

    @JvmStatic
    fun with(context: Context?): RequestManager = GlideProvider.with(context)
}
