/*
 * Gives callers one place to get Glide request managers. Every function forwards to the provider's
 * with, so each returns the same manager the provider would give for that context. The two fields
 * expose the provider object itself, under two spellings, for callers that want its fragment or
 * operator forms.
 */
package com.renvonex.middleware.image

import android.content.Context
import com.bumptech.glide.RequestManager
import com.renvonex.middleware.image.loader.GlideProvider as Provider

/** Entry point for image loading: Glide request managers through [Provider]. */
object ImageLoaderHolder {

    /** The provider, also reached as ImageLoaderHolder.GlideProvider. */
    @JvmField
    val GlideProvider = Provider

    @JvmField
    val glideProvider = Provider

    /**
     * A null context, or an activity that is finishing or destroyed, is handled inside the
     * provider's with rather than here.
     */
    @JvmStatic
    fun getRequestManager(context: Context?): RequestManager = Provider.with(context)

    @JvmStatic
    fun with(context: Context?): RequestManager = Provider.with(context)

    @JvmStatic
    fun requestManager(context: Context?): RequestManager = Provider.with(context)

    @JvmStatic
    fun provideRequestManager(context: Context?): RequestManager = Provider.with(context)

    @JvmStatic
    fun provide(context: Context?): RequestManager = Provider.with(context)

    @JvmStatic
    fun getGlide(context: Context?): RequestManager = Provider.with(context)

    @JvmStatic
    fun obtainGlide(context: Context?): RequestManager = Provider.with(context)

    @JvmStatic
    fun imageLoader(context: Context?): RequestManager = Provider.with(context)
}
