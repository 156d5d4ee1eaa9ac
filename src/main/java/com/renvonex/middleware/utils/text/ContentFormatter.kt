package com.renvonex.middleware.utils.text

import com.renvonex.middleware.util.text.ContentUtils

/** [ContentUtils.format] under the name the post page uses. */
object ContentFormatter {
    fun format(content: String?): String? = ContentUtils.format(content)
}
