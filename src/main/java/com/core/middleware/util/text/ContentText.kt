package com.core.middleware.util.text

import com.renvonex.middleware.util.text.ContentUtils

/** The text tidied for the lists ([ContentUtils.format]). */
fun String?.transferContent(): String? = ContentUtils.format(this)
