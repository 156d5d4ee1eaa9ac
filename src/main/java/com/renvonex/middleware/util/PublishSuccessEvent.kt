package com.renvonex.middleware.util

import android.content.Context

/**
 * EventBus event posted after a post or article is published or deleted; its companion also
 * resolves colours (callers reach it as getColor, instance.getColor and colorResolver.getColor).
 */
class PublishSuccessEvent {

    /** Resolves colour resources. */
    object ColorResolver {
        fun getColor(context: Context?, colorRes: Int): Int = ColorUtils.getColor(context, colorRes)
    }

    companion object {
        @JvmField
        val instance = ColorResolver

        @JvmField
        val colorResolver = ColorResolver

        @JvmStatic
        fun getColor(context: Context?, colorRes: Int): Int = ColorResolver.getColor(context, colorRes)
    }
}
