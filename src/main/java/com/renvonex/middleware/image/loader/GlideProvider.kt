package com.renvonex.middleware.image.loader

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import lib.common.base.app.context.AppContext

/**
 * Glide request managers for a context or fragment. A missing context, or an activity that is
 * already finishing or destroyed, falls back to the application context so a late callback
 * still loads without Glide refusing the activity.
 */
object GlideProvider {

    @JvmStatic
    fun with(context: Context?): RequestManager {
        val usable = if (context is Activity && (context.isFinishing || context.isDestroyed)) null else context
        return Glide.with(usable ?: AppContext.context())
    }

    @JvmStatic
    fun with(fragment: Fragment): RequestManager =
        if (fragment.isAdded) Glide.with(fragment) else with(fragment.context)

    @JvmStatic
    operator fun get(context: Context?): RequestManager = with(context)

    @JvmStatic
    fun getRequestManager(context: Context?): RequestManager = with(context)

    @JvmStatic
    fun requestManager(context: Context?): RequestManager = with(context)

    @JvmStatic
    fun getGlide(context: Context?): RequestManager = with(context)

    @JvmStatic
    fun load(context: Context?): RequestManager = with(context)
}
