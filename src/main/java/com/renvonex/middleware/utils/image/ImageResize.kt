@file:JvmName("ImageResize")

package com.renvonex.middleware.utils.image

import android.content.Context
import com.renvonex.middleware.util.ImageUrlUtils

/** [url] sized to [ratio] times the screen width; see [ImageUrlUtils.resize]. */
fun resize(context: Context?, url: String?, ratio: Float): String = ImageUrlUtils.resize(context, url, ratio)
